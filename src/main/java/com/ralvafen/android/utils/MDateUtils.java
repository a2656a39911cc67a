package com.ralvafen.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class MDateUtils {
	private static final String logTag = MDateUtils.class.getSimpleName();

	private MDateUtils() {}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static Date getEarlierDate(Date date, Date date1) {
		// On equal dates getEarlierDate returns date1 and getLaterDate returns date. Null input
		// throws.
		return (date.compareTo(date1) >= 0 ? date1 : date);
	}

	public static Date getLaterDate(Date date, Date date1) {
		return (date.compareTo(date1) >= 0 ? date : date1);
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Create a copy of the date with the time set to the given parameters.
	 * @return The original date with the time set to the specified time.
	 */
	public static Date setTime(Date date, int hour, int minute, int second, int milli) {
		// Works on a fresh calendar in the default time zone, so the input Date is not changed.
		// The calendar is lenient, so hour 24 rolls to 00:00 of the next day.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		gc.set(Calendar.HOUR_OF_DAY, hour);
		gc.set(Calendar.MINUTE, minute);
		gc.set(Calendar.SECOND, second);
		gc.set(Calendar.MILLISECOND, milli);
		return gc.getTime();
	}

	/**
	 * Set the time of day.
	 * @param date The original date to use to set the time.
	 * @param forMax Use the maximum possible time value when true, and the minimum otherwise.
	 * @return The original date with it's time set to the maximum possible values or minimum, depending on forMax.
	 */
	public static Date setTimeExtremum(Date date, boolean forMax) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		if (forMax) {
			// Gives 23:59:59.999; the minimum branch gives 00:00:00.000, both in the default time
			// zone.
			gc.set(Calendar.HOUR_OF_DAY, gc.getMaximum(Calendar.HOUR_OF_DAY));
			gc.set(Calendar.MINUTE, gc.getMaximum(Calendar.MINUTE));
			gc.set(Calendar.SECOND, gc.getMaximum(Calendar.SECOND));
			gc.set(Calendar.MILLISECOND, gc.getMaximum(Calendar.MILLISECOND));
		} else {
			gc.set(Calendar.HOUR_OF_DAY, gc.getMinimum(Calendar.HOUR_OF_DAY));
			gc.set(Calendar.MINUTE, gc.getMinimum(Calendar.MINUTE));
			gc.set(Calendar.SECOND, gc.getMinimum(Calendar.SECOND));
			gc.set(Calendar.MILLISECOND, gc.getMinimum(Calendar.MILLISECOND));
		}
		return gc.getTime();
	}

	/**
	 * Gets the start time of the given date's day.
	 * @param date The date to use.
	 * @return A Date object that has the same day as the original date but with all the smallest time of day possible.
	 */
	public static Date getDayStart(Date date) {
		return setTimeExtremum(date, false);
	}

	/**
	 * Gets the end time of the given date's day.
	 * @param date The date to use.
	 * @return A Date object that has the same day as the original date but with all the greatest time of day possible.
	 */
	public static Date getDayEnd(Date date) {
		return setTimeExtremum(date, true);
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the following day.
	 */
	public static Date getNextDay(Date today) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(today);
		// Adding a calendar day keeps the wall time, so across a DST change the step is 23 or 25
		// hours.
		cal.add(Calendar.DATE, 1);
		return cal.getTime();
	}

	public static int getDateDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static long dateToLong(SimpleDateFormat formatter, String str) {
		// Null or unparseable text gives 0, the same as the epoch itself. SimpleDateFormat keeps
		// state, so one formatter must not be shared across threads unsynchronised.
		long timeEpoch = 0;
		if (str != null) {
			try {
				Date date = formatter.parse(str);
				timeEpoch = dateToLong(date);
			} catch (ParseException e) {
				LogHelper.debugException(logTag, e);
			}
		}
		return timeEpoch;
	}

	public static long dateToLong(Date date) {
		long timeEpoch = 0;
		if (date != null) {
			// Milliseconds become whole seconds, truncated toward zero: 1500 gives 1, -1500 gives
			// -1.
			timeEpoch = date.getTime() / 1000;
		}
		return timeEpoch;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static Date dateFromLong(long timeEpoch) {
		Date date = null;
		// 0 stands for "no date" and gives null, mirroring dateToLong, so the epoch instant itself
		// cannot round-trip.
		if (timeEpoch != 0) {
			date = new Date(timeEpoch * 1000);
		}
		return date;
	}

	public static String dateFromLong(SimpleDateFormat formatter, long timeEpoch) {
		String str = null;
		Date date = dateFromLong(timeEpoch);
		if (date != null) {
			str = formatter.format(date);
		}
		return str;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		Calendar dt = Calendar.getInstance();
		dt.setTime(date);
		// Compares the calendar date in the default time zone against the current moment.
		return ((dt.get(Calendar.DATE) == today.get(Calendar.DATE)) && (dt.get(Calendar.MONTH) == today.get(Calendar.MONTH))
				&& (dt.get(Calendar.YEAR) == today.get(Calendar.YEAR)));
	}

	public static boolean isSameDay(Date mDate1, Date mDate2) {
		GregorianCalendar calendar1 = new GregorianCalendar();
		calendar1.setTime(mDate1);

		GregorianCalendar calendar2 = new GregorianCalendar();
		calendar2.setTime(mDate2);

		// ERA and YEAR are checked too; DAY_OF_YEAR alone would match the same date in different
		// years.
		return ((calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)) &&
				(calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)) &&
				(calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)));
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Gets the whole number of days between two dates, accurate for the range 0 - infinity. The order of the dates does not matter,
	 * the result will always be positive.
	 * @param aDate The first date in the range.
	 * @param aOtherDate The second date in the range.
	 * @return The whole number of days between aDate and aOtherDate, always positive or 0
	 */
	public static long daysBetween(Date aDate, Date aOtherDate) {
		Calendar startDate = new GregorianCalendar();
		Calendar endDate = new GregorianCalendar();
		startDate.setTime(getEarlierDate(aDate, aOtherDate));
		endDate.setTime(getLaterDate(aDate, aOtherDate));
		return daysBetween(startDate, endDate);
	}

	/**
	 * Gets the whole number of days between two calendars, accurate for the range 0 - infinity. The order of the calendars does matter,
	 * the result will "look like" the subtraction aEndCal - aStartCal of the number of days. Use {@link #daysBetween(java.util.Date, java.util.Date)}
	 * to have the order automatically sorted.
	 * @param aStartCal The start calendar.
	 * @param aEndCal The end calendar.
	 * @return The number of whole days between aStartCal and aEndCal. It will be negative if aEndCal is before aStartCal
	 */
	public static long daysBetween(Calendar aStartCal, Calendar aEndCal) {
		long endMs = aEndCal.getTimeInMillis();
		// rough estimate in whole days, corrected below day by day
		int days = (int) ((endMs - aStartCal.getTimeInMillis()) / 86400000);
		Calendar cal = (Calendar) aStartCal.clone();
		cal.add(Calendar.DAY_OF_YEAR, days);
		long moveStep;
		long curMs = cal.getTimeInMillis();
		// Exact whole days return as-is. Otherwise the loop steps past end, so a partial day
		// counts fully: 36 hours gives 2 and minus 12 hours gives -1.
		if (curMs == endMs) {
			moveStep = days;
		} else if (curMs < endMs) {
			do {
				cal.add(Calendar.DATE, 1);
				days += 1;
			} while (cal.getTimeInMillis() < endMs);
			moveStep = days;
		} else {
			do {
				cal.add(Calendar.DATE, -1);
				days -= 1;
			} while (cal.getTimeInMillis() > endMs);
			moveStep = days;
		}
		return moveStep;
	}

	//---------------------------------------------------------------------------------------------------------------------------------

	public static long secondsBetweenSimple(Date mDate, Date mOtherDate) {
		Calendar startDate = new GregorianCalendar();
		Calendar endDate = new GregorianCalendar();
		startDate.setTime(getEarlierDate(mDate, mOtherDate));
		endDate.setTime(getLaterDate(mDate, mOtherDate));
		return secondsBetweenSimple(startDate, endDate);
	}

	public static long secondsBetweenSimple(Calendar startDate, Calendar endDate) {
		// Truncates to whole seconds: 1999 ms gives 1.
		return (endDate.getTimeInMillis() - startDate.getTimeInMillis()) / TimeUnit.SECONDS.toMillis(1L);
	}

	public static double hoursBetweenSimple(Date mDate, Date mOtherDate) {
		// e.g. 5400 s gives 1.5. The result is never negative because the dates are ordered first.
		return (double) secondsBetweenSimple(mDate, mOtherDate) / TimeUnit.HOURS.toSeconds(1);
	}
}

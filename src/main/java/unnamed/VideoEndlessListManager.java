/*
 * Specializes the generic endless list for videos keyed by day. The overrides supply the current
 * marker, which is the next day, compute markers a number of days back, and count the days to load
 * at first. They also read videos for a date range from the local database, narrowed by the
 * current sport and type filters. Each video's marker is its publication date truncated to
 * midnight. On resume the code decides whether an update is due (1.5 hours or more) and by how
 * many days to grow the display. Init start and end show and hide the holder's update indicator.
 */
package unnamed;

import android.widget.ListView;

import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Video;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class VideoEndlessListManager extends EndlessListManager<Video, Date, com.ralvafen.android.events.requests.RequestVideosEvent.VideoResponseEvent> {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoEndlessListManager(VideosFragment.VideosFragmentHolderExt holderExtension, ListView fooList, DataFetcher
			fetcher, ListOfFooAdapter fooAdapter, boolean shouldSort, int intervalInDays) {
		super(fooList, fetcher, fooAdapter, shouldSort, intervalInDays);
		this.holderExtension = holderExtension;
	}

	@Override public int doCalculateInitialDataSizeToLoad(Date beginningDate, Date endingDate) {
		return countDaysBetween(beginningDate, endingDate);
	}

	@Override public Date getCurrentEnvironmentMarker() {
		return getNextDayDate();
	}

	/**
	 * Despite its name, the int here is a count of days, passed on as the interval for
	 * getVideosBefore.
	 */
	@Override public List<Video> getData(Date startingDate, int endingDate) {
		return getVideosBefore(startingDate, endingDate);
	}

	@Override public List<Video> getDataIncremental(Date dateFrom, Date dateTo) {
		return getVideosBetween(dateFrom, dateTo);
	}

	@Override public Date getDataMarker(Video data) {
		return getVideoDay(data);
	}

	@Override public Date getMarkerBefore(Date startingDate, int daysInterval) {
		return getDateDaysBefore(startingDate, daysInterval);
	}

	@Override public int incrementDisplayOnResume(Date startingDate) {
		return getDaysSince(startingDate);
	}

	@Override public boolean shouldUpdateDataOnResume(Date lastLoad) {
		return isUpdateDue(lastLoad);
	}

	@Override
	public void onInitStart() {
		this.holderExtension.showUpdateIndicator(true);
	}

	@Override
	public void onInitEnd() {
		this.holderExtension.showUpdateIndicator(false);
	}

	/**
	 * Unlike VideoDataFetcher.getDateDaysBefore, this keeps the time of day, so 7 days before
	 * 14:30 is 14:30 seven days earlier.
	 */
	protected Date getDateDaysBefore(Date date, int daysBefore) {
		Calendar dateCal = new GregorianCalendar();
		dateCal.setTime(date);
		dateCal.add(Calendar.DAY_OF_MONTH, -daysBefore);
		return dateCal.getTime();
	}

	/**
	 * The current marker is RalvaFenApi.getNextDayAsDate(). Resume and update-due checks measure
	 * against it rather than against now.
	 */
	protected Date getNextDayDate() {
		return RalvaFenApi.getNextDayAsDate();
	}

	/**
	 * A null video yields a null marker. A publication time of 18:45:12.300 becomes 00:00:00.000
	 * of the same day in the default time zone, so all videos of one day share a marker.
	 */
	protected Date getVideoDay(Video data) {
		if (data == null) {
			return null;
		}

		Calendar dateCal = new GregorianCalendar();
		dateCal.setTime(data.getPublDate());
		dateCal.set(Calendar.HOUR_OF_DAY, 0);
		dateCal.set(Calendar.MINUTE, 0);
		dateCal.set(Calendar.SECOND, 0);
		dateCal.set(Calendar.MILLISECOND, 0);

		return dateCal.getTime();
	}

	protected int countDaysBetween(Date startDate, Date endDate) {
		// Returns 1 when endDate is null or both dates fall on the same day per
		// MDateUtils.isSameDay. Otherwise it takes daysBetween of the two dates, ordered by
		// getEarlierDate and getLaterDate, cast to int.
		return endDate == null || MDateUtils.isSameDay(startDate, endDate) ? 1 : (int) MDateUtils.daysBetween(MDateUtils
				.getEarlierDate(startDate, endDate), MDateUtils.getLaterDate(startDate, endDate));
	}

	protected List<Video> getVideosBefore(Date startingDate, int daysInterval) {
		// The lower bound comes from the fragment's date fetcher via
		// calculateOtherRequestParameter, and startingDate is the upper bound. The filters are
		// read through fragment.holderExtension.
		return RalvaFenDBUtils.getVideos(this.holderExtension.fragment.getActivity(), (Date) VideosFragment
				.getDateFetcher(this.holderExtension.fragment).calculateOtherRequestParameter(startingDate, daysInterval),
				startingDate, VideosFragment.VideosFragmentHolderExt.getSportsFilterAccessor(this.holderExtension.fragment
						.holderExtension).getFilterData(), VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(this
				.holderExtension.fragment.holderExtension).getFilterData());
	}

	protected List<Video> getVideosBetween(Date dateFrom, Date dateTo) {
		return RalvaFenDBUtils.getVideos(this.holderExtension.fragment.getActivity(), dateFrom, dateTo, VideosFragment
				.VideosFragmentHolderExt.getSportsFilterAccessor(this.holderExtension.fragment.holderExtension).getFilterData
				(), VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(this.holderExtension.fragment.holderExtension)
				.getFilterData());
	}

	@Override
	public List<Video> getFullData() {
		// Passes null for both date bounds, unlike the two dated queries above, while still
		// applying the current sport and type filters.
		return RalvaFenDBUtils.getVideos(this.holderExtension.fragment.getActivity(), null, null, VideosFragment
				.VideosFragmentHolderExt.getSportsFilterAccessor(this.holderExtension.fragment.holderExtension).getFilterData
				(), VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(this.holderExtension.fragment.holderExtension)
				.getFilterData());
	}

	protected int getDaysSince(Date date) {
		// The day count is computed twice, once for the log and once for the result, each time
		// against a freshly fetched next-day marker.
		LogHelper.debug(VideosFragment.getLogTag(), "incrementDisplayOnResume by: " + (int) MDateUtils.daysBetween(date,
				getNextDayDate()));
		return (int) MDateUtils.daysBetween(date, getNextDayDate());
	}

	protected boolean isUpdateDue(Date dateCheck) {
		// A null last-load date returns false, so this check never marks a list that was never
		// loaded as due.
		boolean updateDue = false;
		if (dateCheck != null) {
			LogHelper.debug(VideosFragment.getLogTag(), "hours since update: " + MDateUtils.hoursBetweenSimple(dateCheck,
					getNextDayDate()));
			// 1.5 hours
			if (MDateUtils.hoursBetweenSimple(dateCheck, getNextDayDate()) >= 1.5) {
				// A hoursBetweenSimple result of 1.5 or more sets due; a result of 1.4 leaves it
				// false.
				updateDue = true;
			}
		}
		return updateDue;
	}
}

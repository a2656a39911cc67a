/*
 * Adapts the generic endless-list manager to blogs grouped by day. Markers are Dates: a blog's
 * marker is its publication date with the time cleared, the current marker is the next-day date
 * from the API, and earlier markers are found by stepping back whole days. Blogs are read from the
 * local database through RalvaFenDBUtils, restricted by the current sport and author filter
 * values. onInitStart and onInitEnd show and hide the fragment's update indicator around initial
 * loading.
 */
package unnamed;

import android.widget.ListView;

import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.Blog;
import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.MDateUtils;
import com.ralvafen.android.utils.db.RalvaFenDBUtils;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.endlesslist.rewritten.EndlessListManager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BlogsEndlessListManager extends EndlessListManager {

        final BlogsFragmentHolderExt holderExt;

        public BlogsEndlessListManager(final BlogsFragmentHolderExt holderExt,
                                       final ListView listView,
                                       final DataFetcher fetcher,
                                       final ListOfFooAdapter adapter,
                                       final boolean fetchIndividually,
                                       final int fetchBatchSize,
                                       final int displayBatchSize) {
            super(listView, fetcher, adapter, fetchIndividually, fetchBatchSize, displayBatchSize);
            this.holderExt = holderExt;
        }

        @Override
        public int doCalculateInitialDataSizeToLoad(final Serializable serializableMin,
                                                       final Serializable serializableMax) {
            // The result is a count of days, not of blogs; see countDaysToLoad for how it is
            // derived.
            return countDaysToLoad((Date)serializableMin, (Date)serializableMax);
        }

        @Override
        public Serializable getCurrentEnvironmentMarker() {
            // Nothing is started here. The marker is the date returned by
            // RalvaFenApi.getNextDayAsDate().
            return getNextDayDate();
        }

        @Override
        public List getData(final Serializable searchStartFrom, final int foosNeeded) {
            // foosNeeded is treated as a number of days, not a number of blogs, because it is
            // handed to loadBlogsBefore as the day shift.
            return loadBlogsBefore((Date)searchStartFrom, foosNeeded);
        }

        @Override
        public List getDataIncremental(final Serializable searchStartFrom,
                                          final Serializable searchEndBy) {
            return loadBlogsBetween((Date)searchStartFrom, (Date)searchEndBy);
        }

        @Override
        public Serializable getDataMarker(final Object object) {
            // The object must be a Blog, or the cast throws ClassCastException.
            return getBlogMarker((Blog) object);
        }

        @Override
        public Serializable getMarkerBefore(final Serializable dataMarker,
                                               final int incrementBeforeCount) {
            return shiftMarkerDate((Date)dataMarker, incrementBeforeCount);
        }

        @Override
        public int incrementDisplayOnResume(final Serializable lastDataMarker) {
            return countDaysSince((Date)lastDataMarker);
        }

        @Override
        public boolean shouldUpdateDataOnResume(final Serializable lastDataMarker) {
            return isUpdateDue((Date)lastDataMarker);
        }

        @Override
        public void onInitStart() {
            // Turns the update indicator on for the whole initial load; onInitEnd turns it off
            // again.
            holderExt.showUpdateIndicator(true);
        }

        @Override
        public void onInitEnd() {
            holderExt.showUpdateIndicator(false);
        }

        /**
         * Unlike the fetcher's shift, this keeps the time of day. Example: a marker at 14:00 on 9
         * May moved back 2 days becomes 14:00 on 7 May.
         */
        protected Date shiftMarkerDate(final Date startDate, final int toShift) {
            final GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, -toShift);

            return calendar.getTime();
        }

        protected Date getNextDayDate() {
            return RalvaFenApi.getNextDayAsDate();
        }

        /**
         * A null blog gives a null marker. Otherwise hours, minutes and seconds are cleared.
         * Example: a blog published 5 May 18:42:10 gets 5 May 00:00:00.
         */
        protected Date getBlogMarker(final Blog blog) {
            if (blog == null) {
                return null;
            }
            final GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(blog.getPublDate());

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            return calendar.getTime();
        }


        /**
         * A null max, or two dates on the same calendar day, gives 1. Otherwise the earlier date
         * is always passed first, so the order of min and max does not change the count.
         */
        protected int countDaysToLoad(final Date min, final Date max) {
            if (max == null || MDateUtils.isSameDay(min, max)) {
                return 1;
            }

            return (int)MDateUtils.daysBetween(MDateUtils.getEarlierDate(min, max),
                    MDateUtils.getLaterDate(min, max));
        }

        /**
         * Reuses the fetcher's shift so the local query covers the same window a network request
         * would. The window runs from toShift days before date, at midnight, up to date. Example:
         * date 10 May 00:00 with toShift 3 queries 7 May 00:00 to 10 May 00:00.
         */
        protected List<Blog> loadBlogsBefore(final Date date, final int toShift) {
            return RalvaFenDBUtils.getBlogs(holderExt.fragment.getActivity(),
                    BlogsFragment.getFetcher(holderExt.fragment).calculateOtherRequestParameter(
                            date, toShift),
                    date, (Long)BlogsFragmentHolderExt.getSportsAccessor(holderExt.fragment.holderExtension).getFilterData(),
                    (Long)BlogsFragmentHolderExt.getAuthorsAccessor(holderExt.fragment.holderExtension).getFilterData());
        }

        /**
         * Both bounds go to the query unchanged, with no shifting or time truncation.
         */
        protected List<Blog> loadBlogsBetween(final Date min, final Date max) {
            return RalvaFenDBUtils.getBlogs(holderExt.fragment.getActivity(),
                    min, max, (Long)BlogsFragmentHolderExt.getSportsAccessor(holderExt.fragment.holderExtension).getFilterData(),
                    (Long)BlogsFragmentHolderExt.getAuthorsAccessor(holderExt.fragment.holderExtension).getFilterData());
        }

        /**
         * Same filter values as the other loaders, but both date bounds are passed as null instead
         * of a range.
         */
        @Override
        public List<Blog> getFullData() {
            return RalvaFenDBUtils.getBlogs(holderExt.fragment.getActivity(),
                    null, null, (Long)BlogsFragmentHolderExt.getSportsAccessor(holderExt.fragment.holderExtension).getFilterData(),
                    (Long)BlogsFragmentHolderExt.getAuthorsAccessor(holderExt.fragment.holderExtension).getFilterData());
        }

        /**
         * Counts days from the last marker to the next-day date. The manager uses this count as
         * how far to extend the display on resume.
         */
        protected int countDaysSince(final Date date) {
            LogHelper.debug(BlogsFragment.getFragmentTag(), "incrementDisplayOnResume by: " +
                    (int)MDateUtils.daysBetween(date, getNextDayDate()));
            return (int)MDateUtils.daysBetween(date, getNextDayDate());
        }

        /**
         * A null marker never triggers an update. Otherwise at least 1.5 hours must separate it
         * from the next-day date. Example: 22.5 hours passes, while 1 hour does not.
         */
        protected boolean isUpdateDue(final Date lastDate) {
            if (lastDate != null) {
                LogHelper.debug(BlogsFragment.getFragmentTag(), "hours since update: " +
                        MDateUtils.hoursBetweenSimple(lastDate, getNextDayDate()));
            }
            return lastDate != null &&
                    MDateUtils.hoursBetweenSimple(lastDate, getNextDayDate()) >= 1.5;
        }
    }

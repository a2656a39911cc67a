/*
 * Adapts the generic EndlessListManager to news by using calendar dates as list markers. Each News
 * entry is marked by its publication day at midnight, and ranges of days are read from the local
 * database through RalvaFenDBUtils.getNews. The sport, league and news type filters are read fresh
 * from the fragment holder on each query. The next-day date from RalvaFenApi is the environment
 * marker, compared with a stored marker in incrementDisplayOnResume and shouldUpdateDataOnResume.
 * onInitStart and onInitEnd show and hide the holder's update indicator around the initial load.
 */
package unnamed;

import android.widget.ListView;

import com.ralvafen.android.adapters.ListOfFooAdapter;
import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.data.model.News;
import com.ralvafen.android.ui.news.NewsFragment;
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

public class NewsEndlessListManager extends EndlessListManager {

    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public NewsEndlessListManager(NewsFragment.NewsFragmentHolderExt holderExtension,
                                  ListView listView, DataFetcher dataFetcher,
                                  ListOfFooAdapter listOfFooAdapter,
                                  boolean totalRefreshAndReloadEnabled, int updateInitialDays) {
        super(listView, dataFetcher, listOfFooAdapter,
                totalRefreshAndReloadEnabled, updateInitialDays);
        this.holderExtension = holderExtension;
    }

    /**
     * Unlike NewsDataFetcher.calculateDateBefore, the time of day is kept: 15 March 14:30 minus 2
     * days gives 13 March 14:30.
     */
    protected Date calculateDateBefore(Date today, int days) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return cal.getTime();
    }

    @Override
    public int doCalculateInitialDataSizeToLoad(Serializable dateMarkerFrom,
                                                   Serializable dateMarkerTo) {
        return countDaysToLoad((Date) dateMarkerFrom, (Date) dateMarkerTo);
    }

    @Override
    public Serializable getCurrentEnvironmentMarker() {
        return getNextDayDate();
    }

    /**
     * The current environment marker is the date from RalvaFenApi.getNextDayAsDate(), read fresh on
     * each call.
     */
    protected Date getNextDayDate() {
        return RalvaFenApi.getNextDayAsDate();
    }

    /**
     * Truncates the publication date to midnight so news from one day share a marker; null news
     * gives null. Milliseconds are cleared too.
     */
    protected Date getNewsDate(News news) {
        if (news == null) return null;
        Calendar cal = new GregorianCalendar();
        cal.setTime(news.getPublDate());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns 1 when upperDateMarker is null or falls on the same day as currentEdgeBound.
     * Otherwise it returns MDateUtils.daysBetween from the earlier date to the later one, so
     * argument order does not matter: 13 March and 10 March are counted as 10 March to 13 March.
     */
    protected int countDaysToLoad(Date currentEdgeBound, Date upperDateMarker) {
        return (upperDateMarker != null && !MDateUtils.isSameDay(currentEdgeBound, upperDateMarker)) ?
                (int) MDateUtils.daysBetween(MDateUtils.getEarlierDate(currentEdgeBound, upperDateMarker),
                        MDateUtils.getLaterDate(currentEdgeBound, upperDateMarker)) : 1;
    }

    @Override
    public List getData(Serializable from, int daysToLoad) {
        return loadNewsBefore((Date) from, daysToLoad);
    }

    protected List<News> loadNewsBefore(Date fromDate, int daysToLoad) {
        // The lower bound comes from the fragment DataFetcher's calculateOtherRequestParameter,
        // and fromDate stays the upper bound. With NewsDataFetcher, fromDate 15 March 10:00 and 3
        // days query 12 March 00:00 to 15 March 10:00. The last flag is true only for news type
        // position 1.
        return RalvaFenDBUtils.getNews(holderExtension.fragment.getActivity(),
                (Date) NewsFragment.getDataFetcher(holderExtension.fragment)
                        .calculateOtherRequestParameter(fromDate, daysToLoad),
                fromDate,
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getSportsFilter(holderExtension.fragment.holderExtension).getFilterData(),
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getLeaguesFilter(holderExtension.fragment.holderExtension).getFilterData(),
                ((Integer) NewsFragment.NewsFragmentHolderExt
                        .getNewsTypeFilter(holderExtension.fragment.holderExtension).getFilterData()).intValue() ==
                        1
        );
    }

    /**
     * Bounds are passed to RalvaFenDBUtils.getNews in the order given, with the same filters as
     * loadNewsBefore.
     */
    protected List<News> loadNewsBetween(Date toDate, Date fromDate) {
        return RalvaFenDBUtils.getNews(holderExtension.fragment.getActivity(), toDate, fromDate,
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getSportsFilter(holderExtension.fragment.holderExtension).getFilterData(),
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getLeaguesFilter(holderExtension.fragment.holderExtension).getFilterData(),
                ((Integer) NewsFragment.NewsFragmentHolderExt
                        .getNewsTypeFilter(holderExtension.fragment.holderExtension).getFilterData()).intValue() ==
                        1
        );
    }


    @Override
    public Serializable getDataMarker(Object newsEntry) {
        return getNewsDate((News) newsEntry);
    }

    @Override
    public List getDataIncremental(Serializable currentEdgeBound, Serializable upperDateMarker) {
        // Both markers are cast to Date, and the first argument becomes loadNewsBetween's first
        // bound.
        return loadNewsBetween((Date) currentEdgeBound, (Date) upperDateMarker);
    }

    @Override
    public List<News> getFullData() {
        // Passes null for both date bounds with the same three filters as the ranged queries.
        return RalvaFenDBUtils.getNews(holderExtension.fragment.getActivity(), null, null,
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getSportsFilter(holderExtension.fragment.holderExtension).getFilterData(),
                (Long) NewsFragment.NewsFragmentHolderExt
                        .getLeaguesFilter(holderExtension.fragment.holderExtension).getFilterData(),
                ((Integer) NewsFragment.NewsFragmentHolderExt
                        .getNewsTypeFilter(holderExtension.fragment.holderExtension).getFilterData()).intValue() ==
                        1
        );
    }

    @Override
    public Serializable getMarkerBefore(Serializable fromDate, int daysPast) {
        // Uses this class's calculateDateBefore, which keeps the time of day, not the
        // midnight-truncating method in NewsDataFetcher.
        return calculateDateBefore((Date) fromDate, daysPast);
    }

    @Override
    public int incrementDisplayOnResume(Serializable serializableMarker) {
        // The marker must be a Date. The result is MDateUtils.daysBetween from the marker to the
        // next-day date, cast to int, and it is computed once for the log and again for the
        // return.
        Date marker = (Date) serializableMarker;
        LogHelper.debug(NewsFragment.getLogTag(), "incrementDisplayOnResume by: " + (int) MDateUtils.daysBetween(marker, getNextDayDate()));
        return (int) MDateUtils.daysBetween(marker, getNextDayDate());
    }

    @Override
    public boolean shouldUpdateDataOnResume(Serializable serializableMarker) {
        Date marker = (Date) serializableMarker;
        // A null marker never triggers a refresh. Otherwise a refresh is due once
        // MDateUtils.hoursBetweenSimple reports 1.5 or more: 1.4 returns false and 1.5 returns
        // true.
        if (marker != null) {
            LogHelper.debug(NewsFragment.getLogTag(), "hours since update: "
                    + MDateUtils.hoursBetweenSimple(marker, getNextDayDate()));
            return MDateUtils.hoursBetweenSimple(marker, getNextDayDate()) >= 1.5;
        }
        return false;
    }

    @Override
    public void onInitStart() {
        // Shows the update indicator for the whole initial load; onInitEnd clears it.
        holderExtension.showUpdateIndicator(true);
    }

    @Override
    public void onInitEnd() {
        holderExtension.showUpdateIndicator(false);
    }
}

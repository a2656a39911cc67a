/*
 * Turns an endless list's request for a date range into a RequestNewsEvent, sent through the
 * fragment's events extension, that carries the current sport, league and news type filters. The
 * base DataFetcher passes its edges as Serializable, and this class casts them to Date, so callers
 * must supply Date values. calculateOtherRequestParameter derives the far edge of a range from the
 * current one by stepping back whole days and moving to midnight.
 */
package unnamed;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.requests.RequestNewsEvent;
import com.ralvafen.android.ui.news.NewsFragment;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NewsDataFetcher extends DataFetcher {
    final NewsFragment.NewsFragmentHolderExt holderExtension;

    public NewsDataFetcher(NewsFragment.NewsFragmentHolderExt holderExtension,
                           boolean leadEdgeEnabled, boolean trailingEdgeEnabled) {
        super(leadEdgeEnabled, trailingEdgeEnabled);
        this.holderExtension = holderExtension;
    }

    @Override
    public boolean performDataRequest(Serializable leadEdge, Serializable trailingEdge) {
        // Returns true once the event is posted; the news itself arrives later as a
        // NewsResponseEvent, not through this return value.
        return sendNewsRequest((Date) leadEdge, (Date) trailingEdge);
    }

    @Override
    public Serializable calculateOtherRequestParameter(Serializable currentEdge,
                                                       int daysBefore) {
        return calculateDateBefore((Date) currentEdge, daysBefore);
    }


    /**
     * Each request gets a fresh MD5 nonce and dates formatted with RalvaFenApi.requestFormat. The
     * last NewsParams argument is true only when the news type filter is at position 1, and the
     * event is tagged with the events extension's identity.
     */
    public boolean sendNewsRequest(Date startDate, Date endDate) {
        NewsFragment.getEventsExtension(holderExtension.fragment)
                .sendEvent(new RequestNewsEvent(holderExtension.fragment.getActivity(),
                                new RequestNewsEvent.NewsParams(NetworkUtils.generateMD5Nonce(),
                                        RalvaFenApi.requestFormat.format(startDate),
                                        RalvaFenApi.requestFormat.format(endDate),
                                        (Long) NewsFragment.NewsFragmentHolderExt
                                                .getSportsFilter(holderExtension).getFilterData(),
                                        (Long) NewsFragment.NewsFragmentHolderExt
                                                .getLeaguesFilter(holderExtension).getFilterData(),
                                        ((Integer) NewsFragment.NewsFragmentHolderExt
                                                .getNewsTypeFilter(holderExtension).getFilterData()).intValue()
                                                == 1
                                ),
                                NewsFragment.getEventsExtension(holderExtension.fragment).getIdentity(),
                                "get news"
                        )
                );
        return true;
    }

    /**
     * Example: 15 March 14:30:20 with daysBack 7 gives 8 March 00:00:00. Milliseconds are kept
     * from the input, unlike NewsEndlessListManager.getNewsDate, and a negative daysBack moves the
     * date forward.
     */
    public Date calculateDateBefore(Date date, int daysBack) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -daysBack);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }
}

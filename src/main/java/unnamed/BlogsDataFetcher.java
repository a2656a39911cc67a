/*
 * Turns the endless list's date-range requests into network requests for blogs. The request
 * parameters are Dates: calculateOtherRequestParameter moves a date back by whole days to
 * midnight, and performDataRequest sends a blogs request event through the fragment's events
 * extension. That event carries a fresh MD5 nonce, both dates in the API request format, and the
 * current sport and author filter values.
 */
package unnamed;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.requests.RequestBlogsEvent;
import com.ralvafen.android.ui.blogs.BlogsFragment;
import com.ralvafen.android.ui.blogs.BlogsFragmentHolderExt;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BlogsDataFetcher extends DataFetcher {

        final BlogsFragmentHolderExt holderExt;

        public BlogsDataFetcher(final BlogsFragmentHolderExt holderExt, final boolean mergeData,
                                final boolean saveAtStart) {
            super(mergeData, saveAtStart);
            this.holderExt = holderExt;
        }

        @Override
        public Serializable calculateOtherRequestParameter(final Serializable param, final int incrementCount) {
            // The Serializable parameter must be a Date; any other type throws ClassCastException.
            return shiftDate((Date)param, incrementCount);
        }

        @Override
        public boolean performDataRequest(final Serializable serializableStart,
                                          final Serializable serializableEnd) {
            return sendBlogsRequest((Date)serializableStart, (Date)serializableEnd);
        }

        /**
         * Only posts the event; the reply arrives later as a response event addressed to the
         * fragment's events identity. It returns true unconditionally, so the caller always sees
         * the request as sent.
         */
        public boolean sendBlogsRequest(final Date startDate, final Date endDate) {
            BlogsFragment.getEventsExtension(holderExt.fragment).sendEvent(
                    new RequestBlogsEvent(
                            holderExt.fragment.getActivity(),
                            new RequestBlogsEvent.BlogsParams(
                                    NetworkUtils.generateMD5Nonce(),
                                    RalvaFenApi.requestFormat.format(startDate),
                                    RalvaFenApi.requestFormat.format(endDate),
                                    (Long) BlogsFragmentHolderExt.getSportsAccessor(holderExt).getFilterData(),
                                    (Long) BlogsFragmentHolderExt.getAuthorsAccessor(holderExt).getFilterData()
                            ),
                            BlogsFragment.getEventsExtension(holderExt.fragment).getIdentity(),
                    "get blogs")
            );
            return true;
        }

        /**
         * Moves back toShift days, then clears hours, minutes and seconds in the default time
         * zone. Example: 10 March 15:30 with toShift 3 gives 7 March 00:00:00; a negative toShift
         * moves the date forward instead.
         */
        public Date shiftDate(final Date startDate, final int toShift) {
            final GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(startDate);
            calendar.add(Calendar.DAY_OF_MONTH, -toShift);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            return calendar.getTime();
        }


    }

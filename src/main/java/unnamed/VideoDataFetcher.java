/*
 * Turns endless-list page requests into network requests for videos.
 * calculateOtherRequestParameter derives the far end of a date range as midnight a given number of
 * days before a start date. performDataRequest posts a RequestVideosEvent for the range through
 * the fragment's events extension. The sport and type filters are read from the holder's accessors
 * at send time, so each request carries the selection current when it is made.
 */
package unnamed;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.videos.VideosFragment;
import com.ralvafen.android.utils.endlesslist.DataFetcher;
import com.ralvafen.android.utils.network.NetworkUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class VideoDataFetcher extends DataFetcher {

	final VideosFragment.VideosFragmentHolderExt holderExtension;

	public VideoDataFetcher(VideosFragment.VideosFragmentHolderExt holderExtension, boolean fetchings, boolean blockDoubleRequests) {
		super(fetchings, blockDoubleRequests);
		this.holderExtension = holderExtension;
	}

	@Override public Serializable calculateOtherRequestParameter(Serializable beginningDate, int intervalInDays) {
		return getDateDaysBefore((Date) beginningDate, intervalInDays);
	}

	@Override public boolean performDataRequest(Serializable requestParameter, Serializable markerDate) {
		// The first argument becomes dateFrom and the marker becomes dateTo.
		return requestVideos((Date) requestParameter, (Date) markerDate);
	}

	public boolean requestVideos(Date dateFrom, Date dateTo) {
		// The event carries a fresh MD5 nonce, both dates formatted with
		// RalvaFenApi.requestFormat, the current sport and type filter values, and the events
		// extension's identity as its target.
		VideosFragment.getEventsExtension(this.holderExtension.fragment).sendEvent(new RequestVideosEvent(this.holderExtension
				.fragment.getActivity(), new RequestVideosEvent.VideoParams(NetworkUtils.generateMD5Nonce(),
				RalvaFenApi.requestFormat.format(dateFrom), RalvaFenApi.requestFormat.format(dateTo),
				VideosFragment.VideosFragmentHolderExt.getSportsFilterAccessor(this.holderExtension).getFilterData(),
				VideosFragment.VideosFragmentHolderExt.getTypeFilterAccessor(this.holderExtension).getFilterData()),
				VideosFragment.getEventsExtension(this.holderExtension.fragment).getIdentity(), "get videos"));
		// The request is always reported as issued; the outcome of the send is not checked.
		return true;
	}

	/**
	 * The day is shifted first and the clock then set to midnight, so 7 days before a 14:30:20
	 * time gives the day seven days earlier at 00:00:00. Milliseconds are not cleared here.
	 */
	public Date getDateDaysBefore(Date date, int daysBefore) {
		Calendar dateCal = new GregorianCalendar();
		dateCal.setTime(date);
		// Calendar.add rolls across month and year boundaries, so 3 days before the 2nd lands near
		// the end of the previous month.
		dateCal.add(Calendar.DAY_OF_MONTH, -daysBefore);
		dateCal.set(Calendar.HOUR_OF_DAY, 0);
		dateCal.set(Calendar.MINUTE, 0);
		dateCal.set(Calendar.SECOND, 0);
		return dateCal.getTime();
	}
}

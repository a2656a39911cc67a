/*
 * Sends the device's push id to the server, tied to a session id. SendGCM_ID_Params builds the GET
 * URL, and processEvent fetches it and maps the reply to an outcome code on a
 * SendGCM_ID_ResponseEvent. The reply carries no payload: the result type is Void and every branch
 * passes null. An empty reply counts as SUCCESS_BUT_NO_DATA, a status of ok as SUCCESS_PLAIN, and
 * any other JSON as FAILURE_OF_EXECUTION with the parsed error text.
 */
package com.ralvafen.android.events.requests.authorization;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvafen.android.api.RalvaFenApi;
import com.ralvafen.android.events.params.NetworkGetParams;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.NetworkUtils;

import events.basic.BasicRequestEvent;
import events.basic.BasicResponseEvent;
import events.commonparams.SessionIdParams;

import interfaces.codes.EventResult;
import interfaces.events.RequestEvent;
import interfaces.exceptions.BadParamsException;
import interfaces.exceptions.HttpResponseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSendGCM_ID_Event
		extends BasicRequestEvent<RequestSendGCM_ID_Event.SendGCM_ID_Params, RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent, Void> {

	public RequestSendGCM_ID_Event(Context context, RequestSendGCM_ID_Event.SendGCM_ID_Params params, String sourceIdentity,
								   String receiverIdentity) {
		super(context, params, sourceIdentity, "EVENT: Send GCM ID request from " + sourceIdentity, receiverIdentity);
	}

	@Override
	public RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent createResponse(EventResult eventResult, Void aVoid) {
		return new RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent(eventResult, this, aVoid, getSourceIdentity());
	}

	@Override
	public RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent processEvent() throws BadParamsException, HttpResponseException, IOException,
			JSONException {
		URL url;
		try {
			url = getEventData().getURL();
			// The whole URL is logged here, query string included.
			LogHelper.debug(url.toString());
		} catch (MalformedURLException mue) {
			// A URL that java.net.URL cannot parse is reported as a BadParamsException.
			throw new BadParamsException();
		}

		final String sendGCM_ID_Response = NetworkUtils.getStringFromServer(url);

		final RequestSendGCM_ID_Event.SendGCM_ID_ResponseEvent sendGCM_ID_ResponseEvent;
		if (sendGCM_ID_Response != null && !TextUtils.isEmpty(sendGCM_ID_Response)) {
			// A reply that is not a JSON object makes isStatusOk throw JSONException, which leaves
			// processEvent without a response event.
			if (!(isStatusOk(sendGCM_ID_Response))) {
				sendGCM_ID_ResponseEvent = createResponse(EventResult.FAILURE_OF_EXECUTION, null);
				sendGCM_ID_ResponseEvent.appendMessage(NetworkUtils.parseErrorMessage(sendGCM_ID_Response));
			} else {
				sendGCM_ID_ResponseEvent = createResponse(EventResult.SUCCESS_PLAIN, null);
			}
		} else {
			sendGCM_ID_ResponseEvent = createResponse(EventResult.SUCCESS_BUT_NO_DATA, null);
		}
		return sendGCM_ID_ResponseEvent;
	}

	/**
	 * Accepts the status under either "Status" or "status", because && binds tighter than || and
	 * each key-value pair is tested on its own; for example {"status":"OK"} gives true, while
	 * {"ErrorID":5} or {} gives false.
	 */
	private Boolean isStatusOk(String sendGCM_ID_Response) throws JSONException {
		final JSONObject sendGCM_ID_ResponseObject = new JSONObject(sendGCM_ID_Response);
		if (sendGCM_ID_ResponseObject.has("Status") && sendGCM_ID_ResponseObject.get("Status")
																				.toString()
																				.toLowerCase(Locale.ENGLISH)
																				.equals("ok")
				|| sendGCM_ID_ResponseObject.has("status") && sendGCM_ID_ResponseObject.get("status")
																					   .toString()
																					   .toLowerCase(Locale.ENGLISH)
																					   .equals("ok")) {
			return true;
		} else if (sendGCM_ID_ResponseObject.has("ErrorID")) {
			return false;
		} else {
			return false;
		}

	}

	public static class SendGCM_ID_Params extends SessionIdParams implements NetworkGetParams {

		public String pushId;

		public SendGCM_ID_Params(String sessionId, String pushId) {
			super(sessionId);
			this.pushId = pushId;
		}

		@Override
		public URL getURL() throws MalformedURLException {
			final Uri.Builder builder = RalvaFenApi.getPushBuilder();
			// The empty encoded segment leaves a trailing slash on the path before the query.
			builder.appendEncodedPath("");
			builder.appendQueryParameter("md5", getSessionId());
			builder.appendQueryParameter("push_id", pushId);
			// The device parameter is always sent as the string "1"; only the session id and push
			// id vary between calls.
			builder.appendQueryParameter("device", String.valueOf(1));

			return new URL(builder.build().toString());
		}
	}

	public static class SendGCM_ID_ResponseEvent extends BasicResponseEvent<Void> {

		/**
		 * The Void argument can only be null, so the base event always holds no data.
		 */
		SendGCM_ID_ResponseEvent(EventResult eventResult, RequestEvent<?, ?, ?> request, Void userAccountInformation, String receiverIdentity) {
			super(eventResult, request, userAccountInformation, receiverIdentity,
				  "EVENT: Send GCM ID response for " + receiverIdentity);
		}
	}
}

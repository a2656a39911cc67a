/*
 * Plain stand-ins for the outside services the app calls besides its backend, served by
 * backend.BackendServer on its own port: the stream host (stream.mediahub.example:1935, HLS
 * playlists for the tokens that the stream details hand out, and the playlists of the videos'
 * "link"), the Geowave ad server (www.adserver.example: the campaign page
 * /SDK_WebView/default.aspx, and under /api/ the SDK's session start, push registration, location
 * reports, slider advert, advert page and advert tracking) and Twitter's OAuth 1.0a request-token,
 * authorize/authenticate and access-token URLs that twitter4j calls. Not the real services: no
 * media, no ad targeting (the seed's campaigns and adverts), no Twitter accounts beyond the seed's one.
 */
package backend;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OutsideStandIns {

	private static final String TEXT = "text/plain; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	private static final String PLAYLIST = "application/vnd.apple.mpegurl";

	private final BackendServer backend;
	/** Request tokens to {secret, callback, verifier}. */
	private final Map<String, String[]> requestTokens = new HashMap<>();
	/** Geowave sessions opened by the SDK's start, to their handset. */
	private final Map<String, String> adSessions = new HashMap<>();
	/** Every Geowave API request, oldest first: its query, with its path under "path". */
	private final List<Map<String, String>> adRequests = new ArrayList<>();

	OutsideStandIns(BackendServer backend) {
		this.backend = backend;
		backend.prefix("/live/", this::livePlaylist);
		backend.prefix("/vod/", this::videoPlaylist);
		backend.route("GET", "/SDK_WebView/default.aspx", this::campaignPage);
		backend.prefix("/api/", this::adServer);
		backend.route("POST", "/oauth/request_token", this::requestToken);
		backend.route("GET", "/oauth/authorize", this::authorize);
		backend.route("GET", "/oauth/authenticate", this::authorize);
		backend.route("POST", "/oauth/access_token", this::accessToken);
	}

	/** /live/{smil:onlineN | onlineNhq | ...}/playlist.m3u8?token=: a live playlist for a token of stream N. */
	private BackendServer.Reply livePlaylist(BackendServer.Req r) {
		Matcher stream = Pattern.compile("/live/[^/]*online(\\d)[^/]*/playlist\\.m3u8").matcher(r.ex.getRequestURI().getPath());
		Long number = backend.streamTokens.get(r.p("token"));
		if (!stream.matches() || number == null || number != Long.parseLong(stream.group(1))) {
			return text(403, TEXT, "Доступ запрещён");
		}
		long sequence = System.currentTimeMillis() / 10000;
		StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
		for (long i = sequence; i < sequence + 3; i++) {
			playlist.append("#EXTINF:10.0,\nmedia_").append(i).append(".ts\n");
		}
		return text(200, PLAYLIST, playlist.toString());
	}

	/** /vod/{id}.m3u8: the finished playlist of a video. */
	private BackendServer.Reply videoPlaylist(BackendServer.Req r) {
		Matcher video = Pattern.compile("/vod/(\\d+)\\.m3u8").matcher(r.ex.getRequestURI().getPath());
		if (!video.matches() || BackendServer.find(backend.videos, Long.parseLong(video.group(1))) == null) {
			return text(404, TEXT, "Не найдено");
		}
		return text(200, PLAYLIST, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n"
				+ "#EXTINF:10.0,\nvideo" + video.group(1) + "_0.ts\n#EXTINF:10.0,\nvideo" + video.group(1) + "_1.ts\n#EXT-X-ENDLIST\n");
	}

	/** AdWebView's page: the campaign of campainID (sic) from the seed. */
	private BackendServer.Reply campaignPage(BackendServer.Req r) {
		for (JsonObject campaign : BackendServer.list(backend.seed, "campaigns")) {
			if (campaign.get("id").getAsString().equals(r.p("campainID"))) {
				return text(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h2>"
						+ BackendServer.escape(BackendServer.s(campaign, "title")) + "</h2><p>"
						+ BackendServer.escape(BackendServer.s(campaign, "text")) + "</p></body></html>");
			}
		}
		return text(404, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>Предложение недоступно</p></body></html>");
	}

	/**
	 * The Geowave SDK's API, all GETs: startup.aspx opens a session; register.aspx takes a push
	 * registration id; launch.aspx and location.aspx take a fix of an open session;
	 * adformat/slider.aspx answers the partner's advert as {"url":..., "advertID":...} (404 without
	 * one); adformat/advert.aspx is that advert's page; adformat/track.aspx counts a view or a tap.
	 */
	private BackendServer.Reply adServer(BackendServer.Req r) {
		String path = r.ex.getRequestURI().getPath();
		Map<String, String> request = new HashMap<>(r.q);
		request.put("path", path);
		synchronized (adRequests) {
			adRequests.add(request);
		}
		if (BackendServer.empty(r.p("handsetID")) && !path.equals("/api/adformat/advert.aspx")) {
			return text(400, TEXT, "handsetID missing");
		}
		switch (path) {
			case "/api/startup.aspx":
				if (BackendServer.empty(r.p("appID")) || BackendServer.empty(r.p("sessionID"))) {
					return text(400, TEXT, "appID or sessionID missing");
				}
				synchronized (adSessions) {
					adSessions.put(r.p("sessionID"), r.p("handsetID"));
				}
				return text(200, TEXT, "OK");
			case "/api/register.aspx":
				return text(BackendServer.empty(r.p("registrationID")) ? 400 : 200, TEXT, "OK");
			case "/api/launch.aspx":
			case "/api/location.aspx":
				synchronized (adSessions) {
					if (!r.p("handsetID").equals(adSessions.get(r.p("sessionID")))) {
						return text(403, TEXT, "Unknown session");
					}
				}
				Double.parseDouble(String.valueOf(r.p("lat")));
				Double.parseDouble(String.valueOf(r.p("lng")));
				return text(200, TEXT, "OK");
			case "/api/adformat/slider.aspx":
				for (JsonObject advert : BackendServer.list(backend.seed, "adverts")) {
					if (advert.get("partner").getAsString().equals(r.p("partnerID"))) {
						JsonObject reply = new JsonObject();
						reply.addProperty("url", r.base + "api/adformat/advert.aspx?advertID=" + BackendServer.s(advert, "id"));
						reply.addProperty("advertID", BackendServer.s(advert, "id"));
						return text(200, BackendServer.JSON, reply.toString());
					}
				}
				return text(404, TEXT, "No advert");
			case "/api/adformat/advert.aspx":
				for (JsonObject advert : BackendServer.list(backend.seed, "adverts")) {
					if (BackendServer.s(advert, "id").equals(r.p("advertID"))) {
						return text(200, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h2>"
								+ BackendServer.escape(BackendServer.s(advert, "title")) + "</h2><p><a href=\""
								+ BackendServer.escape(BackendServer.s(advert, "link")) + "\">"
								+ BackendServer.escape(BackendServer.s(advert, "text")) + "</a></p></body></html>");
					}
				}
				return text(404, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>Предложение недоступно</p></body></html>");
			case "/api/adformat/track.aspx":
				return text(BackendServer.empty(r.p("advertID")) ? 400 : 200, TEXT, "OK");
			default:
				return text(404, TEXT, "Not found");
		}
	}

	/** Copies of the Geowave API requests so far, oldest first. */
	List<Map<String, String>> adRequests() {
		synchronized (adRequests) {
			return new ArrayList<>(adRequests);
		}
	}

	private BackendServer.Reply requestToken(BackendServer.Req r) {
		Map<String, String> oauth = oauth(r);
		if (BackendServer.empty(oauth.get("oauth_consumer_key"))) {
			return text(401, TEXT, "Consumer key missing");
		}
		String token = BackendServer.randomHex(16), secret = BackendServer.randomHex(16);
		requestTokens.put(token, new String[]{secret, oauth.get("oauth_callback"), null});
		return text(200, TEXT, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/** The user "allows" at once: back to the callback with a verifier, or a page with it for "oob". */
	private BackendServer.Reply authorize(BackendServer.Req r) {
		String[] pending = requestTokens.get(r.p("oauth_token"));
		if (pending == null) {
			return text(401, HTML, "<!DOCTYPE html><html><body><p>Invalid request token</p></body></html>");
		}
		pending[2] = BackendServer.randomHex(8);
		if (BackendServer.empty(pending[1]) || "oob".equals(pending[1])) {
			return text(200, HTML, "<!DOCTYPE html><html><body><p>PIN: " + pending[2] + "</p></body></html>");
		}
		BackendServer.Reply redirect = text(302, HTML, "");
		redirect.headers.put("Location", pending[1] + (pending[1].contains("?") ? "&" : "?")
				+ "oauth_token=" + r.p("oauth_token") + "&oauth_verifier=" + pending[2]);
		return redirect;
	}

	/** Exchanges an authorized request token for the seed account's access token (the same one each time). */
	private BackendServer.Reply accessToken(BackendServer.Req r) {
		Map<String, String> oauth = oauth(r);
		String[] pending = requestTokens.get(oauth.get("oauth_token"));
		if (pending == null || pending[2] == null || !pending[2].equals(oauth.get("oauth_verifier"))) {
			return text(401, TEXT, "Invalid request token or verifier");
		}
		requestTokens.remove(oauth.get("oauth_token"));
		JsonObject account = backend.seed.getAsJsonObject("twitter");
		if (!account.has("token")) {
			BackendServer.put(account, "token", BackendServer.s(account, "user_id") + "-" + BackendServer.randomHex(12),
					"secret", BackendServer.randomHex(16));
			backend.twitterTokens.put(BackendServer.s(account, "token"), BackendServer.s(account, "secret"));
		}
		return text(200, TEXT, "oauth_token=" + BackendServer.s(account, "token") + "&oauth_token_secret=" + BackendServer.s(account, "secret")
				+ "&user_id=" + BackendServer.s(account, "user_id") + "&screen_name=" + BackendServer.s(account, "screen_name"));
	}

	/** OAuth parameters from the Authorization header, over those of the query and form. */
	private static Map<String, String> oauth(BackendServer.Req r) {
		Map<String, String> params = new HashMap<>(r.q);
		String header = r.ex.getRequestHeaders().getFirst("Authorization");
		Matcher param = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header == null ? "" : header);
		while (param.find()) {
			params.put(param.group(1), URLDecoder.decode(param.group(2), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static BackendServer.Reply text(int status, String type, String body) {
		return new BackendServer.Reply(status, type, body.getBytes(StandardCharsets.UTF_8));
	}
}

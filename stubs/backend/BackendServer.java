/*
 * Stand-in for the app's backend (https://mediahub.example/): the JSON API under /mobile/ that
 * RalvaFenApi and the request events call, and the images and article pages under FULL_BASE_PATH.
 * A small working server on the JDK's HTTP server over the seed data in seed.json (dates are offsets
 * from now that keep each item on its day: under a day is today, N whole days are N days back, each
 * at least a second after that day's midnight, dated again when the day changes); accounts,
 * sessions, comments, votes, bindings, push ids and avatars live in memory.
 * OutsideStandIns adds the stream host, the ad server and Twitter's OAuth URLs on the same port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String JSON = "application/json; charset=utf-8";
	static final String COOKIE = "RFSESSID";
	static final DateTimeFormatter REQUEST_DAY = DateTimeFormatter.ofPattern("dd-MM-yy");
	static final long DAY = 24 * 3600 * 1000L;
	static final SecureRandom RANDOM = new SecureRandom();
	static final List<String> NETWORKS = Arrays.asList("Facebook", "VKontakte", "GoogleOAuth", "Twitter");
	static final String[] PROFILE = {"login", "email", "name", "last_name", "personal_mobile", "personal_photo", "blog_alias"};

	interface Route {
		Reply handle(Req r) throws Exception;
	}

	/** One request: query (or form/multipart fields), uploaded files, the session and the base URL. */
	static final class Req {
		final HttpExchange ex;
		final Map<String, String> q = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final String base;
		String sid, login;

		Req(HttpExchange ex, BackendServer b) throws IOException {
			this.ex = ex;
			this.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			form(ex.getRequestURI().getRawQuery(), q);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = ex.getRequestBody().readAllBytes();
			if (type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9), q, files);
			} else if (type.startsWith("application/x-www-form-urlencoded")) {
				form(new String(body, StandardCharsets.UTF_8), q);
			}
			for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
				for (String cookie : header.split("[;,]")) {
					String[] kv = cookie.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(COOKIE) && b.sessions.containsKey(kv[1].replace("\"", ""))) {
						sid = kv[1].replace("\"", "");
						login = b.sessions.get(sid);
					}
				}
			}
		}

		String p(String key) {
			return q.get(key);
		}

		long id(String key) {
			return Long.parseLong(q.get(key));
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final HttpServer http;
	final JsonObject seed;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> prefixes = new LinkedHashMap<>();
	final List<JsonObject> news, blogs, videos, comments, authors, sports, leagues, streams;
	final Map<String, JsonObject> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	/** "soctype token" to login. */
	final Map<String, String> bindings = new HashMap<>();
	final Map<String, JsonObject> pushIds = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	/** Stream tokens handed out by the stream details, to the stream number. */
	final Map<String, Long> streamTokens = new HashMap<>();
	/** Twitter access tokens issued by the OAuth stand-in, to their secrets. */
	final Map<String, String> twitterTokens = new HashMap<>();
	private long lastCommentId;
	/** The day the seed items were dated for. */
	private LocalDate seedDay;
	/** Whether that dating gave some seed items less than a second each. */
	private boolean seedCramped;
	private final OutsideStandIns outside;

	private BackendServer(HttpServer http) throws IOException {
		this.http = http;
		try (Reader in = new InputStreamReader(resource("seed.json"), StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(in).getAsJsonObject();
		}
		news = list(seed, "news");
		blogs = list(seed, "blogs");
		videos = list(seed, "videos");
		comments = list(seed, "comments");
		authors = list(seed, "authors");
		sports = list(seed, "sports");
		leagues = list(seed, "leagues");
		streams = list(seed, "streams");
		dateSeed();
		for (JsonObject c : comments) {
			lastCommentId = Math.max(lastCommentId, l(c, "id"));
		}
		for (JsonObject u : list(seed, "users")) {
			users.put(s(u, "login"), u);
		}

		route("GET", "/mobile/news/", r -> newsList(r, false));
		route("GET", "/mobile/news/popular/", r -> newsList(r, true));
		route("GET", "/mobile/news/detail/", this::newsDetails);
		route("GET", "/mobile/blogs/", this::blogList);
		route("GET", "/mobile/blogs/detail/", this::blogDetails);
		route("GET", "/mobile/blogs/author/", this::blogAuthors);
		route("GET", "/mobile/video/", this::videoList);
		route("GET", "/mobile/video/detail/", this::videoDetails);
		for (String[] owner : new String[][]{{"news", "news"}, {"blogs", "blog"}, {"video", "video"}}) {
			route("GET", "/mobile/" + owner[0] + "/comments/", r -> commentList(r, owner[1]));
			route("GET", "/mobile/" + owner[0] + "/comments/add/", r -> addComment(r, owner[1]));
		}
		route("GET", "/mobile/vote/", this::vote);
		route("GET", "/mobile/sport/", this::sportList);
		route("GET", "/mobile/league/", this::leagueList);
		route("GET", "/mobile/tvprogram/", this::tvProgram);
		route("GET", "/mobile/online/list/", this::streamStatus);
		route("GET", "/mobile/online/", r -> streamDetails(r, 1));
		for (int n = 2; n <= 4; n++) {
			final int number = n;
			route("GET", "/mobile/online-" + n + "/", r -> streamDetails(r, number));
		}
		route("GET", "/mobile/authorization/", this::login);
		route("GET", "/mobile/logout/", this::logout);
		route("GET", "/mobile/registration/", this::registration);
		route("GET", "/mobile/profile/", this::profile);
		route("POST", "/mobile/updateprofile/", this::updateProfile);
		route("GET", "/mobile/push/", r -> push(r, null));
		route("GET", "/mobile/push/subscribe/", r -> push(r, true));
		route("GET", "/mobile/push/unsubscribe/", r -> push(r, false));
		route("GET", "/mobile/soc/auth/", this::socialLogin);
		route("GET", "/mobile/soc/binded/", this::socialBound);
		route("GET", "/mobile/soc/bind/", this::socialBind);
		route("GET", "/mobile/soc/unbind/", this::socialUnbind);
		outside = new OutsideStandIns(this);
		http.createContext("/", this::serve);
	}

	/** Starts the server on 127.0.0.1 (the loopback address) and the given port, 0 for a free one. */
	public static BackendServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BackendServer server = new BackendServer(http);
		http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	/**
	 * The system properties that point the app at this server. The host is the loopback address,
	 * not "localhost": the platform CookieManager files a cookie of a dotless host under
	 * "host.local", which the app's PersistentCookieStore never matches.
	 */
	public Map<String, String> settings() {
		String base = getBaseUrl(), host = base.substring("http://".length());
		Map<String, String> settings = new LinkedHashMap<>();
		settings.put("ralvafen.scheme", "http");
		settings.put("ralvafen.host", host);
		settings.put("ralvafen.stream.host", host);
		settings.put("geowave.adserver", base);
		settings.put("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		settings.put("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		settings.put("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		settings.put("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
		return settings;
	}

	/** The Geowave ad server requests so far, oldest first: each one's query, its path under "path". */
	public List<Map<String, String>> adServerRequests() {
		return outside.adRequests();
	}

	public void stop() {
		http.stop(0);
	}

	/** Starts the server on the port given as the argument (0 or none: a free one) and prints its base URL and settings. */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getBaseUrl());
		for (Map.Entry<String, String> setting : server.settings().entrySet()) {
			System.out.println("-D" + setting.getKey() + "=" + setting.getValue());
		}
	}

	void route(String method, String path, Route route) {
		routes.put(method + " " + path, route);
	}

	void prefix(String path, Route route) {
		prefixes.put(path, route);
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		if (!LocalDate.now().equals(seedDay) || seedCramped) {
			dateSeed();
		}
		try {
			Req r = new Req(ex, this);
			String path = ex.getRequestURI().getPath();
			Route route = routes.get(ex.getRequestMethod() + " " + path);
			for (Map.Entry<String, Route> prefix : prefixes.entrySet()) {
				if (route == null && path.startsWith(prefix.getKey())) {
					route = prefix.getValue();
				}
			}
			if (path.startsWith("/mobile/") && !nonceOk(r.p("md5"))) {
				reply = json(403, error(403, "Неверный ключ запроса"));
			} else {
				reply = route != null ? route.handle(r) : file(r, path);
			}
		} catch (IllegalArgumentException | DateTimeException e) {
			reply = json(400, error(400, "Неверные параметры запроса"));
		} catch (Exception e) {
			e.printStackTrace();
			reply = json(500, error(500, "Внутренняя ошибка сервера"));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	// ---- news, blogs, videos --------------------------------------------------------------------

	private Reply newsList(Req r, boolean popular) {
		long[] window = window(r);
		Long sport = optionalId(r, "sport"), liga = optionalId(r, "liga");
		// Popular news are those with comments, ranked over all news by comment count, then date.
		List<JsonObject> ranked = new ArrayList<>(news);
		ranked.sort(Comparator.comparingLong((JsonObject n) -> -commentCount("news", l(n, "id"))).thenComparingLong(n -> -l(n, "_t")));
		JsonObject out = new JsonObject();
		for (JsonObject n : news) {
			long count = commentCount("news", l(n, "id"));
			if (in(n, window) && is(n, "sportId", sport) && is(n, "ligaId", liga) && (!popular || count > 0)) {
				JsonObject o = pick(n, "id", "name", "previewText", "photo", "photoIcon", "videoIcon", "sportId", "ligaId");
				put(o, "publDate", date(n), "sportName", sportName(n), "newsCount", related(n).size(), "commentsNum", count);
				if (popular) {
					o.addProperty("index", ranked.indexOf(n) + 1);
				}
				out.add(s(n, "id"), o);
			}
		}
		return listOr404("news", out);
	}

	private Reply newsDetails(Req r) {
		JsonObject n = find(news, r.id("id"));
		if (n == null) {
			return json(404, error(404, "Новость не найдена"));
		}
		JsonObject o = pick(n, "id", "name", "previewText", "detailText", "photo", "sportId", "ligaId", "author", "marker", "stopComment");
		put(o, "publDate", date(n), "sportName", sportName(n), "url", r.base + "news/" + s(n, "id") + "/",
				"showPhotoIcon", n.get("photoIcon"), "showVideoIcon", n.get("videoIcon"), "noMobilePhoto", false,
				"newsList", brief(related(n)), "videoList", brief(latest(videos, s(n, "sportId"), 0, 2)));
		return ok(o);
	}

	private Reply blogList(Req r) {
		long[] window = window(r);
		Long sport = optionalId(r, "sport"), author = optionalId(r, "author");
		JsonObject out = new JsonObject();
		for (JsonObject b : blogs) {
			if (in(b, window) && is(b, "sportId", sport) && is(b, "authorId", author)) {
				JsonObject a = find(authors, l(b, "authorId"));
				JsonObject o = pick(b, "id", "name", "previewText", "photoIcon", "videoIcon", "sportId");
				put(o, "publDate", date(b), "sportName", sportName(b), "commentsNum", commentCount("blog", l(b, "id")),
						"author", obj("id", a.get("id"), "full_name", s(a, "name") + " " + s(a, "lastName"), "photo", a.get("photo")));
				out.add(s(b, "id"), o);
			}
		}
		return listOr404("blogs", out);
	}

	private Reply blogDetails(Req r) {
		JsonObject b = find(blogs, r.id("id"));
		if (b == null) {
			return json(404, error(404, "Запись не найдена"));
		}
		JsonObject a = find(authors, l(b, "authorId"));
		JsonObject o = pick(b, "id", "name", "previewText", "detailText", "photo", "sportId", "ligaId", "stopComment");
		put(o, "publDate", date(b), "sportName", sportName(b), "url", r.base + "blogs/" + s(b, "id") + "/",
				"showPhotoIcon", b.get("photoIcon"), "showVideoIcon", b.get("videoIcon"),
				"author", obj("id", a.get("id"), "name", s(a, "name") + " " + s(a, "lastName"), "position", a.get("position"),
						"photo", a.get("photo"), "blogsCount", postCount(a)));
		return ok(o);
	}

	private Reply blogAuthors(Req r) {
		JsonObject out = new JsonObject();
		for (JsonObject a : authors) {
			JsonObject o = pick(a, "id", "name", "lastName", "photo");
			o.addProperty("postCount", postCount(a));
			out.add(s(a, "id"), o);
		}
		return ok(obj("authors", out));
	}

	private Reply videoList(Req r) {
		long[] window = window(r);
		Long sport = optionalId(r, "sport");
		// The app sends the text "null" for all types.
		String type = "null".equals(r.p("type")) ? null : r.p("type");
		JsonObject out = new JsonObject();
		for (JsonObject v : videos) {
			if (in(v, window) && is(v, "sportId", sport) && (type == null || type.equals(s(v, "type")))) {
				out.add(s(v, "id"), video(v));
			}
		}
		return listOr404("video", out);
	}

	private Reply videoDetails(Req r) {
		JsonObject v = find(videos, r.id("id"));
		if (v == null) {
			return json(404, error(404, "Видео не найдено"));
		}
		JsonObject o = video(v);
		put(o, "url", r.base + "video/" + s(v, "id") + "/", "link", r.base + "vod/" + s(v, "id") + ".m3u8");
		return ok(o);
	}

	private JsonObject video(JsonObject v) {
		JsonObject o = pick(v, "id", "name", "desc", "photo", "sportId", "ligaId", "type");
		put(o, "pablDate", date(v), "sportName", sportName(v), "commentsNum", commentCount("video", l(v, "id")));
		return o;
	}

	private List<JsonObject> related(JsonObject n) {
		return latest(news, s(n, "sportId"), l(n, "id"), 3);
	}

	/** Up to max newest items of a sport, without the one with the given id. */
	private static List<JsonObject> latest(List<JsonObject> items, String sportId, long except, int max) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject item : items) {
			if (s(item, "sportId").equals(sportId) && l(item, "id") != except) {
				out.add(item);
			}
		}
		out.sort(Comparator.comparingLong(item -> -l(item, "_t")));
		return out.subList(0, Math.min(max, out.size()));
	}

	private static JsonArray brief(List<JsonObject> items) {
		JsonArray out = new JsonArray();
		for (JsonObject item : items) {
			out.add(pick(item, "id", "name", "photo"));
		}
		return out;
	}

	private long postCount(JsonObject author) {
		long count = 0;
		for (JsonObject b : blogs) {
			count += l(b, "authorId") == l(author, "id") ? 1 : 0;
		}
		return count;
	}

	private String sportName(JsonObject item) {
		JsonObject sport = find(sports, l(item, "sportId"));
		return sport == null ? null : s(sport, "name");
	}

	// ---- comments and votes ---------------------------------------------------------------------

	private Reply commentList(Req r, String owner) {
		long[] window = window(r);
		long id = r.id("id");
		JsonObject out = new JsonObject();
		for (JsonObject c : comments) {
			if (owner.equals(s(c, "owner")) && l(c, "ownerId") == id && in(c, window)) {
				JsonObject o = pick(c, "id", "author", "avatar", "parent", "text", "positiveVotes", "negativeVotes");
				o.addProperty("pablDate", date(c));
				out.add(s(c, "id"), o);
			}
		}
		return ok(obj("comments", out));
	}

	private Reply addComment(Req r, String owner) {
		JsonObject user = users.get(r.login);
		if (user == null) {
			return ok(error(6, "Необходимо авторизоваться"));
		}
		long id = r.id("id");
		List<JsonObject> owners = owner.equals("news") ? news : owner.equals("blog") ? blogs : videos;
		if (find(owners, id) == null) {
			return ok(error(9, "Материал не найден"));
		}
		if (r.p("comment") == null || r.p("comment").trim().isEmpty()) {
			return ok(error(10, "Введите текст комментария"));
		}
		String name = (s(user, "name") + " " + s(user, "last_name")).trim();
		String photo = s(user, "personal_photo");
		JsonObject c = obj("id", ++lastCommentId, "owner", owner, "ownerId", id, "_t", System.currentTimeMillis(),
				"author", name.isEmpty() ? s(user, "login") : name, "avatar", photo.isEmpty() ? "upload/avatars/default.png" : photo,
				"text", escape(r.p("comment").trim()), "positiveVotes", 0, "negativeVotes", 0,
				"parent", r.p("parent") == null ? null : r.id("parent"));
		comments.add(c);
		return ok(obj("status", "ok", "id", c.get("id")));
	}

	private long commentCount(String owner, long id) {
		long count = 0;
		for (JsonObject c : comments) {
			count += owner.equals(s(c, "owner")) && l(c, "ownerId") == id ? 1 : 0;
		}
		return count;
	}

	private Reply vote(Req r) {
		JsonObject c = find(comments, r.id("id"));
		String key = "like".equals(r.p("vote")) ? "positiveVotes" : "dislike".equals(r.p("vote")) ? "negativeVotes" : null;
		if (c == null || key == null) {
			return ok(error(11, c == null ? "Комментарий не найден" : "Неверный голос"));
		}
		c.addProperty(key, l(c, key) + 1);
		return ok(obj("likeCount", c.get("positiveVotes"), "dislikeCount", c.get("negativeVotes"), "commentId", c.get("id")));
	}

	// ---- sports, leagues, programme, streams ----------------------------------------------------

	private Reply sportList(Req r) {
		JsonObject out = new JsonObject();
		for (JsonObject sport : sports) {
			if (!"true".equals(r.p("only_top")) || sport.get("topSport").getAsBoolean()) {
				out.add(s(sport, "id"), sport);
			}
		}
		return ok(obj("sport", out));
	}

	private Reply leagueList(Req r) {
		Long sport = optionalId(r, "sport");
		JsonObject out = new JsonObject();
		for (JsonObject league : leagues) {
			if (is(league, "sportId", sport)) {
				if (!out.has(s(league, "country"))) {
					out.add(s(league, "country"), new JsonObject());
				}
				JsonObject o = pick(league, "id", "name", "shortName", "sportId", "photo", "sort", "venue", "web", "calendar", "tournamentTable");
				out.getAsJsonObject(s(league, "country")).add(s(league, "id"), o);
			}
		}
		return ok(obj("league", out));
	}

	private Reply tvProgram(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject item : programme(1, day(r.p("date_from")), day(r.p("date_to")))) {
			out.add(pick(item, "id", "pablDate", "name", "efir"));
		}
		return out.size() == 0 ? json(404, error(404, "Программа не найдена")) : ok(out);
	}

	private Reply streamStatus(Req r) {
		JsonObject out = new JsonObject();
		for (JsonObject stream : streams) {
			out.add("online" + s(stream, "number"), obj("status", stream.get("status")));
		}
		return ok(out);
	}

	private Reply streamDetails(Req r, long number) {
		JsonObject stream = find(streams, "number", number);
		if (!"on".equals(s(stream, "status"))) {
			// The app takes any body holding "error" as a failure.
			return ok(obj("error", "Трансляция сейчас не ведётся"));
		}
		String token = randomHex(16);
		streamTokens.put(token, number);
		JsonObject programs = new JsonObject();
		List<JsonObject> items = programme(number, LocalDate.now().minusDays(1), LocalDate.now().plusDays(2));
		for (int i = 0; i + 1 < items.size(); i++) {
			if (items.get(i).get("efir").getAsBoolean()) {
				programs.add("current", items.get(i));
				programs.add("next", items.get(i + 1));
			}
		}
		return ok(obj("token", token, "programs", programs));
	}

	/** The stream's daily slots for the days from (inclusive) to (exclusive); "efir" marks the one on air now. */
	private List<JsonObject> programme(long number, LocalDate from, LocalDate to) {
		List<JsonObject> slots = list(find(streams, "number", number), "slots");
		List<JsonObject> out = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (LocalDate day = from; day.isBefore(to); day = day.plusDays(1)) {
			for (int i = 0; i < slots.size(); i++) {
				long start = millis(day, s(slots.get(i), "at"));
				long end = i + 1 < slots.size() ? millis(day, s(slots.get(i + 1), "at")) : millis(day.plusDays(1), s(slots.get(0), "at"));
				out.add(obj("id", (number * 100000 + day.toEpochDay()) * 100 + i, "pablDate", date(start),
						"name", slots.get(i).get("name"), "title", slots.get(i).get("title"), "efir", start <= now && now < end));
			}
		}
		return out;
	}

	// ---- accounts -------------------------------------------------------------------------------

	private Reply login(Req r) {
		JsonObject user = users.get(r.p("login"));
		if (empty(r.p("login")) || empty(r.p("password"))) {
			return ok(error(1, "Введите логин и пароль"));
		}
		if (user == null || !r.p("password").equals(s(user, "password"))) {
			return ok(error(2, "Неверный логин или пароль"));
		}
		return withSession(ok(obj("Status", "ok")), user);
	}

	private Reply logout(Req r) {
		sessions.remove(r.sid);
		return ok(obj("Status", "ok"));
	}

	private Reply registration(Req r) {
		if (empty(r.p("login")) || empty(r.p("password"))) {
			return ok(error(3, "Заполните все поля"));
		}
		if (!"true".equals(r.p("agree"))) {
			return ok(error(4, "Необходимо принять пользовательское соглашение"));
		}
		if (users.containsKey(r.p("login"))) {
			return ok(error(5, "Пользователь с таким логином уже существует"));
		}
		JsonObject user = newUser(r.p("login"), r.p("email"));
		put(user, "password", r.p("password"), "name", r.p("name") == null ? "" : r.p("name"));
		return withSession(ok(obj("Status", "ok")), user);
	}

	private Reply profile(Req r) {
		JsonObject user = users.get(r.login);
		return ok(user == null ? error(6, "Необходимо авторизоваться") : pick(user, PROFILE));
	}

	private Reply updateProfile(Req r) {
		JsonObject user = users.get(r.login);
		if (user == null) {
			return ok(error(6, "Необходимо авторизоваться"));
		}
		if (empty(r.p("email")) || empty(r.p("name"))) {
			return ok(error(7, "Укажите e-mail и имя"));
		}
		// The app leaves empty fields out of the form, so a missing field clears it; the password stays.
		for (String key : new String[]{"email", "name", "last_name", "personal_mobile", "blog_alias"}) {
			user.addProperty(key, r.p(key) == null ? "" : r.p(key));
		}
		if (!empty(r.p("password"))) {
			user.addProperty("password", r.p("password"));
		}
		if ("Y".equals(r.p("photo_del"))) {
			user.addProperty("personal_photo", "");
		} else if (r.files.containsKey("personal_photo")) {
			String path = "upload/avatars/u" + (uploads.size() + 1) + ".png";
			uploads.put(path, r.files.get("personal_photo"));
			user.addProperty("personal_photo", path);
		}
		return ok(obj("status", "ok"));
	}

	private Reply push(Req r, Boolean subscribe) {
		if (empty(r.p("push_id"))) {
			return ok(error(8, "Не указан идентификатор устройства"));
		}
		JsonObject device = pushIds.computeIfAbsent(r.p("push_id"), id -> obj("subscribed", true));
		put(device, "device", r.p("device"), "login", r.login, "subscribed", subscribe);
		return ok(obj("status", "ok"));
	}

	private Reply socialLogin(Req r) {
		String problem = socialProblem(r);
		if (problem != null || !"1".equals(r.p("agree"))) {
			return ok(obj("status", "error", "error", problem != null ? problem : "need agree"));
		}
		String key = r.p("soctype") + " " + r.p("token");
		JsonObject user = users.get(bindings.get(key));
		if (user == null && !empty(r.p("email"))) {
			for (JsonObject u : users.values()) {
				user = user == null && r.p("email").equalsIgnoreCase(s(u, "email")) ? u : user;
			}
			if (user == null) {
				String login = r.p("email").split("@")[0];
				for (int i = 2; users.containsKey(login); i++) {
					login = r.p("email").split("@")[0] + i;
				}
				user = newUser(login, r.p("email"));
			}
			bindings.put(key, s(user, "login"));
		}
		if (user == null) {
			return ok(obj("status", "error", "error", "need email"));
		}
		return withSession(ok(obj("status", "ok")), user);
	}

	private Reply socialBound(Req r) {
		if (r.login == null) {
			return ok(error(6, "Необходимо авторизоваться"));
		}
		Set<String> networks = new TreeSet<>();
		for (Map.Entry<String, String> binding : bindings.entrySet()) {
			if (binding.getValue().equals(r.login)) {
				networks.add(binding.getKey().split(" ")[0]);
			}
		}
		return ok(obj("binded", GSON.toJsonTree(networks)));
	}

	private Reply socialBind(Req r) {
		String key = r.p("soctype") + " " + r.p("token"), owner = bindings.get(key);
		String problem = r.login == null ? "Необходимо авторизоваться" : socialProblem(r);
		if (problem == null && owner != null && !owner.equals(r.login)) {
			problem = "Этот аккаунт уже привязан к другому пользователю";
		}
		if (problem != null) {
			return ok(obj("status", "error", "error", problem));
		}
		bindings.entrySet().removeIf(b -> b.getValue().equals(r.login) && b.getKey().startsWith(r.p("soctype") + " "));
		bindings.put(key, r.login);
		return ok(obj("status", "ok"));
	}

	private Reply socialUnbind(Req r) {
		if (r.login == null || !bindings.entrySet().removeIf(b -> b.getValue().equals(r.login) && b.getKey().startsWith(r.p("soctype") + " "))) {
			return ok(obj("status", "error", "error", r.login == null ? "Необходимо авторизоваться" : "Аккаунт не привязан"));
		}
		return ok(obj("status", "ok"));
	}

	/** What is wrong with the network and token sent, or null; Twitter tokens must be ones its OAuth stand-in issued. */
	private String socialProblem(Req r) {
		String token = r.p("token");
		if (!NETWORKS.contains(r.p("soctype"))) {
			return "Неизвестная социальная сеть";
		}
		if (empty(token) || "null".equals(token)
				|| "Twitter".equals(r.p("soctype")) && (r.p("token_secret") == null || !r.p("token_secret").equals(twitterTokens.get(token)))) {
			return "Не удалось проверить вход через социальную сеть";
		}
		return null;
	}

	private JsonObject newUser(String login, String email) {
		JsonObject user = new JsonObject();
		for (String key : PROFILE) {
			user.addProperty(key, "");
		}
		put(user, "login", login, "email", email == null ? "" : email);
		users.put(login, user);
		return user;
	}

	private Reply withSession(Reply reply, JsonObject user) {
		String sid = randomHex(16);
		sessions.put(sid, s(user, "login"));
		// Path=/ and no Domain: the app's PersistentCookieStore matches on exactly that.
		reply.headers.put("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
		return reply;
	}

	// ---- files and article pages under FULL_BASE_PATH -------------------------------------------

	private Reply file(Req r, String path) throws IOException {
		Matcher page = Pattern.compile("/(news|blogs|video)/(\\d+)/").matcher(path);
		if (page.matches()) {
			JsonObject item = find(page.group(1).equals("news") ? news : page.group(1).equals("blogs") ? blogs : videos, Long.parseLong(page.group(2)));
			if (item != null) {
				String text = s(item, item.has("detailText") ? "detailText" : "desc").replaceAll("#[^#]*#", "");
				String html = new String(read(resource("page.html")), StandardCharsets.UTF_8)
						.replace("{title}", escape(s(item, "name"))).replace("{date}", date(item)).replace("{text}", text);
				return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			}
		}
		byte[] upload = uploads.get(path.substring(1));
		InputStream in = upload != null || path.endsWith("/") ? null : resource("www" + path);
		if (upload == null && in == null) {
			return new Reply(404, "text/plain; charset=utf-8", "Не найдено".getBytes(StandardCharsets.UTF_8));
		}
		return new Reply(200, path.endsWith(".png") ? "image/png" : "application/octet-stream", upload != null ? upload : read(in));
	}

	// ---- helpers --------------------------------------------------------------------------------

	static InputStream resource(String name) {
		return BackendServer.class.getResourceAsStream("/backend/" + name);
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	static Reply ok(JsonElement body) {
		return json(200, body);
	}

	static Reply json(int status, JsonElement body) {
		return new Reply(status, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	/** The error shape that NetworkUtils.parseErrorMessage reads. */
	static JsonObject error(int id, String text) {
		JsonArray ids = new JsonArray(), texts = new JsonArray();
		ids.add(new JsonPrimitive(id));
		texts.add(new JsonPrimitive(text));
		return obj("ErrorID", ids, "ErrorText", texts);
	}

	/** 404 ("no data" to the list callers) when nothing falls in the request. */
	private static Reply listOr404(String name, JsonObject items) {
		return items.entrySet().isEmpty() ? json(404, error(404, "Нет данных за этот период")) : ok(obj(name, items));
	}

	static JsonObject obj(Object... keysAndValues) {
		return put(new JsonObject(), keysAndValues);
	}

	/** Sets keys to values (JSON elements, numbers, booleans or strings); a null value leaves the key alone. */
	static JsonObject put(JsonObject o, Object... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (value != null) {
				o.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value
						: value instanceof Number ? new JsonPrimitive((Number) value)
						: value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
			}
		}
		return o;
	}

	static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				o.add(key, from.get(key));
			}
		}
		return o;
	}

	static List<JsonObject> list(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : o.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static JsonObject find(List<JsonObject> items, long id) {
		return find(items, "id", id);
	}

	static JsonObject find(List<JsonObject> items, String key, long value) {
		for (JsonObject item : items) {
			if (l(item, key) == value) {
				return item;
			}
		}
		return null;
	}

	static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	static long l(JsonObject o, String key) {
		return o.get(key).getAsLong();
	}

	static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static Long optionalId(Req r, String key) {
		return r.p(key) == null ? null : r.id(key);
	}

	private static boolean is(JsonObject item, String key, Long value) {
		return value == null || l(item, key) == value;
	}

	/** date_from and date_to as [from 00:00, to 00:00) in milliseconds; the app's windows meet at their bounds. */
	private static long[] window(Req r) {
		return new long[]{millis(day(r.p("date_from")), "00:00"), millis(day(r.p("date_to")), "00:00")};
	}

	private static boolean in(JsonObject item, long[] window) {
		return l(item, "_t") >= window[0] && l(item, "_t") < window[1];
	}

	static LocalDate day(String value) {
		if (value == null) {
			throw new IllegalArgumentException("date missing");
		}
		return LocalDate.parse(value, REQUEST_DAY);
	}

	static long millis(LocalDate day, String time) {
		return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/**
	 * Dates the seed items (those with an ago) for today: N whole days of ago put an item N days back,
	 * at now's time of day less the rest of its ago while that keeps it in the later half of the time
	 * since that day's 00:00:01; the rest are spaced evenly, in their order, over the earlier half. So
	 * each stays on its day, after 00:00:01 and not after now, and a smaller ago is newer. Until that
	 * half gives them a second each (the first seconds after midnight), they are dated again each time.
	 */
	private void dateSeed() {
		ZonedDateTime now = ZonedDateTime.now();
		seedDay = now.toLocalDate();
		seedCramped = false;
		List<JsonObject> seeded = new ArrayList<>();
		for (List<JsonObject> items : Arrays.asList(news, blogs, videos, comments)) {
			for (JsonObject item : items) {
				if (item.has("ago")) {
					seeded.add(item);
				}
			}
		}
		// Days back to the rests of ago that do not fit in the later half, oldest first.
		Map<Long, TreeSet<Long>> squeezed = new HashMap<>();
		for (int pass = 0; pass < 2; pass++) {
			for (JsonObject item : seeded) {
				long ago = ago(s(item, "ago")), days = ago / DAY, rest = ago % DAY;
				ZonedDateTime then = now.minusDays(days);
				long at = then.toInstant().toEpochMilli(), first = millis(then.toLocalDate(), "00:00:01");
				long room = Math.max(0, at - first), half = room / 2;
				TreeSet<Long> rests = squeezed.computeIfAbsent(days, d -> new TreeSet<>(Comparator.reverseOrder()));
				if (rest < room - half) {
					item.addProperty("_t", at - rest);
				} else if (pass == 0) {
					rests.add(rest);
				} else {
					item.addProperty("_t", first + half * rests.headSet(rest).size() / rests.size());
					seedCramped |= half < 1000L * rests.size();
				}
			}
		}
	}

	/** "1d3h20m" as milliseconds. */
	private static long ago(String value) {
		long ms = 0;
		Matcher m = Pattern.compile("(\\d+)([dhm])").matcher(value);
		while (m.find()) {
			ms += Long.parseLong(m.group(1)) * (m.group(2).equals("d") ? DAY : m.group(2).equals("h") ? 3600000 : 60000);
		}
		return ms;
	}

	static String date(long millis) {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(millis));
	}

	static String date(JsonObject item) {
		return date(l(item, "_t"));
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String randomHex(int bytes) {
		byte[] random = new byte[bytes];
		RANDOM.nextBytes(random);
		return String.format("%0" + bytes * 2 + "x", new BigInteger(1, random));
	}

	/** The md5 parameter: NetworkUtils.generateMD5Nonce() of yesterday, today or tomorrow (time zones differ). */
	private static boolean nonceOk(String md5) throws Exception {
		for (int d = -1; d <= 1; d++) {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					("NONCE_SECRET_PLACEHOLDER " + LocalDate.now().plusDays(d).format(REQUEST_DAY)).getBytes(StandardCharsets.UTF_8));
			if (String.format("%032x", new BigInteger(1, digest)).equals(md5)) {
				return true;
			}
		}
		return false;
	}

	static void form(String text, Map<String, String> into) {
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	/** Parts between boundary lines; NetworkUtils ends its body with a boundary line and no closing "--". */
	static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
			int start = at + delimiter.length + 2, next = indexOf(body, delimiter, start), end = next < 0 ? body.length : next;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (body.length > at + delimiter.length && body[at + delimiter.length] == '-' || headEnd < 0 || headEnd > end) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			int dataEnd = end >= headEnd + 6 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (head.contains("filename=")) {
					files.put(name.group(1), data);
				} else {
					fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

/*
 * Serves every request from the one Catalogue loaded in start, which nothing changes afterwards,
 * so an answer depends only on the request. handle builds a Request, answer dispatches on its
 * path, and each branch builds Json values that Answer serializes; a RuntimeException becomes a
 * plain-text 500.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's catalogue web API, which can't be had here. A small HTTP server on the
 * plain JDK that answers the app's requests (the paths of OVGuideApiCallsTabletv2, URLS and the
 * literal feed URLs) from an invented catalogue
 * (/stubserver/catalogue.txt). Every answer is computed from that data and the request: filtered
 * by genre, country, free flag, provider, tags, search text, guid or mid, and paged the way the
 * app's parsers read pages. The host part of a request is ignored; links and thumbnails in the
 * answers point back at this server (built from the request's Host header), and every image path
 * gets one placeholder PNG.
 */
public class CatalogueServer implements HttpHandler {

	// ovg_ci values of the details answers (the app's AppConstants.CATEGORY_*)
	private static final int CI_MOVIE = 101;
	private static final int CI_CELEB = 85;
	private static final int CI_TV = 406;
	private static final int CI_TV_SEASON = 407;

	// page sizes when the request names no limit
	private static final int MOVIE_PAGE = 10;
	private static final int VIDEO_PAGE = 25;
	private static final int CELEBRITY_VIDEO_PAGE = 2;
	private static final int PHONE_PAGE = 10;

	private static final String[] COUNTRIES = { "US", "UK", "GB", "AU", "CA", "DE", "CH", "AT" };

	private static final Map<String, String> PROVIDER_UUIDS = new HashMap<String, String>();
	static {
		PROVIDER_UUIDS.put("62030ede-9d4a-11e2-bd27-0019b9eddb47", "amazon");
		PROVIDER_UUIDS.put("0b699316-0566-11e3-b335-0019b9eddb47", "hbo");
		PROVIDER_UUIDS.put("9a1916ee-06a7-11e3-9bda-0019b9eddb47", "max go");
		PROVIDER_UUIDS.put("9a5912c4-940c-11e3-8f53-0019b9eddb47", "showtime");
		PROVIDER_UUIDS.put("5b2e7c9a-0f3d-11e3-a8c1-0019b9eddb47", "hulu plus");
	}

	private final Catalogue catalogue;
	private final byte[] image;

	private CatalogueServer(Catalogue catalogue, byte[] image) {
		this.catalogue = catalogue;
		this.image = image;
	}

	/**
	 * Starts the server on 127.0.0.1 and the given port (0 picks a free one). Stop it with
	 * stop(0).
	 */
	public static HttpServer start(int port) throws IOException {
		Catalogue catalogue = Catalogue.load(CatalogueServer.class.getResourceAsStream("/stubserver/catalogue.txt"));
		byte[] image = readAll(CatalogueServer.class.getResourceAsStream("/stubserver/placeholder.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new CatalogueServer(catalogue, image));
		// The handler threads are daemons, so they alone don't keep the JVM running.
		server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
			Thread thread = new Thread(runnable, "catalogue-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	/** Runs the server until killed; the port is args[0], 8089 by default. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = start(port);
		System.out.println("catalogue server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** One request: its path, decoded query values and the base URL of this server. */
	private static final class Request {
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final String base;

		Request(HttpExchange exchange) {
			String p = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
			// Runs of slashes collapse and one trailing slash drops: "//rss/" becomes "/rss",
			// which is why the feed links built as "/rss/?id=" match. The root "/" stays as it is.
			path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String piece : query.split("&")) {
					if (piece.isEmpty()) {
						continue;
					}
					int eq = piece.indexOf('=');
					String key = eq < 0 ? piece : piece.substring(0, eq);
					String value = eq < 0 ? "" : decode(piece.substring(eq + 1));
					// When a key repeats, its first value wins. Only values are URL-decoded, not
					// keys.
					if (!params.containsKey(key)) {
						params.put(key, value);
					}
				}
			}
			String host = exchange.getRequestHeaders().getFirst("Host");
			base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
		}

		String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}

		int getInt(String key, int fallback) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The country asked for, "" for any; GB is the catalogue's UK. */
		String country() {
			// country_code wins even when it is empty: "?country_code=&country=US" gives "", which
			// inCountry treats as any country.
			String c = params.containsKey("country_code") ? get("country_code") : get("country");
			c = c.trim().toUpperCase(Locale.ROOT);
			return c.equals("GB") ? "UK" : c;
		}

		/** The genres asked for, lower case: "|" between them, "_" for spaces; empty for all. */
		Set<String> genres() {
			Set<String> genres = new LinkedHashSet<String>();
			for (String g : get("genre").split("\\|")) {
				String name = g.replace('_', ' ').trim().toLowerCase(Locale.ROOT);
				if (!name.isEmpty()) {
					genres.add(name);
				}
			}
			return genres;
		}

		String img(String name) {
			// Drops the "/m/" of a mid, so "/m/abc" gives base + "/img/abc.png", which answer
			// serves as the placeholder.
			return base + "/img/" + name.replace("/m/", "") + ".png";
		}
	}

	/** An answer: code, content type and body. */
	private static final class Answer {
		final int code;
		final String type;
		final byte[] body;

		Answer(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Answer json(Object value) {
			return json(200, value);
		}

		static Answer json(int code, Object value) {
			return new Answer(code, "application/json; charset=utf-8",
					Json.write(value).getBytes(StandardCharsets.UTF_8));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			answer = answer(new Request(exchange));
		} catch (RuntimeException e) {
			answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		// -1 tells HttpServer there is no body; a length of 0 would mean a chunked body instead.
		exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.body);
		out.close();
	}

	private Answer answer(Request r) {
		String path = r.path.toLowerCase(Locale.ROOT);
		// Image paths are tested on the lower-cased path, while the switch below compares
		// case-sensitively, so "/API/search" gets a 404.
		if (path.startsWith("/img/") || path.startsWith("/m/") || path.endsWith(".png") || path.endsWith(".jpg")
				|| path.endsWith(".jpeg")) {
			return new Answer(200, "image/png", image);
		}
		switch (r.path) {
		case "/rss":
			return rss(r);
		case "/api/feature":
			return Answer.json(feed(featuredMovies(r.country()), r));
		case "/api/celebrity/feed":
			return Answer.json(celebrityFeed(r));
		case "/api/genre/list":
		case "/api/browse/genres":
			return Answer.json(genreList(r));
		case "/api/genre/movies":
		case "/api/browse":
		case "/api/provider/movies":
		case "/api/movie/may_also_like":
			return Answer.json(movieList(r));
		case "/api/genre/browse":
			return Answer.json(phoneGenreMovies(r));
		case "/api/movie/details":
			return details(r);
		case "/api/movie/feed":
			return Answer.json(watchNow(r));
		case "/api/video/details":
			return videoDetails(r);
		case "/api/video/uuid":
			return Answer.json(videoUuid(r));
		case "/api/related":
			return Answer.json(related(r));
		case "/api/tv":
			return r.params.containsKey("show_mid") ? Answer.json(tvShow(r)) : Answer.json(tvShows(r));
		case "/api/search":
			return Answer.json(search(r));
		case "/api/videos":
			return Answer.json(videos(r));
		case "/api/trailers":
		case "/api/clips":
			return Answer.json(phoneVideos(r, r.path.equals("/api/clips")));
		case "/get_video_info":
			return new Answer(200, "application/x-www-form-urlencoded", videoInfo(r).getBytes(StandardCharsets.UTF_8));
		case "/youtube/search":
			return new Answer(200, "text/xml; charset=utf-8",
					youtubeSearch(r).getBytes(StandardCharsets.UTF_8));
		default:
			return new Answer(404, "text/plain", ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- the RSS feeds: featured rows, web videos and the per-country lists behind the rows ----

	private Answer rss(Request r) {
		switch (r.get("id")) {
		case "702": {
			List<Object> items = Json.arr();
			for (Catalogue.Row row : catalogue.rows) {
				items.add(Json.obj().put("title", row.title).put("link", r.base + row.link)
						.put("target_id", row.targetId).put("target_type", row.targetType)
						.put("view_type", row.viewType));
			}
			return Answer.json(Json.obj().put("items", items));
		}
		case "483": {
			List<Object> items = Json.arr();
			for (Catalogue.Web web : catalogue.webs) {
				String src = web.file.startsWith("youtube:") ? "//www.youtube.com/embed/" + web.file.substring(8)
						: r.base.substring("http:".length()) + "/media/" + web.file;
				items.add(Json.obj().put("title", web.title)
						.put("description", "<iframe width=\"640\" height=\"360\" src=\"" + src
								+ "\" frameborder=\"0\" allowfullscreen></iframe>")
						.put("thumbnail_url", r.img(web.guid)).put("movie_type", web.kind));
			}
			return Answer.json(Json.obj().put("items", items));
		}
		case "710":
		case "720":
		case "730":
		case "740": {
			// one item per country, linking to that country's list (feed id + 1)
			int next = Integer.parseInt(r.get("id")) + 1;
			List<Object> items = Json.arr();
			for (String c : COUNTRIES) {
				items.add(Json.obj().put("title", c).put("description", c)
						.put("link", r.base + "/rss/?id=" + next + "&country=" + c + (next == 711 ? "&type=json" : ""))
						.put("target_id", "").put("target_type", 13).put("view_type", 0));
			}
			return Answer.json(Json.obj().put("items", items));
		}
		case "711":
			return Answer.json(feed(featuredMovies(r.country()), r));
		case "721": {
			List<Catalogue.Movie> popular = new ArrayList<Catalogue.Movie>();
			for (Catalogue.Movie m : catalogue.movies) {
				if (m.free && inCountry(m.countries, r.country())) {
					popular.add(m);
				}
			}
			// At most fifteen free movies, in catalogue order and not sorted.
			return Answer.json(feed(popular.subList(0, Math.min(15, popular.size())), r));
		}
		case "731":
			return Answer.json(celebrityFeed(r));
		case "741": {
			List<Object> items = Json.arr();
			for (Catalogue.Show s : catalogue.shows) {
				if (inCountry(s.countries, r.country())) {
					items.add(feedItem(s.mid, s.title, s.description, r.img(s.mid), r));
				}
			}
			return Answer.json(Json.obj().put("items", items));
		}
		default:
			return Answer.json(404, Json.obj().put("items", Json.arr()));
		}
	}

	/** The newest twelve movies of a country. */
	private List<Catalogue.Movie> featuredMovies(String country) {
		List<Catalogue.Movie> list = new ArrayList<Catalogue.Movie>();
		for (Catalogue.Movie m : catalogue.movies) {
			if (inCountry(m.countries, country)) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<Catalogue.Movie>() {
			@Override
			public int compare(Catalogue.Movie a, Catalogue.Movie b) {
				// Newest first, by plain string comparison of the release dates.
				return b.releaseDate.compareTo(a.releaseDate);
			}
		});
		return list.subList(0, Math.min(12, list.size()));
	}

	/** The RSS-style feed ParseFeatureMovies reads; titles carry the year. */
	private Json.Obj feed(List<Catalogue.Movie> movies, Request r) {
		List<Object> items = Json.arr();
		for (Catalogue.Movie m : movies) {
			items.add(feedItem(m.guid, m.title + " (" + m.year() + ")", m.description, r.img(m.guid), r));
		}
		return Json.obj().put("items", items);
	}

	private Json.Obj feedItem(String id, String title, String description, String thumbnail, Request r) {
		return Json.obj().put("guid", Json.obj().put("value", id).put("isPermaLink", false)).put("title", title)
				.put("link", r.base + "/api/movie/details?guid=" + id).put("description", description)
				.put("thumbnail", Arrays.asList(Json.obj().put("width", 160).put("height", 120).put("url", thumbnail)));
	}

	/** The celebrities playing in a movie of the country asked for. */
	private Json.Obj celebrityFeed(Request r) {
		List<Object> items = Json.arr();
		for (Catalogue.Celebrity c : catalogue.celebrities) {
			for (Catalogue.Movie m : catalogue.movies) {
				if (m.cast.contains(c.mid) && inCountry(m.countries, r.country())) {
					items.add(feedItem(c.mid, c.name, c.description, r.img(c.mid), r));
					break;
				}
			}
		}
		return Json.obj().put("items", items);
	}

	// ---- genres and movie lists ----

	private Json.Obj genreList(Request r) {
		Set<String> genres = new LinkedHashSet<String>();
		for (Catalogue.Movie m : catalogue.movies) {
			if (inCountry(m.countries, r.country())) {
				genres.addAll(m.genres);
			}
		}
		List<Object> items = Json.arr();
		for (String g : genres) {
			String key = g.toLowerCase(Locale.ROOT).replace(' ', '_');
			items.add(Json.obj().put("guid", Json.obj().put("value", key).put("isPermaLink", true))
					.put("title", "Full Length " + g).put("link", r.base + "/api/browse?genre=" + key));
		}
		return Json.obj().put("items", items);
	}

	/** The movies a list request asks for: genre, country, free flag and provider. */
	private List<Catalogue.Movie> selectMovies(Request r) {
		Set<String> genres = r.genres();
		String provider = PROVIDER_UUIDS.get(r.get("provider_uuid"));
		// An unknown or absent provider_uuid maps to null, which means no provider filter.
		boolean free = r.get("free").equals("true") || r.get("purchase_option").equals("free");
		List<Catalogue.Movie> list = new ArrayList<Catalogue.Movie>();
		for (Catalogue.Movie m : catalogue.movies) {
			if (!inCountry(m.countries, r.country()) || (free && !m.free)
					|| (provider != null && !m.providers.contains(provider))) {
				continue;
			}
			if (genres.isEmpty() || !Collections.disjoint(genres, lower(m.genres))) {
				list.add(m);
			}
		}
		return list;
	}

	/** A page of movies and the paging entry {"next_offset","total"} (see pageEntry). */
	private List<Object> movieList(Request r) {
		List<Catalogue.Movie> all = selectMovies(r);
		int offset = Math.max(0, r.getInt("offset", 0));
		int limit = r.getInt("limit", MOVIE_PAGE);
		List<Object> out = Json.arr();
		for (Catalogue.Movie m : page(all, offset, limit)) {
			out.add(Json.obj().put("guid", m.guid).put("mid", m.mid).put("title", m.title + " (" + m.year() + ")")
					.put("link", r.base + "/api/movie/details?guid=" + m.guid).put("thumbnail_url", r.img(m.guid))
					.put("release_date", m.releaseDate));
		}
		out.add(pageEntry(offset, limit, all.size()));
		return out;
	}

	/** The phone's genre page: plain titles and a trailing {"next_page_key"} while more remain. */
	private List<Object> phoneGenreMovies(Request r) {
		List<Catalogue.Movie> all = selectMovies(r);
		int offset = Math.max(0, r.getInt("next_page", 0));
		List<Object> out = Json.arr();
		for (Catalogue.Movie m : page(all, offset, PHONE_PAGE)) {
			out.add(Json.obj().put("title", m.title).put("release_date", m.releaseDate).put("mid", m.mid)
					.put("thumbnail_url", r.img(m.guid)).put("link", r.base + "/api/movie/details?guid=" + m.guid)
					.put("guid", m.guid));
		}
		if (offset + PHONE_PAGE < all.size()) {
			out.add(Json.obj().put("next_page_key", String.valueOf(offset + PHONE_PAGE)));
		}
		return out;
	}

	/**
	 * An offset past the end gives an empty page, and a negative limit counts as zero, so subList
	 * never throws. Example: 25 items, offset 20, limit 10 gives items 20 to 24.
	 */
	private static <T> List<T> page(List<T> all, int offset, int limit) {
		int from = Math.min(offset, all.size());
		return all.subList(from, Math.min(all.size(), from + Math.max(0, limit)));
	}

	/**
	 * The paging entry: next_offset is where the next page starts; on the last page it is
	 * total + 1, since the app asks for more while next_offset <= total.
	 */
	private static Json.Obj pageEntry(int offset, int limit, int total) {
		// Offset 10, limit 10, total 25 gives 20; offset 20 gives 26, which ends the paging.
		int next = offset + limit < total ? offset + limit : total + 1;
		return Json.obj().put("next_offset", next).put("total", total);
	}

	// ---- details ----

	private Answer details(Request r) {
		String id = r.get("guid");
		Catalogue.Movie m = catalogue.movie(id);
		if (m != null) {
			Json.Obj genres = Json.obj();
			for (int i = 0; i < m.genres.size(); i++) {
				genres.put("g" + (i + 1), Json.obj().put("name", m.genres.get(i)));
			}
			Json.Obj film = Json.obj()
					.put("runtime", Json.obj().put("r1",
							Json.obj().put("film", Json.obj().put("film_cut", Json.obj().put("runtime", m.runtime)))))
					.put("genre", genres);
			return Answer.json(Json.obj().put("guid", m.guid).put("mid", m.mid).put("title", m.title)
					.put("description", m.description).put("release_date", m.releaseDate)
					.put("thumbnail_url", r.img(m.guid)).put("link", r.base + "/api/movie/details?guid=" + m.guid)
					.put("ovg_ci", CI_MOVIE).put("ovg_category", "movies").put("film", Json.obj().put("film", film))
					.put("cast", cast(m.cast)));
		}
		Catalogue.Celebrity c = catalogue.celebrity(id);
		if (c != null) {
			return Answer.json(Json.obj().put("mid", c.mid).put("title", c.name).put("description", c.description)
					.put("thumbnail_url", r.img(c.mid)).put("ovg_ci", CI_CELEB).put("ovg_category", "celebrity")
					.put("related_topics", relatedTopics(c)));
		}
		Catalogue.Show s = catalogue.show(id);
		if (s != null) {
			// A show with no seasons reports a fixed date; otherwise it reports the air date of
			// its first season in file order.
			String first = s.seasons.isEmpty() ? "2000-01-01" : s.seasons.get(0).airDate;
			return Answer.json(Json.obj().put("guid", s.guid).put("mid", s.mid).put("title", s.title)
					.put("description", s.description).put("release_date", first).put("thumbnail_url", r.img(s.mid))
					.put("ovg_ci", CI_TV).put("ovg_category", "tv").put("cast", cast(s.cast)));
		}
		Catalogue.Season se = catalogue.season(id);
		if (se != null) {
			return Answer.json(Json.obj().put("guid", se.guid).put("mid", se.mid).put("title", se.title)
					.put("description", se.show.description).put("release_date", se.airDate)
					.put("thumbnail_url", r.img(se.mid)).put("ovg_ci", CI_TV_SEASON).put("ovg_category", "tv")
					.put("show_mid", se.show.mid).put("season_number", String.valueOf(se.number)));
		}
		Catalogue.Episode e = catalogue.episode(id);
		if (e != null) {
			return Answer.json(Json.obj().put("guid", e.guid).put("mid", e.mid).put("title", e.title)
					.put("description", e.description).put("release_date", e.airDate).put("thumbnail_url", r.img(e.mid))
					.put("ovg_ci", CI_TV_SEASON).put("ovg_category", "tv").put("show_mid", e.season.show.mid)
					.put("season_number", String.valueOf(e.season.number))
					.put("episode_number", String.valueOf(e.number)));
		}
		return Answer.json(404, Json.obj());
	}

	/** The cast as parseCelebsnMore reads it: [{"actor":{"<mid>":{"name","has_image"?}}}]. */
	private List<Object> cast(List<String> mids) {
		List<Object> out = Json.arr();
		for (String mid : mids) {
			Catalogue.Celebrity c = catalogue.celebrity(mid);
			// Each cast mid must name a celebrity in the file; an unknown one leaves c null, and
			// the request ends as a 500.
			Json.Obj actor = Json.obj().put("name", c.name);
			if (c.hasImage) {
				actor.put("has_image", "1");
			}
			out.add(Json.obj().put("actor", Json.obj().put(c.mid, actor)));
		}
		return out;
	}

	/** The movies a celebrity plays in and the co-stars of those movies. */
	private List<Object> relatedTopics(Catalogue.Celebrity c) {
		Set<String> costars = new LinkedHashSet<String>();
		List<Object> out = Json.arr();
		for (Catalogue.Movie m : catalogue.movies) {
			if (m.cast.contains(c.mid)) {
				out.add(Json.obj().put("mid", m.mid).put("name", m.title).put("has_image", m.mid));
				costars.addAll(m.cast);
			}
		}
		costars.remove(c.mid);
		for (String mid : costars) {
			Catalogue.Celebrity x = catalogue.celebrity(mid);
			Json.Obj topic = Json.obj().put("mid", x.mid).put("name", x.name);
			if (x.hasImage) {
				topic.put("has_image", x.mid);
			}
			out.add(topic);
		}
		return out;
	}

	// ---- playing: watch-now feed, video details, playable uuids, related videos ----

	/** A playable item by guid: a video, a full-length movie or an episode. */
	private static final class Playable {
		String guid, title, file, description, kind;
	}

	private Playable playable(String guid) {
		Playable p = new Playable();
		p.guid = guid;
		Catalogue.Video v = catalogue.video(guid);
		Catalogue.Movie m = catalogue.movie(guid);
		Catalogue.Episode e = catalogue.episode(guid);
		if (v != null) {
			p.title = v.title;
			p.file = v.file;
			p.description = v.description;
			p.kind = v.tags.get(0).endsWith("trailer") ? "trailer" : "clip";
		} else if (m != null && m.guid.equals(guid)) {
			p.title = m.title;
			p.file = m.guid + ".mp4";
			p.description = m.description;
			p.kind = "full_length";
		} else if (e != null && e.guid.equals(guid)) {
			p.title = e.season.show.title + " - " + e.title;
			p.file = e.guid + ".mp4";
			p.description = e.description;
			p.kind = "full_length";
		} else {
			return null;
		}
		return p;
	}

	private List<Object> watchNow(Request r) {
		Catalogue.Movie m = catalogue.movie(r.get("guid"));
		List<Object> out = Json.arr();
		if (m != null && m.free && inCountry(m.countries, r.country())) {
			out.add(Json.obj().put("video_uuid", m.guid).put("title", m.title)
					.put("stored_thumbnails", Json.obj().put("default", r.img(m.guid))));
		}
		return out;
	}

	private Answer videoDetails(Request r) {
		Playable p = playable(r.get("video_uuid"));
		if (p == null) {
			return Answer.json(404, Json.obj());
		}
		Json.Obj o = Json.obj().put("video_uuid", p.guid).put("title", p.title).put("description", p.description)
				.put("thumbnail_url", r.img(p.guid))
				.put("ads", Json.obj().put("jw_player_ad_tag", r.base + "/ads?sz=[PLAYER_WIDTH]x[PLAYER_HEIGHT]&url=[REFERRER_URL]"));
		if (p.file.startsWith("youtube:")) {
			o.put("video_file", "<iframe width=\"640\" height=\"360\" src=\"http://www.youtube.com/embed/"
					+ p.file.substring(8) + "\" frameborder=\"0\" allowfullscreen></iframe>");
		} else {
			o.put("video_file", r.base + "/media/" + p.file);
		}
		return Answer.json(o);
	}

	private List<Object> videoUuid(Request r) {
		List<Object> out = Json.arr();
		Catalogue.Movie m = catalogue.movie(r.get("guid"));
		// The episode is looked up from the tags parameter. A free movie in the country wins over
		// any episode.
		Catalogue.Episode e = catalogue.episode(r.get("tags"));
		boolean subs = r.get("purchase_options").contains("subs_stream");
		if (m != null && m.free && inCountry(m.countries, r.country())) {
			out.add(Json.obj().put("video_uuid", m.guid));
		} else if (e != null && inCountry(e.season.show.countries, r.country()) && (e.season.show.free || (subs && !e.season.show.providers.isEmpty()))) {
			out.add(Json.obj().put("video_uuid", e.guid));
		}
		return out;
	}

	/**
	 * Related videos of a season, episode or movie: first the deep links (where else it can be
	 * watched), then the videos, then {"next_start_column":"null"}.
	 */
	private List<Object> related(Request r) {
		String guid = r.get("guid");
		Catalogue.Season se = catalogue.season(guid);
		Catalogue.Episode e = catalogue.episode(guid);
		Catalogue.Movie m = catalogue.movie(guid);
		List<Object> out = Json.arr();
		if (se == null && e != null) {
			se = e.season;
		}
		List<String> about = new ArrayList<String>();
		List<Playable> items = new ArrayList<Playable>();
		boolean free;
		List<String> providers;
		if (se != null) {
			free = se.show.free;
			providers = se.show.providers;
			about.add(se.show.mid);
			about.add(se.mid);
			for (Catalogue.Episode x : se.episodes) {
				// Leaves the asked episode out of its own season. The identity test works because
				// every object comes from the one catalogue.
				if (x != e) {
					items.add(playable(x.guid));
				}
			}
		} else if (m != null) {
			free = m.free;
			providers = m.providers;
			about.add(m.mid);
		} else {
			return out;
		}
		for (Catalogue.Video v : catalogue.videos) {
			if (!Collections.disjoint(v.about, about)) {
				items.add(playable(v.guid));
			}
		}
		// With no purchase_options at all, both free and subscription links are offered; an empty
		// value offers neither.
		String options = r.params.containsKey("purchase_options") ? r.get("purchase_options") : "free|subs_stream";
		Json.Obj links = Json.obj();
		boolean any = false;
		if (free && options.contains("free")) {
			links.put("deep_link_free_full", Json.obj().put("affiliate_name", catalogue.freeSite)
					.put("link", r.base + "/watch/" + guid).put("affiliate_icon", r.base + "/img/free.png"));
			any = true;
		}
		if (options.contains("subs_stream")) {
			for (String p : providers) {
				String key = p.replace(' ', '_');
				links.put("deep_link_subs_stream_" + key, Json.obj().put("affiliate_name", providerName(p))
						.put("link", r.base + "/provider/" + key + "/" + guid)
						.put("affiliate_icon", r.base + "/img/" + key + ".png"));
				any = true;
			}
		}
		if (any) {
			out.add(links);
		}
		for (Playable p : items) {
			out.add(Json.obj().put("title", p.title).put("video_uuid", p.guid).put("link", link(r, p.guid, p.file))
					.put("stored_thumbnails", Json.obj().put("default", r.img(p.guid)))
					.put("description", p.description).put("movie_type", p.kind));
		}
		// This is the literal text "null", not a JSON null.
		out.add(Json.obj().put("next_start_column", "null"));
		return out;
	}

	// ---- TV ----

	private List<Object> tvShows(Request r) {
		Set<String> genres = r.genres();
		boolean free = r.get("purchase_option").equals("free");
		List<Catalogue.Show> all = new ArrayList<Catalogue.Show>();
		for (Catalogue.Show s : catalogue.shows) {
			if (inCountry(s.countries, r.country()) && (!free || s.free)
					&& (genres.isEmpty() || !Collections.disjoint(genres, lower(s.genres)))) {
				all.add(s);
			}
		}
		int offset = Math.max(0, r.getInt("offset", 0));
		int limit = r.getInt("limit", MOVIE_PAGE);
		List<Object> out = Json.arr();
		for (Catalogue.Show s : page(all, offset, limit)) {
			out.add(Json.obj().put("mid", s.mid).put("title", s.title).put("thumbnail_url", r.img(s.mid))
					.put("tv_type", "show").put("description", s.description));
		}
		out.add(pageEntry(offset, limit, all.size()));
		return out;
	}

	/** The seasons of a show (show_mid may also name one of its seasons), episodes as stored. */
	private Json.Obj tvShow(Request r) {
		String mid = r.get("show_mid");
		Catalogue.Show show = catalogue.show(mid);
		if (show == null && catalogue.season(mid) != null) {
			show = catalogue.season(mid).show;
		}
		List<Object> seasons = Json.arr();
		if (show != null) {
			for (Catalogue.Season se : show.seasons) {
				List<Object> episodes = Json.arr();
				for (Catalogue.Episode e : se.episodes) {
					episodes.add(Json.obj().put("mid", e.mid).put("guid", e.guid).put("title", e.title)
							.put("episode_number", e.number).put("air_date", e.airDate)
							.put("thumbnail_url", r.img(e.mid)).put("description", e.description));
				}
				seasons.add(Json.obj().put("mid", se.mid).put("title", se.title).put("guid", se.guid)
						.put("season_number", se.number).put("air_date", se.airDate)
						.put("episode_count", se.episodes.size()).put("episodes", episodes));
			}
		}
		return Json.obj().put("seasons", seasons);
	}

	// ---- search ----

	/** Movies, celebrities, TV shows and seasons whose name holds q; TV shows are sent as ["tv","movies"]. */
	private Json.Obj search(Request r) {
		String q = r.get("q").trim().toLowerCase(Locale.ROOT);
		List<Json.Obj> all = new ArrayList<Json.Obj>();
		if (!q.isEmpty()) {
			for (Catalogue.Movie m : catalogue.movies) {
				if (m.title.toLowerCase(Locale.ROOT).contains(q)) {
					all.add(searchItem(Arrays.asList("movies"), m.title, m.mid, m.description, r.img(m.mid)));
				}
			}
			for (Catalogue.Celebrity c : catalogue.celebrities) {
				if (c.name.toLowerCase(Locale.ROOT).contains(q)) {
					all.add(searchItem(Arrays.asList("celebrity"), c.name, c.mid, c.description, r.img(c.mid)));
				}
			}
			for (Catalogue.Show s : catalogue.shows) {
				if (s.title.toLowerCase(Locale.ROOT).contains(q)) {
					all.add(searchItem(Arrays.asList("tv", "movies"), s.title, s.mid, s.description, r.img(s.mid)));
				}
			}
			for (Catalogue.Show s : catalogue.shows) {
				for (Catalogue.Season se : s.seasons) {
					if (se.title.toLowerCase(Locale.ROOT).contains(q)) {
						all.add(searchItem(Arrays.asList("tv"), se.title, se.mid, s.description, r.img(se.mid)));
					}
				}
			}
		}
		List<Object> data = Json.arr();
		data.addAll(page(all, Math.max(0, r.getInt("offset", 0)), r.getInt("limit", MOVIE_PAGE)));
		return Json.obj().put("data", data);
	}

	private static Json.Obj searchItem(List<String> categories, String title, String mid, String description,
			String image) {
		return Json.obj().put("category", categories).put("title", title).put("mid", mid)
				.put("description", description).put("image", image);
	}

	// ---- videos ----

	/**
	 * Videos by tags ("|" between alternatives; a tag also matches the longer tags it starts, so
	 * "/m/c06" matches "/m/c06:news") or by related_mid, paged by offset with {"next_offset","total"}
	 * and {"next_start_column"} (the next offset as text, "null" on the last page). A celebrity's own
	 * clips or news (tags naming a mid) come two a page, so the celebrity page's rows show paging.
	 */
	private List<Object> videos(Request r) {
		List<Catalogue.Video> all = new ArrayList<Catalogue.Video>();
		String related = r.get("related_mid");
		List<String> wanted = new ArrayList<String>();
		for (String t : r.get("tags").split("\\|")) {
			if (!t.trim().isEmpty()) {
				wanted.add(t.trim());
			}
		}
		for (Catalogue.Video v : catalogue.videos) {
			if (inCountry(v, r.country()) && (!related.isEmpty() ? relatedTo(v, related) : tagged(v, wanted))) {
				all.add(v);
			}
		}
		int offset = Math.max(0, r.getInt("offset", 0));
		// Tags starting with "/m/" default to two videos a page; a limit parameter still overrides
		// that.
		int limit = r.getInt("limit", r.get("tags").startsWith("/m/") ? CELEBRITY_VIDEO_PAGE : VIDEO_PAGE);
		List<Object> out = Json.arr();
		for (Catalogue.Video v : page(all, offset, limit)) {
			out.add(Json.obj().put("title", v.title).put("video_uuid", v.guid).put("link", link(r, v.guid, v.file))
					.put("stored_thumbnails", Json.obj().put("default", r.img(v.guid)))
					.put("description", v.description));
		}
		out.add(pageEntry(offset, limit, all.size()));
		// Example: 25 videos, offset 20, limit 25 gives "null"; offset 0, limit 2 gives "2".
		out.add(Json.obj().put("next_start_column", offset + limit < all.size() ? String.valueOf(offset + limit) : "null"));
		return out;
	}

	/** A video's link: a YouTube address for a YouTube video (the player then plays it through YouTube). */
	private static String link(Request r, String guid, String file) {
		return file.startsWith("youtube:") ? "http://www.youtube.com/watch?v=" + file.substring(8)
				: r.base + "/api/video/details?video_uuid=" + guid;
	}

	private static boolean tagged(Catalogue.Video v, List<String> wanted) {
		for (String w : wanted) {
			for (String t : v.tags) {
				if (t.equals(w) || t.startsWith(w + ":")) {
					return true;
				}
			}
		}
		return false;
	}

	/** A video about the celebrity or about a movie the celebrity plays in. */
	private boolean relatedTo(Catalogue.Video v, String mid) {
		for (String a : v.about) {
			Catalogue.Movie m = catalogue.movie(a);
			if (a.equals(mid) || (m != null && m.cast.contains(mid))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The phone's trailers and clips, paged by start_column (the offset as text). The last element
	 * (the last video, or a bare object when there is none) carries next_start_column. Trailers: the last page echoes the start asked for. Clips: a page
	 * with videos always names the next start; the empty page after the end echoes it.
	 */
	private List<Object> phoneVideos(Request r, boolean clips) {
		String start = r.get("start_column");
		int offset;
		try {
			offset = start.isEmpty() ? 0 : Integer.parseInt(start);
		} catch (NumberFormatException e) {
			// An unparsable start_column pages past the end, giving an empty page that echoes it
			// back.
			offset = Integer.MAX_VALUE;
		}
		List<Catalogue.Video> all = new ArrayList<Catalogue.Video>();
		for (Catalogue.Video v : catalogue.videos) {
			if (v.tags.contains(r.get("type")) && inCountry(v, r.country())) {
				all.add(v);
			}
		}
		List<Catalogue.Video> shown = page(all, offset, PHONE_PAGE);
		boolean more = clips ? !shown.isEmpty() : offset + PHONE_PAGE < all.size();
		// Example with 15 videos: a trailers request for "10" shows 5 and gets "10" back. Clips
		// for "10" gets "15"; then "15" gives an empty page with "15".
		String next = more ? String.valueOf(offset + shown.size()) : start;
		List<Object> out = Json.arr();
		for (Catalogue.Video v : shown) {
			Json.Obj item = Json.obj().put("title", v.title)
					.put("stored_thumbnails", Json.obj().put("default", r.img(v.guid))).put("video_uuid", v.guid);
			out.add(v == shown.get(shown.size() - 1) ? item.put("next_start_column", next) : item);
		}
		if (shown.isEmpty()) {
			out.add(Json.obj().put("next_start_column", next));
		}
		return out;
	}

	// ---- YouTube: video info (form-encoded) and search (XML) ----

	/**
	 * The streams of a video, asked by its YouTube id or its guid (named by the YouTube id if it has one), as
	 * "status=ok&url_18=<encoded url>&url_22=<encoded url>"; an unknown id has none.
	 */
	private String videoInfo(Request r) {
		String id = r.get("video_id");
		for (Catalogue.Video v : catalogue.videos) {
			if (v.guid.equals(id) || v.file.equals("youtube:" + id)) {
				String name = v.file.startsWith("youtube:") ? v.file.substring(8) : id;
				return "status=ok&video_id=" + encode(id) + "&url_18=" + encode(r.base + "/media/" + name + ".mp4")
						+ "&url_22=" + encode(r.base + "/media/" + name + "_hd.mp4");
			}
		}
		return "status=fail&errorcode=150&reason=" + encode("This video is unavailable.");
	}

	/**
	 * Videos whose title holds every word of q, as
	 * <feed><entry><videoid/><title/><thumbnail/></entry>...</feed>; the id is the YouTube id of a
	 * YouTube video, otherwise the video guid (both known to get_video_info).
	 */
	private String youtubeSearch(Request r) {
		// Splits on runs of spaces and "+". An empty q gives [""], which every title contains, so
		// every video matches.
		String[] words = r.get("q").toLowerCase(Locale.ROOT).split("[\\s+]+");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed>\n");
		for (Catalogue.Video v : catalogue.videos) {
			String title = v.title.toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String w : words) {
				all &= title.contains(w);
			}
			if (!all) {
				continue;
			}
			String id = v.file.startsWith("youtube:") ? v.file.substring(8) : v.guid;
			xml.append("<entry><videoid>").append(xml(id)).append("</videoid><title>").append(xml(v.title))
					.append("</title><thumbnail>").append(xml(r.img(v.guid))).append("</thumbnail></entry>\n");
		}
		return xml.append("</feed>\n").toString();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	// ---- helpers ----

	private static boolean inCountry(List<String> countries, String country) {
		return country.isEmpty() || countries.contains(country);
	}

	/** A video about movies or shows is seen only where one of them is. */
	private boolean inCountry(Catalogue.Video v, String country) {
		boolean about = false;
		for (String a : v.about) {
			Catalogue.Movie m = catalogue.movie(a);
			Catalogue.Show s = catalogue.show(a);
			// A movie wins over a show with the same id.
			List<String> countries = m != null ? m.countries : s != null ? s.countries : null;
			if (countries != null) {
				if (inCountry(countries, country)) {
					return true;
				}
				about = true;
			}
		}
		// A video that names no known movie or show is seen in every country.
		return !about;
	}

	private static List<String> lower(List<String> values) {
		List<String> out = new ArrayList<String>();
		for (String v : values) {
			out.add(v.toLowerCase(Locale.ROOT));
		}
		return out;
	}

	/** A provider's display name: "hulu plus" gives "Hulu Plus", "hbo" gives "HBO". */
	private static String providerName(String provider) {
		if (provider.equals("hbo")) {
			return "HBO";
		}
		StringBuilder out = new StringBuilder();
		for (String w : provider.split(" ")) {
			// Each word needs at least one character; a doubled space would make charAt(0) throw.
			out.append(out.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		}
		return out.toString();
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

/*
 * Reads a UTF-8 line file into in-memory lists that CatalogueServer filters. Each non-blank line
 * not starting with "#" is split on "|", and its first field names the record kind; an unknown
 * kind stops the load with an IOException. Lookups scan the lists in file order.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the app's catalogue web API (see CatalogueServer): the invented
 * catalogue, read from the line file /stubserver/catalogue.txt (its format is described at its
 * top).
 */
final class Catalogue {

	static final class Celebrity {
		String mid, name, description;
		boolean hasImage;
	}

	static final class Movie {
		String guid, mid, title, releaseDate, runtime, description;
		List<String> genres, countries, providers, cast;
		boolean free;

		String year() {
			// Needs at least four characters of release date.
			return releaseDate.substring(0, 4);
		}
	}

	static final class Show {
		String guid, mid, title, description;
		List<String> genres, countries, providers, cast;
		boolean free;
		final List<Season> seasons = new ArrayList<Season>();
	}

	static final class Season {
		Show show;
		String guid, mid, title, airDate;
		int number;
		final List<Episode> episodes = new ArrayList<Episode>();
	}

	static final class Episode {
		Season season;
		String guid, mid, title, airDate, description;
		int number;
	}

	static final class Video {
		String guid, title, file, description;
		List<String> tags, about;
	}

	static final class Web {
		String guid, title, kind, file;
	}

	static final class Row {
		String title, targetId, link;
		int targetType, viewType;
	}

	final List<Celebrity> celebrities = new ArrayList<Celebrity>();
	final List<Movie> movies = new ArrayList<Movie>();
	final List<Show> shows = new ArrayList<Show>();
	final List<Video> videos = new ArrayList<Video>();
	final List<Web> webs = new ArrayList<Web>();
	final List<Row> rows = new ArrayList<Row>();
	String freeSite;

	static Catalogue load(InputStream in) throws IOException {
		Catalogue c = new Catalogue();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// The -1 keeps trailing empty fields, so "free|" still has an f[1].
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "celebrity": {
				Celebrity x = new Celebrity();
				x.mid = f[1];
				x.name = f[2];
				x.hasImage = f[3].equals("y");
				x.description = f[4];
				c.celebrities.add(x);
				break;
			}
			case "movie": {
				Movie x = new Movie();
				x.guid = f[1];
				x.mid = f[2];
				x.title = f[3];
				x.releaseDate = f[4];
				x.genres = list(f[5]);
				x.countries = list(f[6]);
				x.runtime = f[7];
				x.free = f[8].equals("y");
				x.providers = list(f[9]);
				x.cast = list(f[10]);
				x.description = f[11];
				c.movies.add(x);
				break;
			}
			case "show": {
				Show x = new Show();
				x.guid = f[1];
				x.mid = f[2];
				x.title = f[3];
				x.genres = list(f[4]);
				x.countries = list(f[5]);
				x.free = f[6].equals("y");
				x.providers = list(f[7]);
				x.cast = list(f[8]);
				x.description = f[9];
				c.shows.add(x);
				break;
			}
			case "season": {
				Season x = new Season();
				// A season attaches to a show read earlier, so the parent line must come first;
				// otherwise show is null and add throws NullPointerException.
				x.show = c.show(f[1]);
				x.guid = f[2];
				x.mid = f[3];
				x.number = Integer.parseInt(f[4]);
				x.title = f[5];
				x.airDate = f[6];
				x.show.seasons.add(x);
				break;
			}
			case "episode": {
				Episode x = new Episode();
				x.season = c.season(f[1]);
				x.guid = f[2];
				x.mid = f[3];
				x.number = Integer.parseInt(f[4]);
				x.title = f[5];
				x.airDate = f[6];
				x.description = f[7];
				x.season.episodes.add(x);
				break;
			}
			case "video": {
				Video x = new Video();
				x.guid = f[1];
				x.tags = list(f[2]);
				x.title = f[3];
				x.about = list(f[4]);
				x.file = f[5];
				x.description = f[6];
				c.videos.add(x);
				break;
			}
			case "web": {
				Web x = new Web();
				x.guid = f[1];
				x.title = f[2];
				x.kind = f[3];
				x.file = f[4];
				c.webs.add(x);
				break;
			}
			case "row": {
				Row x = new Row();
				x.title = f[1];
				x.targetType = Integer.parseInt(f[2]);
				x.targetId = f[3];
				x.viewType = Integer.parseInt(f[4]);
				x.link = f[5];
				c.rows.add(x);
				break;
			}
			case "free":
				c.freeSite = f[1];
				break;
			default:
				throw new IOException("unknown record: " + line);
			}
		}
		return c;
	}

	private static List<String> list(String field) {
		if (field.isEmpty()) {
			return Collections.emptyList();
		}
		return Arrays.asList(field.split(","));
	}

	Celebrity celebrity(String mid) {
		for (Celebrity x : celebrities) {
			if (x.mid.equals(mid)) {
				return x;
			}
		}
		return null;
	}

	/** A movie by guid or mid. */
	Movie movie(String id) {
		for (Movie x : movies) {
			if (x.guid.equals(id) || x.mid.equals(id)) {
				return x;
			}
		}
		return null;
	}

	/** A show by guid or mid. */
	Show show(String id) {
		for (Show x : shows) {
			if (x.guid.equals(id) || x.mid.equals(id)) {
				return x;
			}
		}
		return null;
	}

	/** A season by guid or mid. */
	Season season(String id) {
		for (Show s : shows) {
			for (Season x : s.seasons) {
				if (x.guid.equals(id) || x.mid.equals(id)) {
					return x;
				}
			}
		}
		return null;
	}

	/** An episode by guid or mid. */
	Episode episode(String id) {
		for (Show s : shows) {
			for (Season se : s.seasons) {
				for (Episode x : se.episodes) {
					if (x.guid.equals(id) || x.mid.equals(id)) {
						return x;
					}
				}
			}
		}
		return null;
	}

	Video video(String guid) {
		for (Video x : videos) {
			if (x.guid.equals(guid)) {
				return x;
			}
		}
		return null;
	}
}

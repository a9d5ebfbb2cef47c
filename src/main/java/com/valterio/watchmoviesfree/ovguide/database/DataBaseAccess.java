/*
 * Keeps three SQLite tables: watched movies, watched clips and trailers, and the country codes
 * that onCreate seeds once. The insert methods replace any row with the same guid. The replacement
 * gets a fresh AUTOINCREMENT _id, so readers that order by _id DESC put the latest watch first.
 * Each public method opens the database, does its work and closes it before returning, so no
 * connection is held between calls. getMovieHistoryList reuses getRecent and only renames its
 * fields into MovieData.
 */
package com.valterio.watchmoviesfree.ovguide.database;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

/**
 * The app's SQLite database: the watched movies, the watched videos (clips and trailers) and
 * the supported country codes. Watching an item again moves it to the top of its history; the
 * history lists are newest first.
 */
public class DataBaseAccess extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ovguide.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_RECENT = "recent";
	private static final String TABLE_VIDEO_RECENT = "video_recent";
	private static final String TABLE_COUNTRY_CODE = "country_code";

	/**
	 * onCreate inserts these in this order, and getAllCountryCode returns them in the same order
	 * because it sorts by _id.
	 */
	private static final String[] SUPPORTED_COUNTRIES = { "US", "UK", "AU", "CA", "DE", "CH", "AT" };

	public DataBaseAccess(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// guid is UNIQUE so that CONFLICT_REPLACE in the insert methods can find and drop an
		// earlier row for the same item; SQLite treats NULL guids as distinct, so rows without a
		// guid pile up instead.
		db.execSQL("CREATE TABLE " + TABLE_RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE,"
				+ " title TEXT, imgurl TEXT, link TEXT, year TEXT, video_guid TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_VIDEO_RECENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT UNIQUE,"
				+ " title TEXT, thumbnail_url TEXT, link TEXT, year TEXT, description TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_COUNTRY_CODE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, country TEXT)");
		// Seeding happens only when the database file is first created, so editing
		// SUPPORTED_COUNTRIES does not change the rows of an existing database.
		for (String country : SUPPORTED_COUNTRIES) {
			ContentValues values = new ContentValues();
			values.put("country", country);
			db.insert(TABLE_COUNTRY_CODE, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Adds a watched movie to the movie history. */
	public void insertRecent(RecentDBClass recent) {
		ContentValues values = new ContentValues();
		values.put("guid", recent.guid);
		values.put("title", recent.title);
		values.put("imgurl", recent.imgurl);
		values.put("link", recent.link);
		values.put("year", recent.year);
		values.put("video_guid", recent.video_guid);
		SQLiteDatabase db = getWritableDatabase();
		// Re-watching guid "g1" deletes its old row and inserts a new one with the next _id, so it
		// moves to the top of getRecent.
		db.insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** Adds a watched clip or trailer to the video history. */
	public void insertVideoRecent(MovieData video) {
		ContentValues values = new ContentValues();
		values.put("guid", video.guid);
		values.put("title", video.title);
		values.put("thumbnail_url", video.thumbnailUrl);
		values.put("link", video.link);
		values.put("year", video.year);
		values.put("description", video.description);
		SQLiteDatabase db = getWritableDatabase();
		// Follows the same replace-by-guid rule as insertRecent, applied to the video table.
		db.insertWithOnConflict(TABLE_VIDEO_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** The movie history, newest first. */
	public ArrayList<RecentDBClass> getRecent() {
		ArrayList<RecentDBClass> recentList = new ArrayList<RecentDBClass>();
		SQLiteDatabase db = getReadableDatabase();
		// Passing null for the columns reads every column, which the getColumnIndex lookups below
		// rely on.
		Cursor cursor = db.query(TABLE_RECENT, null, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			RecentDBClass recent = new RecentDBClass();
			recent.guid = cursor.getString(cursor.getColumnIndex("guid"));
			recent.title = cursor.getString(cursor.getColumnIndex("title"));
			recent.imgurl = cursor.getString(cursor.getColumnIndex("imgurl"));
			recent.link = cursor.getString(cursor.getColumnIndex("link"));
			recent.year = cursor.getString(cursor.getColumnIndex("year"));
			recent.video_guid = cursor.getString(cursor.getColumnIndex("video_guid"));
			recentList.add(recent);
		}
		cursor.close();
		db.close();
		return recentList;
	}

	/** The movie history as MovieData, newest first. */
	public ArrayList<MovieData> getMovieHistoryList() {
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		for (RecentDBClass recent : getRecent()) {
			MovieData movie = new MovieData();
			movie.guid = recent.guid;
			movie.title = recent.title;
			movie.thumbnailUrl = recent.imgurl;
			movie.link = recent.link;
			movie.year = recent.year;
			// The stored video_guid becomes video_uuid; description stays unset because the movie
			// table has no such column.
			movie.video_uuid = recent.video_guid;
			movieList.add(movie);
		}
		return movieList;
	}

	/** The video history, newest first. */
	public ArrayList<MovieData> getVideoHistoryList() {
		ArrayList<MovieData> videoList = new ArrayList<MovieData>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_VIDEO_RECENT, null, null, null, null, null, "_id DESC");
		while (cursor.moveToNext()) {
			// The video table stores no video_uuid, so items from this list carry only guid as
			// their id.
			MovieData video = new MovieData();
			video.guid = cursor.getString(cursor.getColumnIndex("guid"));
			video.title = cursor.getString(cursor.getColumnIndex("title"));
			video.thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
			video.link = cursor.getString(cursor.getColumnIndex("link"));
			video.year = cursor.getString(cursor.getColumnIndex("year"));
			video.description = cursor.getString(cursor.getColumnIndex("description"));
			videoList.add(video);
		}
		cursor.close();
		db.close();
		return videoList;
	}

	/** Clears the movie and video history. */
	public void flushDB() {
		// Only the two history tables are emptied; the country codes stay.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_RECENT, null, null);
		db.delete(TABLE_VIDEO_RECENT, null, null);
		db.close();
	}

	/** The supported country codes, none of them checked. */
	public ArrayList<CountryCode> getAllCountryCode() {
		ArrayList<CountryCode> countryList = new ArrayList<CountryCode>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_COUNTRY_CODE, new String[] { "country" }, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			CountryCode countryCode = new CountryCode();
			// Index 0 is the only requested column, country.
			countryCode.country = cursor.getString(0);
			countryList.add(countryCode);
		}
		cursor.close();
		db.close();
		return countryList;
	}

	/** Whether the code is one of the supported country codes. */
	public boolean checkCountryCodeSupported(String country) {
		SQLiteDatabase db = getReadableDatabase();
		// The = comparison uses SQLite's default case-sensitive matching, so "US" is supported but
		// "us" is not.
		Cursor cursor = db.query(TABLE_COUNTRY_CODE, new String[] { "country" }, "country = ?",
				new String[] { country }, null, null, null);
		// Any matching row at all counts as supported.
		boolean supported = cursor.getCount() > 0;
		cursor.close();
		db.close();
		return supported;
	}
}

package com.valterio.watchmoviesfree.ovguide.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valterio.watchmoviesfree.ovguide.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseAccessTest {

	private static RecentDBClass movie(String guid, String title) {
		RecentDBClass recent = new RecentDBClass();
		recent.guid = guid;
		recent.title = title;
		return recent;
	}

	@Test
	public void historyListsNewestFirstOnceEachAndFlushes() {
		DataBaseAccess db = new DataBaseAccess(Robolectric.buildActivity(MainActivity.class).get());
		db.insertRecent(movie("g1", "First"));
		db.insertRecent(movie("g2", "Second"));
		db.insertRecent(movie("g1", "First"));
		assertEquals(2, db.getMovieHistoryList().size());
		assertEquals("First", db.getMovieHistoryList().get(0).title);
		db.flushDB();
		assertTrue(db.getMovieHistoryList().isEmpty());
	}

	@Test
	public void supportedCountries() {
		DataBaseAccess db = new DataBaseAccess(Robolectric.buildActivity(MainActivity.class).get());
		assertEquals(7, db.getAllCountryCode().size());
		assertTrue(db.checkCountryCodeSupported("UK"));
		assertFalse(db.checkCountryCodeSupported("FR"));
	}
}

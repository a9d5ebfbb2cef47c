/*
 * Pull-parses an XML stream of video entries into a list of MovieData, one per entry element, in
 * document order. The current entry object is filled from the videoid, title and thumbnail child
 * elements and added to the list when its end tag is reached.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import android.util.Xml;

import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a YouTube search answer:
 * <feed><entry><videoid>id</videoid><title>..</title><thumbnail>url</thumbnail></entry>...</feed>.
 * Each entry becomes a MovieData whose guid is the video id, marked as a YouTube video.
 */
public class YouTubeXMLParser {

	public ArrayList<MovieData> parse(InputStream in) throws XmlPullParserException, IOException {
		ArrayList<MovieData> videoList = new ArrayList<MovieData>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);

		// Stays null outside an entry, so videoid, title or thumbnail tags found there are
		// skipped.
		MovieData video = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("entry")) {
					video = new MovieData();
					video.isYouTube = true;
					video.movieType = "youtube";
				} else if (video != null && name.equals("videoid")) {
					// nextText returns the element's text and leaves the parser on its end tag, so
					// next() moves past it.
					video.guid = parser.nextText();
				} else if (video != null && name.equals("title")) {
					video.title = parser.nextText();
				} else if (video != null && name.equals("thumbnail")) {
					video.thumbnailUrl = parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
				videoList.add(video);
				video = null;
			}
			eventType = parser.next();
		}
		// A feed with no entry elements gives an empty list.
		return videoList;
	}
}

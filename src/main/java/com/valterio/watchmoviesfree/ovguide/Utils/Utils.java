package com.valterio.watchmoviesfree.ovguide.Utils;

import java.text.SimpleDateFormat;

/**
 * Text helpers shared by the parsers and the views.
 */
public class Utils {

	/** The text with its first letter in upper case, for example "comedy" gives "Comedy". */
	public static String convertFirstLetterToUpperCase(String text) {
		if (text.length() == 0)
			return text;
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	/**
	 * The date rewritten from one SimpleDateFormat pattern into another, for example
	 * ("yyyy-MM-dd", "yyyy", "2010-05-21") gives "2010". A date that does not match inFormat,
	 * or no date, gives "".
	 */
	public static String convertDateFormat(String inFormat, String outFormat, String date) {
		try {
			return new SimpleDateFormat(outFormat).format(new SimpleDateFormat(inFormat).parse(date));
		} catch (Exception e) {
			return "";
		}
	}
}

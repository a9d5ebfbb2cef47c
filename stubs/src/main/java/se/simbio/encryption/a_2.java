// Stand-in for the cipher of the se.simbio "Encryption" library, under the name that
// com.longtailvideo.jwplayer.utils.c uses. It decodes nothing: d(String) always throws, so c.a(String)
// ends in its own catch and returns "".
package se.simbio.encryption;

public class a_2 {

	public String d(String data) {
		throw new UnsupportedOperationException("decodes nothing");
	}
}

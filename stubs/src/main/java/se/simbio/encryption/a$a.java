// Stand-in for the builder of the se.simbio "Encryption" library, under the name that
// com.longtailvideo.jwplayer.utils.c imports. It builds a cipher that decodes nothing.
package se.simbio.encryption;

import java.security.NoSuchAlgorithmException;

public class a$a {

	public static a$a a(String key, String salt, byte[] iv) {
		return new a$a();
	}

	public a$a c(int iterations) {
		return this;
	}

	public a_2 a() throws NoSuchAlgorithmException {
		return new a_2();
	}
}

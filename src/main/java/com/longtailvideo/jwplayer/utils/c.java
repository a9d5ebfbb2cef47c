/*
 * Keeps a process-wide switch that gates logging and holds a cipher for decrypting text. The
 * logging wrappers forward to android.util.Log only while the switch set through a(boolean) is on;
 * otherwise they write nothing and return 0. The cipher is built once in the static block and used
 * by a(String). f and g log nothing whatever the switch says.
 */
package com.longtailvideo.jwplayer.utils;

import android.util.Log;

import java.security.NoSuchAlgorithmException;

import se.simbio.encryption.a$a;

public class c {

    private static final int a_4 = 0;
    /**
     * Volatile, so a change made through a(boolean) on one thread is seen by logging calls on
     * other threads.
     */
    private static volatile boolean c = false;
    /**
     * Stays null if the static block catches NoSuchAlgorithmException; a(String) then fails inside
     * its try and returns an empty string.
     */
    private static se.simbio.encryption.a_2 b;

    // Builds the cipher used to decrypt text in a(String)
    static {
        try {
            b = a$a.a("YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_SALT",
                    new byte[]{-36, -15, 17, -90, 86, 106, -31, 22, -5, -111, 61, -75, -84, 95, 120, -53})
                    .c(1).a();
        } catch (NoSuchAlgorithmException e1) {
            Log.e("", e1.getMessage());
        }
    }

    public static boolean a() {
        return c;
    }

    public static void a(boolean enabled) {
        c = enabled;
    }

    // Returns the decrypted text, or an empty string when the input is empty or cannot be decrypted
    public static String a(String enc) {
        String decrypted = "";
        if (enc != null && ! enc.isEmpty() ) {
            try {
                // Surrounding whitespace is trimmed before decrypting, and any exception here
                // leaves the result as an empty string.
                decrypted = b.d(enc.trim());
            } catch (Exception e) {
            }
        }
        return decrypted;
    }

    public static int a(String tag, String msg) {
        // When enabled, returns Log's own result; when disabled, returns 0 and writes nothing.
        return a() ? Log.v(tag, msg) : 0;
    }

    public static int b(String tag, String msg) {
        return a() ? Log.d(tag, msg) : 0;
    }

    public static int c(String tag, String msg) {
        return a() ? Log.w(tag, msg) : 0;
    }

    public static int d(String tag, String msg) {
        return a() ? Log.i(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return a() ? Log.e(tag, msg) : 0;
    }

    public static int a(String tag, String msg, Exception e) {
        return a() ? Log.e(tag, msg, e) : 0;
    }

    public static String a(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static int f(String tag, String msg) {
        return 0;
    }

    public static int g(String tag, String msg) {
        return 0;
    }
}

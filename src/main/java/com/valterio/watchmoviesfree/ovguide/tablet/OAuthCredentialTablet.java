package com.valterio.watchmoviesfree.ovguide.tablet;

/**
 * Both fields are public, static and non-final, so any assignment changes the value every
 * reader sees for the rest of the process.
 */
public class OAuthCredentialTablet {
    public static String quanCastAPIKeyAndroid = "YOUR_QUANTCAST_API_KEY";
    public static String quanCastAndroidUserIdentifier = "YOUR_QUANTCAST_USER_IDENTIFIER";
}

package com.valterio.watchmoviesfree.ovguide.tablet;

/** The Quantcast API key and user identifier that the activities start Quantcast with. */
public class OAuthCredentialTablet {
    public static String quanCastAPIKeyAndroid = "YOUR_QUANTCAST_API_KEY";
    public static String quanCastAndroidUserIdentifier = "YOUR_QUANTCAST_USER_IDENTIFIER";
}

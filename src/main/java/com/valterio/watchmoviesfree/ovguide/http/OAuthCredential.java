/*
 * Holds three public static, non-final strings: a consumer key, a secret key and a banner ad app
 * ID.
 */
package com.valterio.watchmoviesfree.ovguide.http;

public class OAuthCredential {
    public static String consumerKey = "YOUR_CONSUMER_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String bannerAd_APPID = "YOUR_BANNER_AD_APP_ID";
}

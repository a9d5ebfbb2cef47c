// Stand-in for Google Analytics' Tracker (Google Play services): the app only keeps one in fields and
// calls nothing on it, and analytics send nothing here.
package com.google.android.gms.analytics;

public class Tracker {
}

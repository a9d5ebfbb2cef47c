/*
 * Declares an empty support-library fragment that adds no views or behaviour of its own.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.support.v4.app.Fragment;

public class MovieProviderFragment extends Fragment {
}

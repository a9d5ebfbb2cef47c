/*
 * Fragment that inflates the settings_fragment layout as its view and keeps it in ParentView; its
 * lifecycle and item click methods add nothing beyond the superclass.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valterio.watchmoviesfree.R;

public class CustomGenreFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    View ParentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with a null root and returned as is; the container is not used.
        ParentView = inflater.inflate(R.layout.settings_fragment, null);

        return ParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}

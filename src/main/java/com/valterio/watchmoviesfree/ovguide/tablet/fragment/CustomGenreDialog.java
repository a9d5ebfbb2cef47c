/*
 * Lets the user check genres from the host tablet activity's browse genre list, then reports the
 * checked ones when the dialog's view is torn down. onActivityCreated copies each genre title into
 * a checkable item and binds the items to the list through an adapter. Each tap flips one item's
 * checked flag. onDestroyView joins the adapter's selected keys with "|" and replaces spaces with
 * underscores. It then hands the string to the listener and saves it in app settings, so
 * setCustomGenresSelectedListener must be called before the view is destroyed.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.GenreDialogListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.GenreDailogListItem;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class CustomGenreDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ArrayList<GenreDailogListItem> genreDialogArrayList = new ArrayList<>();

    View parentView;
    MainActivityTablet activity;
    ListView listView;

    GenreDialogListAdapter genreDialogListAdapter;
    CustomGenresSelectedListener customGenresSelectedListener;

    private String TAG="CustomGenreDialog";

    String customGenresString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.custom_genre_dialog, container);
        return parentView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivityTablet, or this cast fails.
        activity = (MainActivityTablet) getActivity();
        listView = (ListView) parentView.findViewById(R.id.featureList);
        listView.setOnItemClickListener(this);
        // Fills the list before the adapter is built, so the first layout shows every genre.
        getCustomGenresList();
        genreDialogListAdapter =  new GenreDialogListAdapter(activity,genreDialogArrayList);
        listView.setAdapter(genreDialogListAdapter);
    }

    /**
     * True only when at least one genre item has been loaded.
     */
    public boolean getGenreDialogArrayList() {
        if (genreDialogArrayList != null && genreDialogArrayList.size() > 0)
            return true;
        return false;
    }

    private void getCustomGenresList(){
        ArrayList<GenreFeed> genresList = activity.browseGenreList ;

        if(genresList != null) {
            // Clearing first keeps titles from doubling if onActivityCreated runs again on this
            // instance.
            genreDialogArrayList.clear();
            for (int i = 0; i < genresList.size(); i++) {
                GenreDailogListItem featureListItem = new GenreDailogListItem();
                featureListItem.setFeatureItem(genresList.get(i).title);
                genreDialogArrayList.add(featureListItem);
            }
        }
        else {
            Log.d(TAG, "Empty generes list ");
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        GenreDialogListAdapter adapter = (GenreDialogListAdapter) adapterView.getAdapter();

        // Any tap turns the custom genre mode on, even one that unchecks an item.
        AppSetting.setMyGenreActive(activity,true);

        // The row position indexes genreDialogArrayList directly, so adapter rows must match this
        // list one to one.
        genreDialogArrayList.get(i).setChecked(!genreDialogArrayList.get(i).isChecked());
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the trailing separator, so "Action|Drama|" becomes "Action|Drama". Null or empty input
     * is returned unchanged.
     */
    public String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? s
                : (s.substring(0, s.length() - 1));
    }
    @Override
    public void onClick(View view) {
        // No view ids are handled, so clicks routed here do nothing.
        switch (view.getId()){
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // If the keys are "Science Fiction" and "Drama", this builds "Science Fiction|Drama|",
        // then "Science_Fiction|Drama". The order follows the JSONObject's key iteration. With
        // nothing selected the result is an empty string.
        JSONObject jsonObject = genreDialogListAdapter.getSelectedFeatures();
        Iterator<String> selectedGenres = jsonObject.keys();
        customGenresString = "";
        while (selectedGenres.hasNext()) {
            customGenresString += selectedGenres.next() + "|";
        }
        customGenresString = removeLastChar(customGenresString);
        customGenresString = customGenresString.replaceAll(" ", "_");

        Log.d("Selected_genres LIST", "===" + customGenresString);

        // The listener is notified before the same string is saved in settings.
        customGenresSelectedListener.onCustomGenresSelected(customGenresString);

        AppSetting.setCustomGenres(activity,customGenresString);
    }

    public void setCustomGenresSelectedListener(CustomGenresSelectedListener customGenresSelectedListener) {
        this.customGenresSelectedListener = customGenresSelectedListener;
    }

    /**
     * Receives the underscore-normalised, "|"-joined genre string built in onDestroyView.
     */
    public interface CustomGenresSelectedListener {
        public void onCustomGenresSelected(String genres);
    }


}

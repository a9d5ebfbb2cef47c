/*
 * Builds the vertical browse list. Each row holds a header, a next button, a progress bar and a
 * HorzListView backed by one BrowseMovieAdapter. Row titles come from activity.browseGenreList at
 * the same position, so that list and this adapter's items are read index by index. Clicks on the
 * header, the next button and the horizontal items all go to one HorizontalListItemClickListener
 * set through setHorizontalItemClickListener, and are ignored while none is set. A ViewHolder
 * stored as the row's tag saves repeated lookups, and listeners are attached once per inflated
 * row.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.util.HorzListView;

import java.util.List;

public class BrowseVerticalListAdapter extends ArrayAdapter<BrowseMovieAdapter>
{
	MainActivityTablet activity;
	
	public boolean isLoadingMore = false;
	public boolean isLoadingContent = true;

	public BrowseVerticalListAdapter(MainActivityTablet mactivity, List<BrowseMovieAdapter> objects) {
		super(mactivity, R.layout.tab_browse_vetical_list_item, objects);

		activity = mactivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Listeners are attached only when a row is inflated. They read the row index from the
		// view tag at click time, so a recycled row only needs its tags refreshed.
		if (convertView == null) 
		{
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			convertView = vi.inflate(R.layout.tab_browse_vetical_list_item, null);

			holder = new ViewHolder();

			holder.headertext = (TextView) convertView.findViewById(R.id.browseGenreTv);

			holder.horzListView = (HorzListView) convertView.findViewById(R.id.browseListView1);
			holder.horzListView.setOnItemClickListener(itemClickListener);
			// Uses the app-wide friction coefficient, so every horizontal strip scrolls the same
			// way.
			holder.horzListView.setFriction(AppSetting.frictionCoeff);
			
			holder.nextButton = (Button) convertView.findViewById(R.id.browseGenreNextButton);
			holder.nextButton.setOnClickListener(nextButtonClickListener);
			
			// The header shares the next button's listener, so tapping a genre title behaves like
			// pressing next.
			holder.headertext.setOnClickListener(nextButtonClickListener);
			
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loadingContent);

			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		BrowseMovieAdapter adapter = getItem(position);

		// Setting this row's adapter on a recycled HorzListView replaces the strip it showed
		// before.
		holder.horzListView.setAdapter(adapter);
		
		// The tags must be reset on every bind. Otherwise a recycled row keeps its old index, and
		// the next listener reports the wrong genre.
		holder.nextButton.setTag(position);
		holder.headertext.setTag(position);
		
		// If browseGenreList is shorter than this adapter's list, the exception is printed and the
		// header keeps the recycled row's old text.
		try {
			GenreFeed feed = activity.browseGenreList.get(position);
			holder.headertext.setText(feed.title);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		// Copies the flag from the row's adapter, so the field only reflects the row bound most
		// recently. Binding a row whose adapter had setLoadingDone called hides its bar.
		isLoadingContent = adapter.isLodingContent;
		if(isLoadingContent){
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		else{
			holder.progressBar.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * The host implements this. Item clicks pass through unchanged, and next clicks carry the row
	 * index and that row's genre title.
	 */
	public interface HorizontalListItemClickListener {
		public void OnItemClickListener(AdapterView<?> arg0, View arg1, int arg2, long arg3);

		public void nextButtonClickListener(int index, String title);
	}

	/**
	 * Stays null until setHorizontalItemClickListener is called. While it is null, every click
	 * handler does nothing.
	 */
	HorizontalListItemClickListener horizontalListItemClickListener;

	public void setHorizontalItemClickListener(HorizontalListItemClickListener _listener) {
		horizontalListItemClickListener = _listener;
	}

	// The row position is stored as the view's tag
	View.OnClickListener nextButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (horizontalListItemClickListener != null) {
				try {
					// A missing tag or an index past the end of browseGenreList throws. The
					// exception is printed and the callback is skipped.
					int index = (Integer) v.getTag();
					GenreFeed feed = activity.browseGenreList.get(index);
					horizontalListItemClickListener.nextButtonClickListener(index,feed.title);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	};

	/**
	 * One instance serves every strip. arg0 is the AdapterView that was clicked, which lets the
	 * receiver tell the rows apart.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if (horizontalListItemClickListener != null) {
				horizontalListItemClickListener.OnItemClickListener(arg0, arg1, arg2, arg3);
			}
		}
	};

	/**
	 * Cached on each row view through setTag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView headertext;
		HorzListView horzListView;
		Button nextButton;
		ProgressBar progressBar;
	}
}

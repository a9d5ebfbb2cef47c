/*
 * Lists the parts of a movie as cue points. Each row is labelled "Movie Part n of total" and shows
 * a thumbnail loaded through the shared ImageLazyLoader. The row at highlightViewPosition is drawn
 * as the current part, disabled, selected and pressed, with the sub-header background and the
 * selectColor overlay. Every other row gets the normal selector and the unSelectedColor overlay.
 * setHighlightView only stores the index, so the new highlight appears once the rows are bound
 * again.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.CuePoints;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class CuePointAdapter extends ArrayAdapter<CuePoints> 
{
	ImageLazyLoader imageLoader;
	Context mContext;
	/**
	 * Set once in the constructor. Items added or removed later do not change the "of total"
	 * figure.
	 */
	int totalcount = 0;
	int selectColor;
	int unSelectedColor;

	public CuePointAdapter(Context context, List<CuePoints> objects) {
		super(context, R.layout.tab_cue_point_list_item, objects);

		mContext = context;
		imageLoader = ImageLazyLoader.getInstance();
		totalcount = objects.size();
		// Both colours are black. "#66000000" has a lower alpha than "#aa000000", so the
		// highlighted row's overlay is lighter.
		selectColor = Color.parseColor("#66000000");
		unSelectedColor = Color.parseColor("#aa000000");
	}
	
	/**
	 * Defaults to 0, so the first part is highlighted until setHighlightView is called.
	 */
	int highlightViewPosition = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if (convertView == null) 
		{
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			convertView = vi.inflate(R.layout.tab_cue_point_list_item, null);

			holder = new ViewHolder();

			holder.headertext = (TextView) convertView.findViewById(R.id.cuePointTextView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.cuePointImage);
			holder.cueLayout = convertView.findViewById(R.id.cuelayout);
			holder.layer = convertView.findViewById(R.id.layer);

			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CuePoints cuePoint = getItem(position);

		// Positions start at zero, so position 0 of 5 items reads "Movie Part 1 of 5".
		holder.headertext.setText("Movie Part " + (position+1)+ " of "+totalcount);

		Log.i("CuePointAdapter", "thumbnailURL   "+cuePoint.thumbnailURL);
		imageLoader.displayImage(cuePoint.thumbnailURL, holder.imageView);
		
		
		// Both branches set every state and both backgrounds, because a recycled row may have been
		// the highlighted one.
		if(highlightViewPosition == position)
		{
			holder.cueLayout.setEnabled(false);
			holder.cueLayout.setSelected(true);
			holder.cueLayout.setPressed(true);
			holder.cueLayout.setBackgroundResource(R.color.TabletSubHeaderBgColor);
			
			holder.layer.setBackgroundColor(selectColor);
		}
		else
		{
			holder.cueLayout.setEnabled(true);
			holder.cueLayout.setSelected(false);
			holder.cueLayout.setPressed(false);
			holder.cueLayout.setBackgroundResource(R.drawable.list_selector_holo_dark);
			
			holder.layer.setBackgroundColor(unSelectedColor);
		}
		
		return convertView;
	}
	
	/**
	 * Stores the index without redrawing. Any int is accepted, and a value outside the list leaves
	 * no row highlighted.
	 */
	public void setHighlightView(int position)
	{
		highlightViewPosition = position;
	}
	
	class ViewHolder
	{
		TextView headertext;
		ImageView imageView;
		View cueLayout;
		View layer;
	}
}

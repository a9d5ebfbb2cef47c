/*
 * Adapts a list of GenreFeed entries, mixing letter headers and genre rows, for a tablet spinner
 * and makes it section-indexable. getView draws the closed spinner with
 * tab_genre_spinner_view_layout, while getDropDownView goes through getCustomView with
 * tab_genre_item_tablet_layout. Both show header text for header entries and a trimmed title for
 * the rest. The section string is built once in the constructor from the first character of each
 * header title, so sections follow header order and later changes to the list do not update it.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;

import java.util.List;

public class GenreListSpinnerTablet extends ArrayAdapter<GenreFeed> implements SectionIndexer
{

	Context fContext;
	String charDisplayed;
	int savePos = -1;
	public int selectedPosition = 1;
	/**
	 * One character per header, in list order; getSections splits it into single-letter strings
	 * and getPositionForSection indexes into it.
	 */
	private String mSections = "";
	OvguideApplication ovguideApplication;

	public GenreListSpinnerTablet(Context context, List<GenreFeed> objects)
	{
		super(context, R.id.genreTitleHeader, objects);
		this.fContext = context;
		ovguideApplication = (OvguideApplication) context.getApplicationContext();
		for (GenreFeed genreFeed : objects)
		{
			if (genreFeed.isHeader)
			{
				// A header with an empty title would throw here, so every header needs at least
				// one character.
				mSections += String.valueOf(genreFeed.title.charAt(0));
			}
		}
	}
	
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent)
	    {
	        if (convertView == null)
	        {
	            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	            convertView = inflater.inflate(R.layout.tab_genre_spinner_view_layout, parent, false);
	        }
	 
	        TextView title = (TextView) convertView.findViewById(R.id.genre_movieTitle);
	        TextView headerTv = (TextView) convertView.findViewById(R.id.genreTitleHeader);
	        GenreFeed obj = getItem(position);
		 
	        if (obj.isHeader)
	        {
	            title.setVisibility(View.GONE);
	            headerTv.setVisibility(View.VISIBLE);
	            headerTv.setText(obj.title);
	        }
	        else
	        {
	            headerTv.setVisibility(View.GONE);
	            title.setVisibility(View.VISIBLE);
	            // Only the first occurrence of Full Length is dropped before trimming: Full Length
	            // Action Movies displays as Action Movies.
	            String text = obj.title.replaceFirst("Full Length", "").trim();
	            title.setText(text);
	        }
		 
		 // Selected and pressed states are set both ways on every bind, since the recycled row may
		 // carry state from another entry.
		 if(obj.isSelected)
		 {
			 title.setSelected(true);
			 title.setPressed(true);
		 }
		 else
		 {
			 title.setSelected(false);
			 title.setPressed(false);
		 }
	 
	        return convertView;
	    }
	

	 	private View getCustomView(int position, View convertView, ViewGroup parent)
	    {
	        if (convertView == null)
	        {
	            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	            convertView = inflater.inflate(R.layout.tab_genre_item_tablet_layout, parent, false);
	        }
	 
	        TextView title = (TextView) convertView.findViewById(R.id.genre_movieTitle);
	        TextView headerTv = (TextView) convertView.findViewById(R.id.genreTitleHeader);
	        GenreFeed obj = getItem(position);
		 
	        if (obj.isHeader)
	        {
	            title.setVisibility(View.GONE);
	            headerTv.setVisibility(View.VISIBLE);
	            headerTv.setText(obj.title);
	        }
	        else
	        {
	            headerTv.setVisibility(View.GONE);
	            title.setVisibility(View.VISIBLE);
	            String text = obj.title.replaceFirst("Full Length", "").trim();
	            title.setText(text);
	        }
		 
		if(obj.isSelected)
		 {
			 title.setSelected(true);
			 title.setPressed(true);
		 }
		 else
		 {
			 title.setSelected(false);
			 title.setPressed(false);
		 }
	        return convertView;
	    }	 

	 @Override
	    public boolean isEnabled(int position)
	    {
	        // Position 0 and every header are not selectable.
	        if (position == 0)
	        {
	            return false;
	        }
	        else
	        {
	            GenreFeed obj = getItem(position);
	            if (obj.isHeader)
	            {
	                return false;
	            }
	            else
	            {
	                return true;
	            }
	        }
	    }
	
	@Override
	public Object[] getSections()
	{
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
		{
			sections[i] = String.valueOf(mSections.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section)
	{
		// Searches from the requested section downwards: for section i above 0 it returns the
		// first row whose title starts with mSections.charAt(i), ignoring case, and section 0
		// takes the first title starting with a digit. With sections 1CD and no title starting
		// with D, section 2 falls back to the first C row; if nothing matches down to section 0,
		// position 0 is returned. Every title must be non-empty here.
		for (int i = section; i >= 0; i--)
		{
			for (int j = 0; j < getCount(); j++)
			{
				// Section 0 collects titles starting with a digit
				if (i == 0)
				{
					for (int k = 0; k <= 9; k++)
					{
						if (String.valueOf(getItem(j).title.charAt(0)).contentEquals(String.valueOf(k)))
						{
							return j;
						}
					}
				}
				else
				{
					if (String.valueOf(getItem(j).title.charAt(0)).equalsIgnoreCase(String.valueOf(mSections.charAt(i))))
					{
						return j;
					}
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Every position maps to section 0.
		return 0;
	}
}

/*
 * Drives the tablet genre list of GenreFeed headers and genre rows, with letter sections for fast
 * scrolling. getView and getDropDownView both reach one binding path through getCustomView, so the
 * list and any drop-down use tab_genre_item_tablet_layout alike. Selected rows get the robotoBold
 * typeface held on OvguideApplication, others robotoRegular.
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

public class GenreListTabletAdapter extends ArrayAdapter<GenreFeed> implements SectionIndexer
{

	Context fContext;
	String charDisplayed;
	int savePos = -1;
	public int selectedPosition = 1;
	private String mSections = "";
	OvguideApplication ovguideApplication;

	public GenreListTabletAdapter(Context context, List<GenreFeed> objects)
	{
		super(context, R.id.genreTitleHeader, objects);
		this.fContext = context;
		ovguideApplication = (OvguideApplication) context.getApplicationContext();
		for (GenreFeed genreFeed : objects)
		{
			if (genreFeed.isHeader)
			{
				// Sections are the first characters of header titles in list order, collected once
				// here.
				mSections += String.valueOf(genreFeed.title.charAt(0));
			}
		}

	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getCustomView(position, convertView, parent);

	}
	
	

	 @Override
	    public View getView(int position, View convertView, ViewGroup parent)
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
	            // Removes the first Full Length then trims, so Full Length Drama shows as Drama.
	            String text = obj.title.replaceFirst("Full Length", "").trim();
	            title.setText(text);
	        }
		 
		 
		 // Typeface and the selected and pressed flags are reset on each bind because rows are
		 // recycled; the title view's colour is set to the Blue resource for every entry, headers
		 // included.
		 if(obj.isSelected)
		 {
			 title.setSelected(true);
			 title.setPressed(true);
			 title.setTypeface(ovguideApplication.robotoBold);
		 }
		 else
		 {
			 title.setSelected(false);
			 title.setPressed(false);
			 title.setTypeface(ovguideApplication.robotoRegular);
		 }
		 title.setTextColor(fContext.getResources().getColor(R.color.Blue));
	        return convertView;
	    }
	
	private View getCustomView(int position, View convertView, ViewGroup parent)
	{
		return getView(position, convertView, parent);
	}


	@Override
	public boolean isEnabled(int position)
	{
		// Row 0 and header rows refuse selection.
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
		// Walks from the requested section down to 0 and returns the first row matching it:
		// section 0 means a title starting with a digit, any other section the header letter at
		// that index, case ignored. With sections 1AB and no title starting with B, section 2
		// yields the first A row; with no match anywhere the result is 0.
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
		// All positions report section 0.
		return 0;
	}
}

/*
 * Renders one horizontal strip of movies for the browse screen and also holds that strip's paging
 * state. An item flagged isLoading becomes a placeholder cell that shows a spinner while
 * isLoadingMore is true and a plus marker otherwise. Any other item shows its title and a lazily
 * loaded thumbnail. setNextOffset, setApiCallUrl and setLoadingDone only store values, which
 * callers read back through the getters and isLodingContent. BrowseVerticalListAdapter reads
 * isLodingContent to show or hide its row progress bar.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class BrowseMovieAdapter extends ArrayAdapter<MovieData>
{
    MainActivityTablet activity;
    int layoutResourceId;
    boolean isYouMayLike = true;
    boolean isRelatedMovie = false;
    /**
     * Set together by setNextOffset. This class never compares them, so callers decide whether
     * another page exists.
     */
    private int nextOffSet;
  private int totalResNum;
  private String apiCallURL;
  /**
   * Read on each getView call, so a change appears only when the placeholder cell is redrawn.
   */
  public boolean isLoadingMore = false;
  /**
   * Starts true, and only setLoadingDone sets it to false.
   */
  public boolean isLodingContent = true;
  
  ImageLazyLoader imageLoader;

    public BrowseMovieAdapter(MainActivityTablet mactivity, List<MovieData> objects)
    {
        super(mactivity, R.layout.tab_browse_genre_list_item, objects);

        activity = mactivity;
        
        imageLoader = ImageLazyLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null)
        {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.tab_browse_genre_list_item, null);
        }

        MovieData obj = getItem(position);

        // Both branches set both layouts, because a recycled view may last have been a placeholder
        // or a movie cell.
        if (obj.isLoading)
        {
          convertView.findViewById(R.id.imlayout).setVisibility(View.GONE);
          convertView.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
          // The spinner and the plus marker are mutually exclusive, and each branch shows exactly
          // one of them.
          if (isLoadingMore){
        	  convertView.findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
        	  convertView.findViewById(R.id.plusItem).setVisibility(View.GONE);
          }
          else{
        	  convertView.findViewById(R.id.plusItem).setVisibility(View.VISIBLE);
        	  convertView.findViewById(R.id.loadingProgress).setVisibility(View.GONE);
          }
        }
        else
        {
          convertView.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);
          convertView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
          TextView textView = (TextView) convertView.findViewById(R.id.largeFeaturedItemTextView);
          textView.setText(obj.title);
          // The thumbnail goes through the ImageLazyLoader singleton, which all instances of this
          // adapter share.
          imageLoader.displayImage(obj.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
        }

        return convertView;
    }
    
    /**
     * Stores the offset of the next page together with the total result count for the API call
     * kept in apiCallURL.
     */
    public void setNextOffset(int offset,int totalResNm){
    	nextOffSet = offset;
    	totalResNum = totalResNm;
    }
    
    public int getNextOffSet(){
    	return nextOffSet;
    }
    
    public int getTotalResNum(){
    	return totalResNum;
    }
    
    public void setApiCallUrl(String url){
    	apiCallURL = url;
    }
    
    public String getApiCallUrl(){
    	return apiCallURL;
    }
    
    /**
     * One-way switch. Once called, BrowseVerticalListAdapter hides the progress bar for this row
     * on its next bind.
     */
    public void setLoadingDone(){
    	isLodingContent = false;
    }
}

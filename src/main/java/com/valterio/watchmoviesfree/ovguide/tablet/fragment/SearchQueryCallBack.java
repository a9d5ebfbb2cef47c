/*
 * Declares the callbacks through which a search bar reports opening, queries, closing and grid
 * selection.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

public interface SearchQueryCallBack {

	void onSearchQueryCloseCalled();
	
	void onSearchButtonQeuryFired(String searchQuery);
	
	void onSearchButtonClicked();
	
	void onSearchLoadNextpage();
	
	void onSearchGridViewSelection(boolean flag);
}

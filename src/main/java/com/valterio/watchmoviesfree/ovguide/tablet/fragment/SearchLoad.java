/*
 * Drives a header search bar that switches between a search button with a logo and an open text
 * box, and passes what the user types to a SearchQueryCallBack. The constructor finds every view
 * inside the given parent, wires the click, text-change, editor-action and close listeners, and
 * starts in the collapsed button state. Each non-empty text change sends the raw text as a query,
 * and clearing the text closes the search. setSearchQeuryCallBackListener must be called before
 * the button is clicked or text changes, because those paths call the callback without checking it
 * for null.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.util.CustomSearchBox;

public class SearchLoad implements View.OnClickListener {

	ImageButton searchButton;

	MainActivityTablet mActivity;

	View parentView;

	private String TAG = "SearchLoad";

	CustomSearchBox customSearchView;

	RelativeLayout logoRelativelayout, searchRelativeLayout;

	EditText editText;

	SearchQueryCallBack searchQueryCallBack;

	/**
	 * All five ids must exist in _view with the matching view types, or a cast or listener call
	 * fails here.
	 */
	public SearchLoad(MainActivityTablet activity, View _view) {
		this.mActivity = activity;
		this.parentView = _view;
		searchButton = (ImageButton) parentView.findViewById(R.id.searchButton);
		customSearchView = (CustomSearchBox) parentView.findViewById(R.id.customSearchView);
		editText = (EditText) parentView.findViewById(R.id.searchBox);
		logoRelativelayout = (RelativeLayout) parentView.findViewById(R.id.logoRelativeLayout);
		searchRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.searchRelativeLayout);
		searchButton.setOnClickListener(this);
		editText.addTextChangedListener(textWatcher);
		editText.setOnEditorActionListener(searchEditActionListener);
		customSearchView.setCloseSearchListener(closeSearchListener);
		// Starts collapsed: button and logo shown, text box hidden, keyboard closed.
		loadSearchButton();
	}

	public void setEditText(String queryText) {

	}

	public void loadSearchButton() {
		// Does nothing while editText or searchButton is null.
		if (editText != null && searchButton != null) {

			searchButton.setVisibility(View.VISIBLE);
			customSearchView.setVisibility(View.GONE);
			editText.setVisibility(View.GONE);

			logoRelativelayout.setVisibility(View.VISIBLE);
			searchRelativeLayout.setVisibility(View.GONE);

			hideImmSoftInput();
		}
	}

	/**
	 * Hides the keyboard through the text box's window token, then clears focus so the box stops
	 * taking key input.
	 */
	public void hideImmSoftInput() {
		
		if (editText != null) {
			
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			editText.clearFocus();
		}
	}

	public void loadSearchBox() {
		if (editText != null && searchButton != null) {

			searchButton.setVisibility(View.GONE);
			customSearchView.setVisibility(View.VISIBLE);
			editText.setVisibility(View.VISIBLE);
			editText.setSelected(true);
			// Focus is requested before showSoftInput so the keyboard opens for the search box.
			editText.requestFocus();

			logoRelativelayout.setVisibility(View.GONE);
			searchRelativeLayout.setVisibility(View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);

		}
	}

	@Override
	public void onClick(View view) {
		// Only the search button is handled. The callback hears about the open before the box
		// expands.
		int id = view.getId();

		switch (id) {

		case R.id.searchButton:
			searchQueryCallBack.onSearchLoadNextpage();
			loadSearchBox();
			break;
		default:
			break;
		}

	}

	public void setSearchQeuryCallBackListener(SearchQueryCallBack callBack) {
		this.searchQueryCallBack = callBack;
	}

	/**
	 * Runs on every edit. Typing "ab" sends "a" and then "ab"; deleting back to empty calls
	 * searchCloseCalled, which also collapses the bar. closeSearchListener is declared after this
	 * field but is read only when text changes, so it is set by then.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			final int textLength = s.length();
			String temp = s.toString();
			if (textLength > 0) {

				if (closeSearchListener != null) {
					closeSearchListener.searchQueryExecute(temp);
					closeSearchListener.onCustomSearchGridViewSelection(true);
				}
			} else {

				if (closeSearchListener != null) {
					closeSearchListener.searchCloseCalled();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Also registered on customSearchView, so the box's own close action and the empty-text path
	 * both arrive here.
	 */
	CustomSearchBox.CloseSearchListener closeSearchListener = new CustomSearchBox.CloseSearchListener() {

		@Override
		public void searchCloseCalled() {

			// The callback is told about the close before the views are switched back to the
			// button state.
			searchQueryCallBack.onSearchQueryCloseCalled();
			loadSearchButton();

		}

		@Override
		public void searchQueryExecute(String searchQuery) {
			searchQueryCallBack.onSearchButtonQeuryFired(searchQuery);

		}

		@Override
		public void onCustomSearchGridViewSelection(boolean flag) {
			searchQueryCallBack.onSearchGridViewSelection(flag);
		}

	};

	TextView.OnEditorActionListener searchEditActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			try {
				// Handles the IME search action or a Tab key. Java short-circuiting means event is
				// read only when the action is not search.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event.getKeyCode() == KeyEvent.KEYCODE_TAB)) {


					// Looks the box up again from parentView and writes the result back into the
					// editText field.
					editText = (EditText) parentView.findViewById(R.id.searchBox);

					editText.clearFocus();
					// Spaces become '+', so "star wars" is sent as "star+wars", unlike the raw
					// text sent by the text watcher.
					String searchQuery = editText.getText().toString().replaceAll(" ", "+");
					if (searchQueryCallBack != null) {
						searchQueryCallBack.onSearchButtonQeuryFired(searchQuery);
						// false clears grid selection, where typing set it to true.
						searchQueryCallBack.onSearchGridViewSelection(false);
					}
					hideImmSoftInput();
				} else if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Reached only for an Enter key with some other action id, because
					// IME_ACTION_SEARCH is already taken by the first branch. It sends the same
					// query but hides the keyboard first.
					editText = (EditText) parentView.findViewById(R.id.searchBox);
					String searchQuery = editText.getText().toString().replaceAll(" ", "+");
					editText.clearFocus();
					hideImmSoftInput();
					if (searchQueryCallBack != null) {
						searchQueryCallBack.onSearchButtonQeuryFired(searchQuery);
						searchQueryCallBack.onSearchGridViewSelection(false);
					}
				} else if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
					hideImmSoftInput();
				}
			} catch (Exception e) {
				// event can be null for an editor action. Then getKeyCode throws unless the action
				// was search, and the exception is only printed.
				e.printStackTrace();
			}
			// Returning false leaves the editor's default action handling in place.
			return false;

		}

	};

}

/*
 * A LinearLayout holding an inflated search field and one button that both submits and clears. A
 * click with text reports the query, then reports that grid selection is off. A click with empty
 * text clears the field and reports a close. Callbacks go to the listener set through
 * setCloseSearchListener, and nothing is reported while it is unset.
 */
package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;

public class CustomSearchBox extends LinearLayout {

	private String TAG = "CustomSearchBox";
	Context mContext;

	LayoutInflater layoutInflater;
	View searchBox;

	EditText editText;
	Button closeButton;

	public CustomSearchBox(Context context) {

		super(context);
		initialize(context);
	}

	public CustomSearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);

	}

	private void initialize(Context context) {
		mContext = context;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both constructors run this, so editText and closeButton are set before any public method
		// is used.
		searchBox = layoutInflater.inflate(R.layout.tab_custom_searchboxlayout,
				null);

		editText = (EditText) searchBox.findViewById(R.id.searchBox);
		closeButton = (Button) searchBox.findViewById(R.id.searchCloseButton);
		closeButton.setOnClickListener(onClickListener);
		addView(searchBox);
	}

	public void setQueryText(String queryText) {
		if (editText != null) {
			editText.setText(queryText, TextView.BufferType.EDITABLE);
		}
	}

	public void setEditTextToEmpty() {
		editText.setText("");
	}

	// Events
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The text is read when the button is clicked, not kept up to date as the user types.
			String queryText = editText.getText().toString();

			// Whitespace counts as a query: " " has length 1 and is submitted.
			if (queryText.length() > 0) {

				if (closeSearchListener != null) {
					closeSearchListener.searchQueryExecute(queryText);
					// The query callback runs before the selection-off callback; listeners that
					// depend on this order must keep it.
					closeSearchListener.onCustomSearchGridViewSelection(false);
					
				}
			} else {
				editText.setText("");
				if (closeSearchListener != null) {
					closeSearchListener.searchCloseCalled();
				}
			}

		}
	};
	
	boolean isClose= false;


	public void setCloseSearchListener(CloseSearchListener closeSearchListener) {
		this.closeSearchListener = closeSearchListener;
	}

	private TextWatcher textWatcher	= new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			int length = s.length();
			String strVal = s.toString();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	CloseSearchListener closeSearchListener;
	/**
	 * The callbacks are made only from the button's click handler.
	 */
	public interface CloseSearchListener {
		public void searchCloseCalled();
		public void searchQueryExecute(String query);
		public void onCustomSearchGridViewSelection(boolean isSearching);

	}
}

/*
 * A title-less dialog fragment placed at the top-left of the window at a vertical offset given by
 * the caller. It shows a help message layout that dismisses the dialog when tapped. It must be
 * made through newInstance so the offset arrives in the arguments, which onCreate reads before
 * onCreateView positions the window.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.CountryCodeListAdapter;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;

import java.util.ArrayList;

public class CoutryChangePromtDialog extends DialogFragment implements View.OnClickListener {
	View ParentView;
	ArrayList<CountryCode> countryList;
	CountryCodeListAdapter adapter;
	private static final String YPOS = "ypos";
	private int yPosition = 0;
	public static boolean isShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is only set by newInstance; building the fragment with the bare constructor
		// leaves it null and this line throws.
		yPosition = getArguments().getInt(YPOS);
		setStyle(STYLE_NO_TITLE, 0);
	}

	public static final CoutryChangePromtDialog newInstance(int position) {
		CoutryChangePromtDialog fragment = new CoutryChangePromtDialog();
		Bundle bdl = new Bundle(1);
		bdl.putInt(YPOS, position);
		fragment.setArguments(bdl);
		return fragment;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With TOP|LEFT gravity, the x and y in the window attributes are offsets from the
		// top-left corner rather than from the center.
		getDialog().getWindow().setGravity(Gravity.TOP | Gravity.LEFT); // To
																		// Make
																		// a new
																		// Position
		WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
		// Lifts the dialog 10 px above the requested position, e.g. 200 becomes 190.
		p.y = yPosition - 10;
		// getDimension converts the dimension resource to pixels, and the cast drops the fraction.
		p.x = (int) getResources().getDimension(R.dimen.V150dip);
		getDialog().getWindow().setAttributes(p);
		ParentView = inflater.inflate(R.layout.tab_country_prompt_layout, container);

		return ParentView;

	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);

		// onActivityCreated runs after onCreateView, so ParentView is already inflated here.
		RelativeLayout helpScreenLayout = (RelativeLayout) ParentView.findViewById(R.id.helpMessageLayout);
		helpScreenLayout.setVisibility(View.VISIBLE);
		helpScreenLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

	}

}

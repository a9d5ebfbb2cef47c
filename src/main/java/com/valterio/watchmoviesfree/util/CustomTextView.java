/*
 * A TextView that applies a Roboto typeface chosen by its font attribute and starts out selected.
 * It has only attribute-taking constructors, so it is built from XML or with an AttributeSet.
 */
package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;

public class CustomTextView extends TextView {

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Font Handling
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		// Null when the attribute is missing, in which case init leaves the default typeface.
		String fontName = a.getString(0);
		init(fontName);
		a.recycle();
		
		// Selection is what lets a TextView with marquee ellipsizing scroll without having focus.
		this.setSelected(true);

	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Font Handling
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		String fontName = a.getString(0);
		init(fontName);

		a.recycle();
		
		this.setSelected(true);

	}

	public void init(String fontName) {
		try {
			if (fontName != null) {
				Typeface tstrLight = null;
				// Checks run in order: "Bold" wins over "Regular" and "Light", and a name matching
				// none sets a null typeface.
				if (fontName.contains("Bold")) {

					tstrLight = ((OvguideApplication) getContext()
							.getApplicationContext()).robotoBold;

				} else if (fontName.contains("Regular")) {

					tstrLight = ((OvguideApplication) getContext()
							.getApplicationContext()).robotoRegular;

				}else if (fontName.contains("Light")) {
					
					tstrLight = ((OvguideApplication) getContext()
							.getApplicationContext()).robotoLight;

				}
				setTypeface(tstrLight);
			}// End of if statement

		} catch (Exception e) {
		}

	}

}

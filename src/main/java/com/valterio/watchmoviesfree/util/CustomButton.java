/*
 * A Button that takes a shared Roboto typeface from the application object, chosen by its font
 * attribute, and dims its background while pressed or focused. The background drawable is kept in
 * m_drawable. setBackgroundResource and setBackgroundColor replace it and re-run
 * drawableStateChanged, which sets its alpha from the current state and installs it again.
 */
package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;

public class CustomButton extends Button {

    /**
     * Field initializers run after the super constructor, so this captures the background applied
     * from XML.
     */
    private Drawable m_drawable = getBackground();

    public CustomButton(Context context) {
        super(context);
    }



public CustomButton(Context context, AttributeSet attrs){
    super(context, attrs);
	
	// Font Handling
	TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.CustomTextView);
	// Index 0 of the CustomTextView styleable. It is null when the attribute is absent, and init
	// then leaves the default font.
	String fontName = a
			.getString(0);
	a.recycle();

	init(fontName);


}
	
public CustomButton(Context context, AttributeSet attrs,int defStyle)
{
	super(context, attrs, defStyle);
	
	

	// Font Handling
	TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.CustomTextView);
	String fontName = a
			.getString(0);
	a.recycle();
	init(fontName);

}
	
	public void init(String fontName) {
		try {
			if (fontName != null) {
				Typeface tstrLight = null;
				// Checks run in order, so a name containing both "Bold" and "Light" gets bold. A
				// name matching none sets a null typeface, and an exception such as a failed cast
				// leaves the font unchanged.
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

    @Override
    public void setBackgroundResource(int resid) {
        m_drawable = getResources().getDrawable(resid);
        drawableStateChanged();
    }
	
	 @Override
	    public void setBackgroundColor(int color) {
	        m_drawable = new ColorDrawable(color);
	        drawableStateChanged();
	    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (m_drawable == null) {
            return;
        }
        // mutate gives this button its own drawable state, so changing alpha does not alter other
        // views built from the same resource.
        m_drawable = m_drawable.mutate();
        int[] state = getDrawableState();

        // Pressed or focused wins over enabled and gets alpha 180 of 255. A disabled, unfocused
        // button matches neither branch and keeps its last alpha.
        if (StateSet.stateSetMatches(new int[]{android.R.attr.state_pressed}, state) ||
        		StateSet.stateSetMatches(new int[]{android.R.attr.state_focused}, state)) {
            m_drawable.setAlpha(180);
            setBackgroundDrawable(m_drawable);
        }
        else if (StateSet.stateSetMatches(new int[]{android.R.attr.state_enabled}, state)){
            m_drawable.setAlpha(255);
            setBackgroundDrawable(m_drawable);

        }
    }
}

/*
 * An EditText that applies the same attribute-driven Roboto font as the other custom widgets and
 * forwards each text change, as a String, to an optional listener.
 */
package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Font Handling
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		// Null when the font attribute is missing; init then skips setting a typeface.
		String fontName = a.getString(0);

		init(fontName);

		a.recycle();

	}
	
	//for onTextchange in Edit Text
	    public interface onTextChangeListener {
	        /**
	         * Receives the full current text after each change, not the changed range.
	         */
	        public void onTextChanged(String text);
	    }
	    
	    /**
	     * While null, text changes go nowhere.
	     */
	    private onTextChangeListener textChangeListener;
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomTextView);
		String fontName = a.getString(0);

		init(fontName);

		a.recycle();

	}
	
	public void init(String fontName) {
		try {
			if (fontName != null) {
				Typeface tstrLight = null;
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
	
public onTextChangeListener getTextChangeListener() {
		return textChangeListener;
	}

	public void setTextChangeListener(onTextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}
	
	 /**
	  * TextView can call this during the super constructor when it sets the initial text, before
	  * any listener can be set, so the null check is needed.
	  */
	 @Override
	    protected void onTextChanged(CharSequence text, 
	            int start, int lengthBefore, int lengthAfter) {
	        if (textChangeListener != null) {
	            textChangeListener.onTextChanged(text.toString());
	        }
	    }
	}

package com.android.uc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.util.Utils;

/**
 * EditText whose typeface comes from Utils.getFont. Inflated from a layout, the view's tag must
 * be set and parse as an int; made in code with only a context, it takes the normal style.
 */
public class MYEditText extends EditText {

	public MYEditText(Context context) {
		super(context);
		setTypeface(Utils.getFont(context, Typeface.NORMAL));

	}

	public MYEditText(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}

	public MYEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}
}

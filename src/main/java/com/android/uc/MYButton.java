package com.android.uc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.util.Utils;

/**
 * Button whose typeface comes from Utils.getFont. Inflated from a layout, the view's tag must be
 * set and parse as an int; made in code with only a context, it takes the normal style.
 */
public class MYButton extends Button {

	public MYButton(Context context) {
		super(context);

		setTypeface(Utils.getFont(context, Typeface.NORMAL));

	}

	public MYButton(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}

	public MYButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}
}

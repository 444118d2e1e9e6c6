package com.android.uc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.util.Utils;

/**
 * TextView whose typeface comes from Utils.getFont. Inflated from a layout, the view's tag must
 * be set and parse as an int; made in code with only a context, it takes the normal style.
 */
public class MYTextView extends TextView {

	public MYTextView(Context context) {
		super(context);

		setTypeface(Utils.getFont(context, Typeface.NORMAL));

	}

	public MYTextView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}

	public MYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setTypeface(Utils.getFont(context,
				Integer.parseInt(getTag().toString())));

	}
}

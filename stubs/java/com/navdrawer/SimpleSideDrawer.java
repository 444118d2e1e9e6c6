// Replacement for SimpleSideDrawer (not served): wraps the activity's content view together with a
// left pane that shows over it while the drawer is open.
package com.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {

	private View leftPane;

	public SimpleSideDrawer(Activity activity) {
		super(activity);
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = root.getChildAt(0);
		root.removeView(content);
		addView(content);
		root.addView(this);
	}

	public View setLeftBehindContentView(int layout) {
		leftPane = LayoutInflater.from(getContext()).inflate(layout, this, false);
		leftPane.setVisibility(GONE);
		addView(leftPane);
		return leftPane;
	}

	public void toggleLeftDrawer() {
		leftPane.setVisibility(isClosed() ? VISIBLE : GONE);
	}

	public void closeLeftSide() {
		leftPane.setVisibility(GONE);
	}

	public boolean isClosed() {
		return leftPane.getVisibility() != VISIBLE;
	}
}

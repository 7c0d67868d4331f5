package com.britevan.eyetv.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;

/**
 * Small view helpers.
 */
public class UIUtils {

	public static void setBackground(View view, Drawable drawable) {
		if (view != null) {
			// View.setBackground needs API 16. A null view is ignored.
			view.setBackground(drawable);
		}
	}

	/**
	 * @return an empty adapter with the platform spinner layouts; callers add the items
	 */
	public static ArrayAdapter<String> getSpinnerAdapter(Activity activity) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		// The item layout is used for the closed spinner and the dropdown layout for the opened
		// list.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	public static PopupMenu getPopupMenu(Activity activity, View anchor, int gravity) {
		return new PopupMenu(activity, anchor, gravity);
	}
}

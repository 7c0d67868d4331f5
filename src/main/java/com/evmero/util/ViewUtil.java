package com.evmero.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Layout helpers for the wizard screens.
 */
public class ViewUtil {

	/**
	 * Adds offset to the view's top margin, so the screens keep clear of the bottom status bar
	 * (callers pass a third of its height); null views and views without margins are left alone.
	 */
	public static void resetLayoutParamas(View view, int offset) {
		// With an offset of 0 there is nothing to change and no relayout.
		if (view == null || offset == 0) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).topMargin += offset;
			view.setLayoutParams(lp);
		}
	}

	/** Calls listener before each draw of view, when its measured size is known. */
	public static void getViewWidth_Height(View view, ViewTreeObserver.OnPreDrawListener listener) {
		// The listener is not removed here; it runs before every later draw until it removes
		// itself.
		view.getViewTreeObserver().addOnPreDrawListener(listener);
	}
}

package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.britevan.eyetv.R;

/**
 * Bubble popup below the volume button with the volume bar (SeekBar volbar); the owner sets its
 * range and listener.
 */
public class VolumePopup extends PopupBubble {

	public VolumePopup(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, View.OnKeyListener keyListener) {
		// The popup_volume layout must hold a view volbar; the lookup below fails without it.
		super(activity, anchor, R.layout.popup_volume, dismissListener, keyListener, Gravity.BOTTOM);
		// The bar takes the keys while it has the focus.
		getContentView().findViewById(R.id.volbar).setOnKeyListener(this);
	}
}

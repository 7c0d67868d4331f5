package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemVideoScaling;

/**
 * Bubble popup below the scale button with one image button per zoom type; the device's current
 * type is marked. A click sets that zoom type, shows its image on the anchor button and closes
 * the popup.
 */
public class ScalePopup extends PopupBubble {

	public ScalePopup(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, View.OnKeyListener keyListener) {
		super(activity, anchor, R.layout.popup_scale, dismissListener, keyListener, Gravity.BOTTOM);
	}

	public void removeAllButtons() {
		removeAllViews();
	}

	public int getButtonsCount() {
		return getChildCount();
	}

	public void addImageButton(final int imageId, final int zoomType, final EyeTVDevice device) {
		// Passing mContents without attaching gives the button that parent's layout params;
		// addView attaches it below.
		ImageButton button = (ImageButton) mInflater.inflate(R.layout.popup_scale_button, (ViewGroup) mContents, false);
		// The button's id comes from its zoom type, so each zoom type's button can be found by id.
		button.setId(PlayViewPopupItemVideoScaling.getButtonIdForZoomType(zoomType));
		button.setImageResource(imageId);
		// Only the button of the device's current zoom type is marked.
		button.setSelected(device.playerGetZoomType() == zoomType);
		// MENU on a button goes on to the next popup like on the rest of the popup.
		button.setOnKeyListener(this);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				device.playerSetZoomType(zoomType, true);
				// Only an image anchor can take the chosen image; other anchors stay as they are.
				if (mAnchor instanceof ImageView) {
					((ImageView) mAnchor).setImageResource(imageId);
				}
				dismiss();
			}
		});
		addView(button);
	}
}

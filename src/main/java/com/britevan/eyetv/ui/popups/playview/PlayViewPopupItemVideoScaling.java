package com.britevan.eyetv.ui.popups.playview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.CTSPlayerZoomType;
import com.britevan.eyetv.ui.PlayViewTitleBarControl;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Picture row of the flat play view's menu: one image button per zoom type, the current one
 * marked. A button click goes to the given listener with the zoom type (Integer) as the button's
 * tag. The row itself cannot be clicked.
 */
public class PlayViewPopupItemVideoScaling extends ListItem {
	protected final int[] mZoomTypes;
	protected final int mCurrentZoomType;
	protected final View.OnClickListener mListener;

	public PlayViewPopupItemVideoScaling(int[] zoomTypes, int currentZoomType, View.OnClickListener listener) {
		// Id 0 and no caption, because the row shows only its buttons.
		super(0, "");
		mZoomTypes = zoomTypes;
		mCurrentZoomType = currentZoomType;
		mListener = listener;
	}

	/** The view id of a zoom type's button (unknown types: the black bars id). */
	public static int getButtonIdForZoomType(int zoomType) {
		if (zoomType == CTSPlayerZoomType.kZoomTypeNoBlackBars.swigValue())
			return R.id.zoom_button_no_bars;
		else if (zoomType == CTSPlayerZoomType.kZoomType1x.swigValue())
			return R.id.zoom_button_x1;
		else if (zoomType == CTSPlayerZoomType.kZoomType15x.swigValue())
			return R.id.zoom_button_x15;
		else if (zoomType == CTSPlayerZoomType.kZoomType2x.swigValue())
			return R.id.zoom_button_x2;
		return R.id.zoom_button_black_bars;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.listitem_playview_video_scaling, parent, false);
	}

	@Override
	protected void bindView(View view) {
		ViewGroup buttons = (ViewGroup) view.findViewById(R.id.listitem_zoom_buttons);
		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		// A view can be bound again, and clearing first keeps buttons from piling up on each bind.
		buttons.removeAllViews();
		for (int zoomType : mZoomTypes) {
			ImageButton button = (ImageButton) inflater.inflate(R.layout.popup_scale_button, buttons, false);
			// Unknown types all share the black bars id, so two of them in mZoomTypes would get
			// equal ids.
			button.setId(getButtonIdForZoomType(zoomType));
			button.setImageResource(PlayViewTitleBarControl.getResourceFromZoomType(zoomType));
			// The listener reads the zoom type from this tag, not from the view id.
			button.setTag(Integer.valueOf(zoomType));
			button.setSelected(zoomType == mCurrentZoomType);
			button.setOnClickListener(mListener);
			buttons.addView(button);
		}
	}
}

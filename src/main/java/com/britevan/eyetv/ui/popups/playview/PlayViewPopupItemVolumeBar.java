package com.britevan.eyetv.ui.popups.playview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Volume row of the flat play view's audio popup: a bar from 0 to 1000 whose changes go to the
 * given listener. The row itself cannot be clicked.
 */
public class PlayViewPopupItemVolumeBar extends ListItem {
	private static final int MAX_PROGRESS = 1000;

	protected int mProgress;
	protected final SeekBar.OnSeekBarChangeListener mListener;

	public PlayViewPopupItemVolumeBar(int progress, SeekBar.OnSeekBarChangeListener listener) {
		super(0, "");
		mProgress = progress;
		mListener = listener;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/** Moves the bar (0..1000); a shown bar moves at once. */
	public void updateProgress(int progress) {
		mProgress = progress;
		if (isViewBound()) {
			// Only a bound view is touched; otherwise the next bind applies mProgress. This fires
			// onProgressChanged with fromUser false, and that call reaches mListener.
			getSeekBar(mView).setProgress(mProgress);
		}
	}

	/** @return true while the shown bar is held */
	public boolean isPressed() {
		return isViewBound() && getSeekBar(mView).isPressed();
	}

	private static SeekBar getSeekBar(View view) {
		return (SeekBar) view.findViewById(R.id.listitem_volume_bar);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.listitem_playview_volume_bar, parent, false);
	}

	@Override
	protected void bindView(View view) {
		SeekBar bar = getSeekBar(view);
		// Detached first, so the setMax and setProgress calls of a rebind are not passed on to
		// mListener as volume changes.
		bar.setOnSeekBarChangeListener(null);
		bar.setMax(MAX_PROGRESS);
		bar.setProgress(mProgress);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Keeps the local copy current so that a rebind shows the latest position.
				mProgress = progress;
				mListener.onProgressChanged(seekBar, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mListener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mListener.onStopTrackingTouch(seekBar);
			}
		});
	}
}

package com.britevan.eyetv.ui;

import android.view.View;
import android.widget.TextView;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.recordings.Recordings.RecordingState;
import com.britevan.eyetv.utils.FlatUiUtils;

/**
 * Bottom bar of the flat play view (titlebar_flat_bottom): what plays (channel or recording
 * title) and the player buttons of PlayViewPlayerControl (the flat title bar has the seek bar).
 * Layouts without the bar (classic UI) leave it without views.
 */
public class PlayViewBottomBarControl extends PlayViewPlayerControl {
	private TextView mDescription;

	public PlayViewBottomBarControl(PlayViewActivity activity, View root) {
		// The flat bottom bar's id takes the place of mediacontrol_layout, so the player buttons
		// are looked up inside the bar.
		super(activity, root, R.id.titlebar_flat_bottom);

		mDescription = (TextView) findViewById(R.id.bottombar_description);
		if (mDescription != null) {
			FlatUiUtils.updateToLightFontPlayerBottomBar(mDescription);
			// While a recording plays, its title is shown at once. A later setChannelButtonCaption
			// replaces it.
			if (RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState()) {
				mDescription.setText(EyeTVApp.Recordings.getRecordingToShow().getStoredRecording().GetRecordingTitle());
			}
		}
	}

	@Override
	public void setChannelButtonCaption(Channel channel) {
		if (mDescription != null) {
			// A null channel clears the text.
			mDescription.setText((channel != null) ? channel.getName() : "");
		}
	}
}

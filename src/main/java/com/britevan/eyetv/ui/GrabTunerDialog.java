package com.britevan.eyetv.ui;

import android.text.InputType;

import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;

/**
 * Holder of the dialog that offers to take over a tuner that other clients use.
 */
public class GrabTunerDialog {

	/**
	 * No instances are made; the class only holds the dialog.
	 */
	private GrabTunerDialog() {
	}

	/**
	 * Asks for the device's PIN to take over the tuner: OK passes the PIN to the listener, cancel
	 * gives up. The caller sets the description (who uses the tuner).
	 */
	public static class GrabTunerDialogIntern extends AlertDialogEx {

		/**
		 * @param inUseInformation who uses the tuner now (the caller describes it)
		 */
		public GrabTunerDialogIntern(PlayViewActivity activity, AlertListener listener,
				GenericDevicePropertyInUseInformation.InUseInformation inUseInformation) {
			super(activity, listener, true);
			setCaption(activity.getString(R.string.playview_grab_tuner_caption));
			mText.setHint(R.string.playview_grab_tuner_pin_hint);
			// Only digits can be typed, and they are masked as a password.
			mText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			setOkButton(activity.getString(R.string.playview_grab_tuner_ok));
			// Touching outside does not close the dialog; only its buttons do.
			setCanceledOnTouchOutside(false);
		}
	}
}

package com.britevan.eyetv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.LocationUtils;
import com.britevan.eyetv.utils.PlayerUtils;

/**
 * Watches the engine's broken packet counter while a network stream plays. When packets keep
 * breaking for a number of checks in a row and the Wi-Fi location service is on (its periodic
 * scans cause dropouts), it shows an alert once, with a help link and a "don't show again"
 * choice stored in Settings.Global.ShowAlert.
 */
public class PacketMonitor implements Timer.TimerCallback {

	private static final String TAG = "PacketMonitor";

	private static final int CHECK_INTERVAL_MSEC = 1000;

	private final Activity mActivity;
	private final int mIntervalsUntilAlert;
	private final Timer mTimer = new Timer(this, CHECK_INTERVAL_MSEC);
	private int mLastBrokenPacketCount = 0;
	private int mIntervalsWithBrokenPackets = 0;
	private boolean mAlertShown = false;

	/**
	 * @param intervalsUntilAlert number of checks in a row with new broken packets before the alert
	 */
	public static PacketMonitor createPacketMonitorAlert(Activity activity, int intervalsUntilAlert) {
		return new PacketMonitor(activity, intervalsUntilAlert);
	}

	protected PacketMonitor(Activity activity, int intervalsUntilAlert) {
		mActivity = activity;
		mIntervalsUntilAlert = intervalsUntilAlert;
	}

	public void start() {
		// The baseline is taken at start, so packets broken before monitoring began are not
		// counted.
		mLastBrokenPacketCount = Config.getPortableLib().getGlobalBrokenPacketCount();
		mIntervalsWithBrokenPackets = 0;
		mTimer.startTimer();
	}

	public void stop() {
		mTimer.stopTimer();
	}

	@Override
	public boolean OnTimer(Timer t) {
		int count = Config.getPortableLib().getGlobalBrokenPacketCount();
		// Only a check with new broken packets extends the run, and one clean check resets it.
		// With 5 intervals at 1000 ms, that means 5 seconds of breakage in a row.
		if (count > mLastBrokenPacketCount) {
			mIntervalsWithBrokenPackets++;
		} else {
			mIntervalsWithBrokenPackets = 0;
		}
		mLastBrokenPacketCount = count;

		if (mIntervalsWithBrokenPackets >= mIntervalsUntilAlert) {
			// Reset even when no alert is shown, so the conditions are only checked again after
			// another full run.
			mIntervalsWithBrokenPackets = 0;
			// The setting is read on every check, so "don't show again" takes effect at once.
			// mAlertShown limits the alert to once per monitor.
			if (!mAlertShown
					&& Settings.Global.ShowAlert.getValue(Settings.Global.SHOW_ALERT_DISABLE_LOCATION)
					&& LocationUtils.isWifiLocationServiceEnabled(mActivity)) {
				Log.i(TAG, "broken packets while the Wi-Fi location service is on (count " + count + ")");
				showAlert();
			}
		}
		// Always true: the checks go on until stop.
		return true;
	}

	private void showAlert() {
		// A finishing activity cannot show a dialog. mAlertShown stays false, so a later run may
		// try again.
		if (mActivity.isFinishing()) {
			return;
		}
		mAlertShown = true;
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.packet_monitor_title)
				.setMessage(R.string.packet_monitor_message)
				.setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.packet_monitor_help, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = PlayerUtils.getPlayerStatusUrl(
								PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.AndroidWifiLocationServiceDropouts);
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton(R.string.packet_monitor_dont_show_again, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Settings.Global.ShowAlert.setValue(Settings.Global.SHOW_ALERT_DISABLE_LOCATION, false);
					}
				})
				.show();
	}
}

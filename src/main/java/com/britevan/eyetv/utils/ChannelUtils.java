package com.britevan.eyetv.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.LongVector;
import com.britevan.eyetv.portablelib.swig.StoredChannelSWI;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItem;

import java.io.FileOutputStream;

/**
 * Channel helpers: list items for the channel popup, current/next EPG from the engine's EPG
 * store, and preview images of a recording.
 */
public class ChannelUtils {

	private static final String TAG = "ChannelUtils";

	/** how far ahead the EPG store is asked for the next event */
	private static final long CURRENT_NEXT_WINDOW_MSEC = 24 * 60 * 60 * 1000L;

	/**
	 * One item per channel ("number name" with the broadcaster icon), id = index in the list,
	 * the Channel as extra object.
	 */
	public static ListItem[] createListItemsForPopup(Activity activity, ChannelList channelList) {
		boolean logicalNumbers = channelList.usesLogicalChannelNumbers();
		// Item index i equals the channel's index in the list, so a click id maps straight back to
		// the channel.
		ListItem[] items = new ListItem[channelList.getCount()];
		for (int i = 0; i < items.length; i++) {
			Channel channel = channelList.getChannel(i);
			String caption = channel.getChannelNumberString(logicalNumbers) + "  " + channel.getName();
			SimpleTextItem item = new SimpleTextItem(R.layout.listitem_simple_text, i, caption, channel.getBroadcasterIconId(), 0);
			item.setExtraObject(channel);
			items[i] = item;
		}
		return items;
	}

	/**
	 * Reads the current and the next event of the channel from the EPG store and keeps them in
	 * the channel (null where the store has none).
	 */
	public static void updateCurrentNextFromDatabase(Channel channel) {
		StoredChannelSWI sc = channel.getStoredChannel();
		if (sc == null) {
			return;
		}
		long nowMsec = System.currentTimeMillis();
		// Fractional seconds, so the comparison with the double EPG times is not off by the
		// dropped milliseconds.
		double nowSec = nowMsec / 1000.0;
		// An event that starts more than 24 h from now is never found as next.
		LongVector entries = Config.getPortableLib().getEPGForChannel(sc, false, nowMsec, nowMsec + CURRENT_NEXT_WINDOW_MSEC);

		EPGEntry current = null;
		EPGEntry next = null;
		for (int i = 0; i < entries.size(); i++) {
			EPGEntry entry = new EPGEntry(entries.get(i), false);
			// The start is inclusive and the end exclusive, so at an event's exact end time the
			// following event is current. Among overlapping events, the last one in the vector
			// wins.
			if (entry.getStartTimeUTC() <= nowSec && nowSec < entry.getEndTimeUTC()) {
				current = entry;
			} else if (entry.getStartTimeUTC() > nowSec
					&& (next == null || entry.getStartTimeUTC() < next.getStartTimeUTC())) {
				next = entry;
			}
		}
		channel.setCurrentNextEpg(current, next);
	}

	/**
	 * Writes the channel's latest screenshot as the recording's preview images: PNGs
	 * Config.RECORDING_PREVIEW_DETAILS_WIDTH and RECORDING_PREVIEW_THUMBNAIL_WIDTH pixels wide.
	 */
	public static void savePreview(StoredChannelSWI sc, String previewPath, String thumbnailPath) {
		Rect screen = ScreenUtils.getVisibleScreenSize();
		// Sized to the visible screen, in the config's OpenGL bitmap format.
		Bitmap screenshot = Bitmap.createBitmap(screen.width(), screen.height(), Config.Soc.getOpenGLBitmapConfig());
		if (sc.updateScreenshotBitmap(screenshot)) {
			writeScaledPng(screenshot, Config.RECORDING_PREVIEW_DETAILS_WIDTH, previewPath);
			writeScaledPng(screenshot, Config.RECORDING_PREVIEW_THUMBNAIL_WIDTH, thumbnailPath);
		} else {
			Log.w(TAG, "savePreview: no screenshot for " + sc.GetChannelName());
		}
		// The full-screen bitmap is freed whether or not a screenshot arrived.
		screenshot.recycle();
	}

	private static void writeScaledPng(Bitmap source, int width, String path) {
		// Keeps the aspect ratio, at least 1 px. For example, 1920x1080 at width 320 gives
		// 1080*320/1920 = 180.
		int height = Math.max(1, source.getHeight() * width / source.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		try {
			FileOutputStream out = new FileOutputStream(path);
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// A failed write is only logged, and the caller still goes on to write the other
			// image.
			Log.exception(TAG, e);
		}
		scaled.recycle();
	}
}

package com.britevan.eyetv.portablelib;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.SerializableToJSON;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.StoredChannelSWI;
import com.britevan.eyetv.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A TV or radio channel: a thin wrapper around the portable library's stored channel. It also
 * keeps the channel's current and next EPG events once they were read from the EPG store.
 */
public class Channel implements SerializableToJSON {
	/** Key of the serialized stored channel in the settings JSON. */
	private static final String JSON_SAVED_IN_CPP = "saved_in_cpp";

	protected StoredChannelSWI mStoredChannel;

	protected EPGEntry mCurrentEpg = null;
	protected EPGEntry mNextEpg = null;

	/**
	 * Wraps a native stored channel pointer; the channel owns it from now on.
	 */
	public Channel(long inStoredChannelPtr) {
		// true makes the wrapper free the native channel, so the same pointer must not be wrapped
		// twice this way.
		this(new StoredChannelSWI(inStoredChannelPtr, true));
	}

	protected Channel(StoredChannelSWI inStoredChannel) {
		mStoredChannel = inStoredChannel;
	}

	/**
	 * Returns null when the data does not describe a stored channel.
	 */
	public static Channel deserializeFromJSON(String inSerializedData) {
		StoredChannelSWI storedChannel = StoredChannelSWI.DeserializeFromJSON(inSerializedData);
		return (storedChannel != null) ? new Channel(storedChannel) : null;
	}

	@Override
	public JSONObject saveToJSON() throws JSONException {
		JSONObject obj = new JSONObject();
		// The native serialization is stored as one string value under a single key.
		obj.put(JSON_SAVED_IN_CPP, mStoredChannel.SerializeToJSON());
		return obj;
	}

	public StoredChannelSWI getStoredChannel() {
		return mStoredChannel;
	}

	public String getName() {
		return mStoredChannel.GetChannelName();
	}

	public int getSid() {
		return mStoredChannel.GetServiceID();
	}

	public int getTsid() {
		return mStoredChannel.GetTransponderID();
	}

	public int getOnid() {
		return mStoredChannel.GetOriginalNetworkID();
	}

	/**
	 * Position of the channel in the list it was last added to.
	 */
	public int getChannelIndex() {
		return mStoredChannel.GetChannelIndex();
	}

	public boolean isRadioChannel() {
		return mStoredChannel.isRadioChannel();
	}

	/**
	 * The broadcaster's logical channel number when preferred and known, else the position in the
	 * list counted from 1.
	 */
	public String getChannelNumberString(boolean inPreferNumbered) {
		int number = mStoredChannel.GetChannelNumber();
		// A number of 0 or less counts as unknown. Major 5 with minor 1 gives "5.1"; with minor 0
		// the plain number is used.
		if (inPreferNumbered && number > 0) {
			int minor = mStoredChannel.GetChannelNumberMinor();
			if (minor > 0) {
				return String.format(Locale.ENGLISH, "%d.%d", mStoredChannel.GetChannelNumberMajor(), minor);
			}
			return Integer.toString(number);
		}
		// The fallback counts from 1, so index 0 shows as "1".
		return Integer.toString(getChannelIndex() + 1);
	}

	/**
	 * Drawable id of the broadcaster's icon, which the library names from the channel name and
	 * the country; 0 when there is none.
	 */
	public int getBroadcasterIconId() {
		String iconName = Config.getPortableLib().getBroadcasterIDIcon(getName(),
				Settings.Global.LastSelectedCountry.getValue(), 0, "");
		int iconId = 0;
		if (iconName != null && iconName.length() > 0) {
			Context context = EyeTVApp.getAppContext();
			// getIdentifier returns 0 when no drawable of that name is packed, so an unknown name
			// also gives 0.
			iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
		}
		return iconId;
	}

	/**
	 * Lets the library draw the channel's last screenshot into the bitmap. Returns false when the
	 * channel has no screenshot, so the bitmap was not used.
	 */
	public boolean updateDrawableFromBitmap(Bitmap inBitmap) {
		return mStoredChannel.updateScreenshotBitmap(inBitmap);
	}

	/**
	 * Stores the current and next EPG events (either may be null).
	 */
	public void setCurrentNextEpg(EPGEntry inCurrent, EPGEntry inNext) {
		mCurrentEpg = inCurrent;
		mNextEpg = inNext;
	}

	public EPGEntry getCurrentEpg() {
		return mCurrentEpg;
	}

	public EPGEntry getNextEpg() {
		return mNextEpg;
	}

	/**
	 * True once current/next were set and the current event has not ended yet.
	 */
	public boolean isEpgUptodate() {
		// End times are UTC seconds, and currentTimeMillis is UTC-based, so no time zone enters.
		// An event ending at 1000.0 is stale once now reaches 1000 s.
		double nowSec = System.currentTimeMillis() / 1000.0;
		return (mCurrentEpg != null) && (mCurrentEpg.getEndTimeUTC() > nowSec);
	}

	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "%s (onid=%d tsid=%d sid=%d)", getName(), getOnid(), getTsid(), getSid());
	}
}

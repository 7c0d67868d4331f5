package com.britevan.eyetv.portablelib;

/**
 * One favourite list kept on the device: its id, its name and, once the device has sent them,
 * its channels.
 */
public class FavoriteListEntry {
	protected String mFavoriteId;
	protected String mName;
	/**
	 * Null, not an empty list, marks channels that have not been received yet.
	 */
	protected ChannelList mChannels = null;

	public FavoriteListEntry(String inFavoriteId, String inName) {
		mFavoriteId = inFavoriteId;
		mName = inName;
	}

	public String getFavoriteId() {
		return mFavoriteId;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Null until the device has answered with the list's channels.
	 */
	public ChannelList getChannels() {
		return mChannels;
	}

	public void setChannels(ChannelList inChannels) {
		mChannels = inChannels;
	}
}

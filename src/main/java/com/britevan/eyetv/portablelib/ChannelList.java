package com.britevan.eyetv.portablelib;

import java.util.Vector;

/**
 * An ordered list of channels with its caption, the satellite's orbital position and the index
 * of the scan that produced it.
 */
public class ChannelList {
	protected Vector<Channel> mChannels = new Vector<Channel>();
	protected String mCaption = "";
	protected int mOrbitalPosition = 0;
	protected int mScanIndex = 0;

	public ChannelList() {
	}

	/**
	 * Appends the channel and records its position in it.
	 */
	public void addChannel(Channel inChannel) {
		// The index is set before the add, so it equals the new position and the first channel
		// gets 0. Adding the same channel to another list overwrites it.
		inChannel.getStoredChannel().SetChannelIndex(mChannels.size());
		mChannels.add(inChannel);
	}

	/**
	 * Appends a native stored channel pointer as a new channel.
	 */
	public void addChannel(long inStoredChannelPtr) {
		addChannel(new Channel(inStoredChannelPtr));
	}

	/**
	 * Returns null when the index is out of range.
	 */
	public Channel getChannel(int inIndex) {
		return (inIndex >= 0 && inIndex < mChannels.size()) ? mChannels.get(inIndex) : null;
	}

	public int getCount() {
		return mChannels.size();
	}

	public Vector<Channel> getChannels() {
		return mChannels;
	}

	/**
	 * Position of this very channel object in the list, or -1.
	 */
	public int getIndexForChannel(Channel inChannel) {
		for (int i = 0; i < mChannels.size(); i++) {
			// This compares identity, so an equal but separate channel object is not found.
			if (mChannels.get(i) == inChannel) {
				return i;
			}
		}
		return -1;
	}

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String inCaption) {
		mCaption = inCaption;
	}

	public int getOrbitalPosition() {
		return mOrbitalPosition;
	}

	public void setOrbitalPosition(int inOrbitalPosition) {
		mOrbitalPosition = inOrbitalPosition;
	}

	public int getScanIndex() {
		return mScanIndex;
	}

	public void setScanIndex(int inScanIndex) {
		mScanIndex = inScanIndex;
	}

	/**
	 * True when any channel carries a logical channel number from the broadcaster.
	 */
	public boolean usesLogicalChannelNumbers() {
		for (Channel channel : mChannels) {
			if (channel.getStoredChannel().GetChannelNumber() > 0) {
				return true;
			}
		}
		return false;
	}
}

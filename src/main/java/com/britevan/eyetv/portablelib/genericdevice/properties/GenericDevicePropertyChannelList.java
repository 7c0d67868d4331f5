package com.britevan.eyetv.portablelib.genericdevice.properties;

import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.pglue;

/**
 * The channels of the device's current favourite list. The device hands them over as native
 * channel pointers, which the caller adds to getChannelList().
 */
public class GenericDevicePropertyChannelList extends GenericDeviceProperty {
	/**
	 * This list starts empty and is never replaced, so the list returned by getChannelList is the
	 * one the caller fills.
	 */
	protected ChannelList mChannelList = new ChannelList();

	public GenericDevicePropertyChannelList() {
		super(pglue.kCEGenericDevicePropertyRemoteChannelList);
	}

	public ChannelList getChannelList() {
		return mChannelList;
	}

	@Override
	public String toString() {
		// Reports only the channel count, not the channels.
		return getPropertyIdAsString(mId) + "=" + mChannelList.getCount() + " channels";
	}
}

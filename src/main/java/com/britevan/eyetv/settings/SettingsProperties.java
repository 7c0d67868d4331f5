/*
 * Keeps typed settings values in memory and persists them as JSON, one file per category. Each
 * Property adds itself to its category's list when it is constructed. The category's save() asks
 * every registered property to write its key into a fresh JSON object and stores that whole
 * object; load() reads the file back and hands the same object to each property. Most setters call
 * save() at once, so a single change rewrites the category's whole file. The channels category can
 * instead route storage through the native library's parallel vectors, indexed by registration
 * order.
 */
package com.britevan.eyetv.settings;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.LongVector;
import com.britevan.eyetv.portablelib.swig.LongVectorVector;
import com.britevan.eyetv.portablelib.swig.StoredChannelList;
import com.britevan.eyetv.portablelib.swig.StoredChannelSWI;
import com.britevan.eyetv.portablelib.swig.StringVector;

import java.io.File;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsProperties {
	public static class PropertiesCategory {
		protected String mFileName = "";
		/**
		 * Filled by Property constructors in creation order; that order decides the position each
		 * property takes in the native channel vectors.
		 */
		protected Vector<Property> mProperties = new Vector<Property>();

		public PropertiesCategory(String fileName) {
			mFileName = fileName;
		}
		
		public int size() {
			return mProperties.size();
		}
		
		public Property get(int index) {
			return mProperties.get(index);
		}
		
		public void save() {
			// Because a new object is built each time, keys in the file that no property writes
			// are dropped on save.
			JSONObject settings = new JSONObject();
			
			for (int i = 0; i < mProperties.size(); i++) {
				mProperties.get(i).saveToJson(settings);
			}
			
			SettingsHelper.storeJsonObject(settings, mFileName);
		}
		
		public void load() {
			// Null when the file is missing or invalid; each property then keeps its current value
			// and returns false.
			JSONObject settings = SettingsHelper.loadJsonObject(mFileName);
			
			for (int i = 0; i < mProperties.size(); i++) {
				mProperties.get(i).loadFromJson(settings);
			}
		}
	}

	public static class PropertiesCategoryChannels extends PropertiesCategory {
		public PropertiesCategoryChannels(String fileName) {
			super(fileName);
		}
		
		@Override
		public void save() {
			if (Feature.Debug.SaveChannelsCpp) {
				String channelListPath = SettingsHelper.getSettingsPath() +
						File.separator + mFileName;
				// Four parallel vectors get one entry per registered property, so index i in each
				// of them describes the same list.
				StoredChannelList channelLists = new StoredChannelList();
				StringVector captions = new StringVector();
				IntVector orbitalPositions = new IntVector();
				IntVector scanIndex = new IntVector();
				LongVectorVector channels = new LongVectorVector();
				
				for (int i = 0; i < mProperties.size(); i++) {
					// Requires every property in this category to be a PropertyChannelList;
					// mChannelList is read directly because nested classes share private access
					// within SettingsProperties.
					PropertyChannelList channelListProperty = (PropertyChannelList) mProperties.get(i);
					if (channelListProperty.mChannelList != null) {
						captions.add(channelListProperty.mChannelList.getCaption());
						orbitalPositions.add(channelListProperty.mChannelList.getOrbitalPosition());
						scanIndex.add(channelListProperty.mChannelList.getScanIndex());
						LongVector channels2 = new LongVector();
						for (int c = 0; c < channelListProperty.mChannelList.getCount(); c++) {
							Channel ch = channelListProperty.mChannelList.getChannel(c);
							// Each channel is passed as the native pointer of its stored channel
							// rather than as JSON.
							channels2.add(StoredChannelSWI.getCPtr(ch.getStoredChannel()));
						}
						channels.add(channels2);
					}
					else {
						// An unset list still takes a slot, holding "", -1, -1 and no channels, so
						// later lists keep their indexes. For example, with three properties and
						// the second one unset, captions become [first, "", third].
						captions.add("");
						orbitalPositions.add(-1);
						scanIndex.add(-1);
						channels.add(new LongVector());
					}
				}
				channelLists.setCaption(captions);
				channelLists.setOrbitalPosition(orbitalPositions);
				channelLists.setScanIndex(scanIndex);
				channelLists.setChannels(channels);
				Config.getPortableLib().storeChannelListToJson(channelLists, channelListPath);
			} else {
				super.save();
			}
		}

		@Override
		public void load() {
			if (Feature.Debug.SaveChannelsCpp) {
				String channelListPath = SettingsHelper.getSettingsPath() +
						File.separator + mFileName;
				StoredChannelList channelLists = Config.getPortableLib().loadChannelListFromJson(channelListPath);
				if (channelLists != null) {
					LongVectorVector channelList = channelLists.getChannels();
					if (channelList != null) {
						// Stored lists are matched to properties by position, so the file must not
						// hold more lists than there are properties. Properties past the stored
						// count keep their previous lists.
						for (int i = 0; i < channelList.size(); i++) {
							PropertyChannelList channelListProperty = (PropertyChannelList) mProperties.get(i);
							channelListProperty.mChannelList = new ChannelList();
							LongVector channels = channelList.get(i);
							if (channels != null) {
								for (int c = 0; c < channels.size(); c++) {
									// Each entry is a native pointer wrapped into a Java Channel.
									Channel channel = new Channel(channels.get(c));
									if (channel != null) {
										channelListProperty.mChannelList.addChannel(channel);
									}
								}
							}
							// The caption, orbital and scan vectors are read at the same index i,
							// so each must be at least as long as the channel vector.
							StringVector captions = channelLists.getCaption();
							if (captions != null) {
								channelListProperty.mChannelList.setCaption(captions.get(i));
							}
							IntVector orbitalPositions = channelLists.getOrbitalPosition();
							if (orbitalPositions != null) {
								channelListProperty.mChannelList.setOrbitalPosition(orbitalPositions.get(i));
							}
							IntVector scanIndex = channelLists.getScanIndex();
							if (scanIndex != null) {
								channelListProperty.mChannelList.setScanIndex(scanIndex.get(i));
							}
						}
					}
				}
			} else {
				super.load();
			}
		}
	}
	
	public abstract static class Property {
		protected PropertiesCategory mCategory;
		protected String mSection;
		
		public Property(PropertiesCategory category, String section) {
			mCategory = category;
			mSection = section;
			
			// A null category leaves the property unregistered, so save() does nothing and no
			// category load reaches it.
			if (mCategory != null) {
				mCategory.mProperties.add(this);
			}
		}

		protected void save() {
			if (mCategory != null) {
				mCategory.save();
			}
		}
		
		/**
		 * Writes this property's value under mSection into the shared object; returns false only
		 * when nothing could be written.
		 */
		public abstract boolean saveToJson(JSONObject settings);
		/**
		 * Reads mSection from the object, which may be null; returns false when there is nothing
		 * to read.
		 */
		public abstract boolean loadFromJson(JSONObject settings);
	}
	
	public abstract static class PropertyArray extends Property {
		public PropertyArray(PropertiesCategory category, String section) {
			super(category, section);
		}
		
		public abstract int getCount();
	}
	
	public static class PropertyBool extends Property {
		private boolean mValue;
	
		public PropertyBool(PropertiesCategory category, String section, boolean defaultValue) {
			super(category, section);
			mValue = defaultValue;
		}
		
		public void setValue(boolean value) {
			mValue = value;
			
			// Rewrites the category's whole file with the current value of every property.
			save();
		}
		
		public boolean getValue() {
			return mValue;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					settings.put(mSection, mValue);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				// The current value is the fallback, so a missing key keeps the default, and true
				// is still returned.
				mValue = settings.optBoolean(mSection, mValue);
				result = true;
			}
			return result;
		}
	}

	public static class PropertyBoolArray extends PropertyArray {
		private boolean[] mValues;
	
		public PropertyBoolArray(PropertiesCategory category, String section, boolean defaultValue, int numValues) {
			super(category, section);
			mValues = new boolean[numValues];
			
			for (int i = 0; i < mValues.length; i++) {
				mValues[i] = defaultValue;
			}
		}
		
		@Override
		public int getCount() {
			return mValues == null ? 0 : mValues.length;
		}
		
		/**
		 * There is no bounds check here; an index outside 0..numValues-1 throws from the array
		 * access.
		 */
		public void setValue(int index, boolean value) {
			mValues[index] = value;
			
			save();
		}
		
		public boolean getValue(int index) {
			return mValues[index];
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONArray array = new JSONArray();
					for (int i = 0; i < mValues.length; i++) {
						array.put(mValues[i]);
					}
					settings.put(mSection, array);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONArray array = settings.optJSONArray(mSection);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// The stored array must not be longer than numValues. A shorter one leaves
						// the remaining entries unchanged: with four values and stored [true,
						// false], only indexes 0 and 1 are updated.
						mValues[i] = array.optBoolean(i, mValues[i]);
					}
				}
				result = true;
			}
			return result;
		}
	}

	public static class PropertyChannelList extends Property {
		private ChannelList mChannelList = null;

		public PropertyChannelList(PropertiesCategory category, String section) {
			super(category, section);
		}
		
		/**
		 * Unlike the other setters, this does not save; the category has to be saved separately
		 * for the change to reach disk.
		 */
		public void setValue(ChannelList channelList) {
			mChannelList = channelList;
		}

		public ChannelList getChannelList() {
			return mChannelList;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONObject obj = new JSONObject();
					// A null list is still written, as an empty object under the section.
					if (mChannelList != null) {
						obj.put("caption", mChannelList.getCaption());
						obj.put("orbital-position", mChannelList.getOrbitalPosition());
						obj.put("scan-index", mChannelList.getScanIndex());
					}
					if (mChannelList != null && mChannelList.getChannels() != null) {
						obj.put("channels", SettingsHelper.collectionToJSONArray(mChannelList.getChannels()));
					}
					settings.putOpt(mSection, obj);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONObject section = settings.optJSONObject(mSection);
				if (section != null) {
					JSONArray channelList = section.optJSONArray("channels");
					// Without a "channels" array the previous list object stays, and the caption
					// and numbers below are applied to it if it exists.
					if (channelList != null) {
						mChannelList = new ChannelList();
						for (int i = 0; i < channelList.length(); i++) {
							JSONObject obj = channelList.optJSONObject(i);
							if (obj != null) {
								String savedChannel = obj.optString("saved_in_cpp", "");
								if (!savedChannel.equals("")) {
									Channel channel = Channel.deserializeFromJSON(savedChannel);
									if (channel != null) {
										mChannelList.addChannel(channel);
									}
								}
							}
						}
					}
					if (mChannelList != null) {
						// A missing caption becomes the empty string, while a missing orbital
						// position or scan index keeps the list's current value.
						mChannelList.setCaption(section.optString("caption", ""));
						mChannelList.setOrbitalPosition(section.optInt("orbital-position", mChannelList.getOrbitalPosition()));
						mChannelList.setScanIndex(section.optInt("scan-index", mChannelList.getScanIndex()));
					}
					result = true;
				}
			}
			return result;
		}
	}

	public static class PropertyEyeTVDevice extends Property {
		private static final String JSON_DEVICETYPE = "devicetype";
		private static final String JSON_NAME = "name";
		private int mDeviceType = 0;
		private String mDeviceName = "";
		
		public PropertyEyeTVDevice(PropertiesCategory category, String section) {
			super(category, section);
		}
		
		public void setValue(int deviceType, String deviceName) {
			mDeviceType = deviceType;
			mDeviceName = deviceName;
			
			save();
		}
		
		public int getDeviceType() {
			return mDeviceType;
		}
		
		public String getDeviceName() {
			return mDeviceName;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONObject obj = new JSONObject();
					obj.put(JSON_DEVICETYPE, mDeviceType);
					obj.put(JSON_NAME, mDeviceName);
					settings.putOpt(mSection, obj);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONObject section = settings.optJSONObject(mSection);
				if (section != null) {
					// Missing keys reset the type and name to 0 and "" instead of keeping the
					// current values; a missing section leaves both unchanged and returns false.
					mDeviceType = section.optInt(JSON_DEVICETYPE, 0);
					mDeviceName = section.optString(JSON_NAME, "");
					result = true;
				}
			}
			return result;
		}
	}

	public static class PropertyInt extends Property {
		private int mValue;
	
		public PropertyInt(PropertiesCategory category, String section, int defaultValue) {
			super(category, section);
			mValue = defaultValue;
		}
		
		public void setValue(int value) {
			mValue = value;
			
			save();
		}
		
		public int getValue() {
			return mValue;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					settings.put(mSection, mValue);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				mValue = settings.optInt(mSection, mValue);
				result = true;
			}
			return result;
		}
	}

	public static class PropertyIntArray extends PropertyArray {
		private int[] mValues;
		
		public PropertyIntArray(PropertiesCategory category, String section, int defaultValue, int numValues) {
			super(category, section);
			mValues = new int[numValues];
			
			for (int i = 0; i < mValues.length; i++) {
				mValues[i] = defaultValue;
			}
		}
		
		@Override
		public int getCount() {
			return mValues == null ? 0 : mValues.length;
		}
		
		public void setValue(int index, int value) {
			// Indexes at or past the count are ignored and nothing is saved.
			if (index < getCount()) {
				mValues[index] = value;
				
				save();
			}
		}
		
		public int getValue(int index) {
			// -1 is returned for an index at or past the count, so it cannot be told apart from a
			// stored -1.
			int ret = -1;
			if (index < getCount()) {
				ret = mValues[index];
			}				
			return ret;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONArray array = new JSONArray();
					for (int i = 0; i < mValues.length; i++) {
						array.put(mValues[i]);
					}
					settings.put(mSection, array);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONArray array = settings.optJSONArray(mSection);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// The same length rule as PropertyBoolArray applies: the stored array must
						// not exceed numValues, and missing or non-numeric items keep their
						// current value.
						mValues[i] = array.optInt(i, mValues[i]);
					}
				}
				result = true;
			}
			return result;
		}
	}

	public static class PropertyLong extends Property {
		private long mValue;
	
		public PropertyLong(PropertiesCategory category, String section, long defaultValue) {
			super(category, section);
			mValue = defaultValue;
		}
		
		public void setValue(long value) {
			mValue = value;
			
			save();
		}
		
		public long getValue() {
			return mValue;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					settings.put(mSection, mValue);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				mValue = settings.optLong(mSection, mValue);
				result = true;
			}
			return result;
		}
	}

	public static class PropertyString extends Property {
		private String mValue;
	
		public PropertyString(PropertiesCategory category, String section, String defaultValue) {
			super(category, section);
			mValue = defaultValue;
		}
		
		public void setValue(String value) {
			mValue = value;
			
			save();
		}
		
		public String getValue() {
			return mValue;
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					// org.json's put with a null value removes the key, so a null string is not
					// written, and the next load keeps whatever value is in memory.
					settings.put(mSection, mValue);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				mValue = settings.optString(mSection, mValue);
				result = true;
			}
			return result;
		}
	}

	public static class PropertyStringArray extends PropertyArray {
		private String[] mValues;
	
		public PropertyStringArray(PropertiesCategory category, String section, String defaultValue, int numValues) {
			super(category, section);
			mValues = new String[numValues];
			
			for (int i = 0; i < mValues.length; i++) {
				mValues[i] = defaultValue;
			}
		}
		
		@Override
		public int getCount() {
			return mValues == null ? 0 : mValues.length;
		}
		
		public void setValue(int index, String value) {
			mValues[index] = value;
			
			save();
		}
		
		public String getValue(int index) {
			return mValues[index];
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONArray array = new JSONArray();
					for (int i = 0; i < mValues.length; i++) {
						array.put(mValues[i]);
					}
					settings.put(mSection, array);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONArray array = settings.optJSONArray(mSection);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Items that cannot be read as strings fall back to the current entry; the
						// stored array must not exceed numValues.
						mValues[i] = array.optString(i, mValues[i]);
					}
				}
				result = true;
			}
			return result;
		}
	}

	public static class PropertyStringVector extends PropertyArray {
		private Vector<String> mValues = new Vector<String>();
	
		public PropertyStringVector(PropertiesCategory category, String section) {
			super(category, section);
		}
		
		@Override
		public int getCount() {
			return mValues.size();
		}
		
		/**
		 * Each added value rewrites the category file, so adding n values writes the file n times.
		 */
		public void addValue(String value) {
			mValues.add(value);
			
			save();
		}
		
		public String getValue(int index) {
			return mValues.get(index);
		}
		
		public void removeAll() {
			mValues.clear();
			
			save();
		}
		
		public boolean saveToJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				try {
					JSONArray array = new JSONArray();
					for (int i = 0; i < mValues.size(); i++) {
						array.put(mValues.get(i));
					}
					settings.put(mSection, array);
					result = true;
				} catch (Exception e) {
				}
			}
			return result;
		}
		
		public boolean loadFromJson(JSONObject settings) {
			boolean result = false;
			if (settings != null) {
				JSONArray array = settings.optJSONArray(mSection);
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Loaded strings are appended after any entries already held, since
						// nothing is cleared first; missing items become "".
						mValues.add(array.optString(i));
					}
				}
				result = true;
			}
			return result;
		}
	}
}

/*
 * Wraps one native tuner device and its player in a Java base class that the concrete device types
 * extend. It also serves as the native delegate that receives every device, autoscan, EIT, player
 * and satellite callback. createGenericDevice builds the native device and player and starts
 * initialization. The Initialize, favorite and channel-list callbacks then move a 0–100 progress
 * value forward and fill the global channel lists, either from settings or from the device's
 * remote favorites. Each callback is passed on to the registered listener under that listener's
 * own lock. Device calls run under mGenericDeviceLock, player calls under mPlayerLock and drawing
 * calls under mPlayerOpenGlLock, and all of them return defaults once the device or player is
 * gone.
 */
package com.britevan.eyetv.devices.base;

import android.graphics.Rect;
import android.hardware.usb.UsbRequest;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.SatelliteFrequencies;
import com.britevan.eyetv.SocDetection;
import com.britevan.eyetv.devices.EyeTVDeviceMeron;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.FavoriteListEntry;
import com.britevan.eyetv.portablelib.genericdevice.PLGenericDeviceCallbackInterface;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyChannelList;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyFavoriteList;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;
import com.britevan.eyetv.portablelib.swig.CTSPlayerInformation;
import com.britevan.eyetv.portablelib.swig.CTSPlayerZoomType;
import com.britevan.eyetv.portablelib.swig.FirmwareUpdate;
import com.britevan.eyetv.portablelib.swig.GenDevice;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfoList;
import com.britevan.eyetv.portablelib.swig.ParentalControl;
import com.britevan.eyetv.portablelib.swig.PlayerMode;
import com.britevan.eyetv.portablelib.swig.PlayerSWI;
import com.britevan.eyetv.portablelib.swig.PlayerSettings;
import com.britevan.eyetv.portablelib.swig.PropertySWI;
import com.britevan.eyetv.portablelib.swig.RecordingSWI;
import com.britevan.eyetv.portablelib.swig.StoredChannelSWI;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceResult;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceSatelliteDetectionState;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCEGEnericDeviceTunerType;
import com.britevan.eyetv.portablelib.swig.tCEGenericDeviceCommand;
import com.britevan.eyetv.portablelib.swig.tCESystemType;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.ChannelUtils;
import com.britevan.eyetv.utils.DeviceUtils;
import com.britevan.eyetv.utils.LocalizationUtils;
import com.britevan.eyetv.utils.ScreenUtils;
import com.britevan.eyetv.utils.TextUtils;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public abstract class EyeTVDevice implements PLGenericDeviceCallbackInterface
{
    private static final String TAG = "EyeTVDevice";

    /**
     * Integer codes for the kind of device, held in mDeviceType. equals and the is... checks
     * compare against them, and FAKE makes every guarded device call below skip the native device
     * and return its default.
     */
    public static class DeviceType
    {
        public static final int UNKNOWN = 0;
        public static final int EYETV  = 1;
        public static final int TIVIZEN = 2;
        public static final int NETSTREAM = 3;
        public static final int FILESTREAM = 4;
        public static final int SATIP = 5;
        public static final int MERON = 6;
        public static final int USB = 7;
        public static final int FAKE = 8;
        public static final int SIANOSPI = 9;
    }

    /**
     * Integer codes for how the device is reached, held in mConnectionType. They are only stored
     * and returned; equals ignores them.
     */
    public static class ConnectionType
    {
        public static final int UNKNOWN = 0;
        public static final int NETWORK = 1;
        public static final int USB     = 2;
        public static final int STATIC  = 3;
        public static final int SPI     = 4;
    }

    /**
     * Coarse phases that getInitializationState derives from the two progress values. Each
     * progress update hands listeners both the previous phase and the new one.
     */
    public static class InitializationState
    {
        public static final int NOT_INITIALIZED = 0;
        public static final int CONNECTING_TO_DEVICE = 1;
        public static final int IMPORT_CHANNEL_LIST = 2;
        public static final int INITIALIZED = 3;

        /**
         * Returns an empty string for any code outside the four phases. The two middle phases read
         * their text from string resources, while the outer two use fixed English text.
         */
        public static String getInitializationStateString(int inInitializationState)
        {
            String state = "";
            switch (inInitializationState)
            {
                case NOT_INITIALIZED:
                    state = "Not Initialized";
                    break;
                case CONNECTING_TO_DEVICE:
                    state = TextUtils.getStringFromResourceId(R.string.connecting_status_msg_servers, "initializing");
                    break;
                case IMPORT_CHANNEL_LIST:
                    state = TextUtils.getStringFromResourceId(R.string.channels_loading_status, "Channel List Import");
                    break;
                case INITIALIZED:
                    state = "Initialized";
                    break;
            }
            return state;
        }
    }

    protected int               mDeviceType = DeviceType.UNKNOWN;
    protected String            mDeviceName = "";
    protected int               mConnectionType = ConnectionType.UNKNOWN;
 
    /**
     * Native device. It is null before createGenericDevice and after destroyGenericDevice, and
     * every device call checks it under mGenericDeviceLock before use.
     */
    protected GenDevice         mGenericDevice = null;
    protected Object            mGenericDeviceLock = new Object();

    /**
     * Native player, created together with the device. It is assigned and cleared while both
     * mPlayerLock and mPlayerOpenGlLock are held, so holding either lock is enough to read it
     * consistently.
     */
    private PlayerSWI           mPlayer = null;
    private Object              mPlayerLock = new Object();

    /**
     * Guards the drawing, surface and screenshot calls. Because these calls use this lock rather
     * than mPlayerLock, they do not contend with the playback control calls.
     */
    private Object              mPlayerOpenGlLock = new Object();

    /**
     * Set by playerRelease and consumed when the StopReceiving command finishes, which then frees
     * the TS player and the processor. playerInit and createGenericDevice clear it.
     */
    private boolean             mReleasePlayer = false;

    protected AutoscanListener  mAutoscanListener;
    protected Object            mAutoscanListenerLock = new Object();

    protected GenericDeviceListener mGenericDeviceListener = null;
    protected Object                mGenericDeviceListenerLock = new Object();

    protected EitListener           mEitListener;
    protected Object                mEitListenerLock = new Object();

    protected PlayerControllerListener  mPlayerControllerListener;
    protected Object                    mPlayerControllerListenerLock = new Object();

    protected SatelliteDetectionListener mSatelliteDetectionListener;
    protected Object                     mSatelliteDetectionListenerLock = new Object();

    /**
     * Favorites reported by the device during initialization. Each entry's channel list stays null
     * until its reply reaches CEDeviceGotPropertyChannelList.
     */
    private Vector<FavoriteListEntry> mRemoteChannelList = new Vector<FavoriteListEntry>();
    /**
     * True once every favorite has its channel list. It blocks a second favorites import and lets
     * a later successful Initialize copy the stored lists to Globals directly.
     */
    private boolean             mRemoteChannelListImported = false;

    /**
     * Native initialization progress as a fraction. Reaching mDeviceInitializationProgressMax
     * (1.0) ends the CONNECTING_TO_DEVICE phase.
     */
    protected float             mDeviceInitializationProgress = 0.0f;
    protected float             mDeviceInitializationProgressMax = 1.0f;

    /**
     * Overall progress on a 0–100 scale, split into three shares: 20 for device initialization, 70
     * for the remote channel import and 10 for the final step.
     */
    protected float             mInitializationProgress = 0.0f;
    protected float             mInitializationProgressGenericDevice = 20.0f;
    protected float             mInitializationProgressChannelList = 70.0f;
    protected float             mInitializationProgressEnd = 10.0f;
    /**
     * 20 + 70 + 10 = 100, which is reported to listeners as the progress total.
     */
    protected final int         mInitializationProgressTotal = (int)(mInitializationProgressGenericDevice +
                                mInitializationProgressChannelList + mInitializationProgressEnd);

    /**
     * Phase sent in the last update, passed as the previous phase on the next one so listeners can
     * see transitions.
     */
    protected int               mPreviousInitalizationState = InitializationState.NOT_INITIALIZED;

    /**
     * Channel recorded by the last tune or transcoder configuration. CEDeviceDidTune passes its
     * stored channel to the player's setPidsAndSid.
     */
    protected Channel           mTunedChannel = null;
    protected Object            mTunedChannelLock = new Object();

    /**
     * These three are written by the CEDeviceDidTune and CEDeviceCommandFinished callbacks and
     * read by selectChannelSync.
     */
    protected boolean           mLocked = false;
    protected boolean           mTuneCommandFinished = false;
    protected int               mTuneCommandResult = eCEGenericDeviceResult.kCEGenericDeviceResultOK.swigValue();

    protected EyeTVDevice(int inDeviceType, int inConnectionType, String inDeviceName)
    {
        mDeviceType = inDeviceType;
        mConnectionType = inConnectionType;
        mDeviceName = TextUtils.NoNullString(inDeviceName);
    }

    /**
     * Creates the native device and its player once. Calling it again while a device exists does
     * nothing. Progress and the remote channel lists are reset first so that a recreated device
     * starts again from NOT_INITIALIZED and imports its favorites anew.
     */
    public void createGenericDevice()
    {
        synchronized (mGenericDeviceLock)
        {
            if (mGenericDevice == null)
            {
                mInitializationProgress = 0.0f;
                mDeviceInitializationProgress = 0.0f;
                mPreviousInitalizationState = InitializationState.NOT_INITIALIZED;
                mRemoteChannelList.clear();
                mRemoteChannelListImported = false;
                // The true flag makes the Java wrapper own the native instance, following the
                // usual SWIG convention.
                mGenericDevice = new GenDevice(GenDevice.createInstance(), true);

                // The delegate is registered before the player is created and before
                // initialization starts, so every callback raised from then on has this object as
                // its delegate.
                mGenericDevice.setJavaDelegate(this);

                // Locks nest in the order device, player, OpenGL here and in destroyGenericDevice.
                // Keeping that order wherever they are combined avoids deadlock.
                synchronized (mPlayerLock)
                {
                    mReleasePlayer = false;

                    synchronized (mPlayerOpenGlLock)
                    {
                        mPlayer = new PlayerSWI(mGenericDevice.createPlayer(), true);
                    }
                }

                // fake devices are not initialized
                if (DeviceType.FAKE != mDeviceType)
                {
                    // The subclass hook runs before finishCreateDevice and before initialization
                    // is requested.
                    initializeGenericDevice();
                    mGenericDevice.finishCreateDevice();

                    Settings.checkCountryCode();

                    // The tuner type stays None unless the preferred standard is DVB-T2 or DVB-T,
                    // compared case-insensitively. The chosen type and the last selected country
                    // then go to initializeDevice.
                    tCEGEnericDeviceTunerType tunerType = tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeNone;
                    if (Feature.Tv.PreferredStandard.equalsIgnoreCase("DVB-T2"))
                    {
                        tunerType = tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBT2;
                    }
                    else if (Feature.Tv.PreferredStandard.equalsIgnoreCase("DVB-T"))
                    {
                        tunerType = tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBT;
                    }

                    // initialize device
                    mGenericDevice.initializeDevice(Settings.Global.LastSelectedCountry.getValue(), tunerType);
                }
            }
        }
    }

    /**
     * Returns true only when a device existed. The player is torn down first, the subclass hooks
     * bracket the native release, and finally the progress and phase are reset to NOT_INITIALIZED.
     */
    public boolean destroyGenericDevice()
    {
        boolean result = false;

        synchronized (mGenericDeviceLock)
        {
            if (mGenericDevice != null)
            {
                synchronized (mPlayerLock)
                {
                    synchronized (mPlayerOpenGlLock)
                    {
                        // The player was created from the device, so it is released while the
                        // device still exists.
                        if (mPlayer != null)
                        {
                            mPlayer.releasePlayer();
                            mPlayer = null;
                        }
                    }
                }

                releaseGenericDeviceBefore();

                mGenericDevice.releaseDevice();
                // Detaches this object as delegate before the reference is dropped.
                mGenericDevice.setJavaDelegate(null);
                mGenericDevice = null;

                releaseGenericDeviceAfter();

                mInitializationProgress = 0.0f;
                mDeviceInitializationProgress = 0.0f;
                mPreviousInitalizationState = InitializationState.NOT_INITIALIZED;
                result = true;
            }            
        }

        return result;
    }

    /**
     * Empty hook for subclasses. createGenericDevice calls it for non-fake devices before
     * finishCreateDevice.
     */
    protected void initializeGenericDevice()
    {
    }

    /**
     * Empty hook that runs after the player is released and before the native device is released.
     */
    protected void releaseGenericDeviceBefore()
    {
    }

    /**
     * Empty hook that runs after mGenericDevice has been set to null, before the progress reset.
     */
    protected void releaseGenericDeviceAfter()
    {
    }

    /**
     * Identity is the device type plus the exact, case-sensitive name; the connection type is
     * ignored. When log is set, a mismatch writes both type and name pairs to the debug log.
     */
    public boolean equals(int inDeviceType, String inDeviceName, boolean log)
    {
        boolean isSame = false;

        if (mDeviceType == inDeviceType && mDeviceName.equals(inDeviceName))
        {
                isSame = true;
        }

        if (!isSame && log)
        {
            Log.d(TAG, "Device is not the same");
            Log.d(TAG, "  this   = type=" + inDeviceType + ", name=" + inDeviceName);
            Log.d(TAG, "  device = type=" + mDeviceType + ", name=" + mDeviceName);
        }

        return isSame;
    }

    /**
     * Two EyeTVDevice objects are equal when their type and name match. Any other argument,
     * including null, falls back to Object.equals, which compares identity.
     */
    @Override
    public boolean equals(Object inOther)
    {
        boolean result = false;
        if (inOther != null && inOther instanceof EyeTVDevice)
        {
            EyeTVDevice other = (EyeTVDevice)inOther;
            result = equals(other.getDeviceType(), other.getDeviceName(), false);
        }
        else
        {
            result = super.equals(inOther);
        }
        return result;
    }

    public void dumpToLog()
    {
        Log.d(TAG, toString());
    }

    public String toString()
    {
        // Uses the English locale, so a SAT>IP device named "Box" formats as "(type=5) Box" with
        // unlocalized digits.
        return String.format(Locale.ENGLISH, "(type=%d) %s", mDeviceType, mDeviceName);
    }

    public int getDeviceType()
    {
        return mDeviceType;
    }

    public void setDeviceName(String inDeviceName)
    {
        mDeviceName = inDeviceName;
    }
    
    public String getDeviceName()
    {
        return mDeviceName;
    }

    public int getConnectionType()
    {
        return mConnectionType;
    }

    public boolean isNetstream()
    {
        return (DeviceType.NETSTREAM == mDeviceType);
    }

    public boolean isTivizen()
    {
        return (DeviceType.TIVIZEN == mDeviceType);
    }

    public boolean isMeron()
    {
        return (DeviceType.MERON == mDeviceType);
    }

    public boolean isUsbDongle()
    {
        return (DeviceType.USB == mDeviceType);
    }

    public boolean isSATIP()
    {
        return (DeviceType.SATIP == mDeviceType);
    }

    public boolean isFileStream()
    {
        return (DeviceType.FILESTREAM == mDeviceType);
    }

    /**
     * Tests the bits of the cached tuner-type mask. With mask 6 (binary 110), inTuner 4 gives true
     * and inTuner 1 gives false. A missing property gives mask 0 and therefore false.
     */
    public boolean hasTunerType(int inTuner)
    {
        int tunerTypeMask = getCachedPropertyScalar(pglue.kCEGenericDevicePropertyTunerTypes);

        return ((tunerTypeMask & inTuner) > 0);
    }

    /**
     * True for Meron devices, or for devices accepted by the SAT>IP class's check while the
     * ConfigureSatipServer feature is on.
     */
    public boolean hasExtendedSettings()
    {
        if ((this instanceof EyeTVDeviceMeron) ||
           (EyeTVDeviceSATIP.isBritevanNetstream4Sat(this) && Feature.Tombea.ConfigureSatipServer))
        {
            return true;
        }
        return false;
    }

    public boolean hasRemoteChannelList()
    {
        // The ForceLocalList setting overrides device support, so the local list from settings is
        // used even when the device offers a remote one.
        return (!Settings.Advanced.Channels_ForceLocalList.getValue() &&
                hasProperty(pglue.kCEGenericDevicePropertyRemoteChannelList));
    }

    public int getInitializationProgress()
    {
        // Truncates the 0–100 float, so a progress of 19.9 is reported as 19.
        return (int)(mInitializationProgress);
    }

    public int getInitializationProgressTotal()
    {
        return mInitializationProgressTotal;
    }

    /**
     * Stores the new progress, derives the phase, and reports the previous phase, the new phase
     * and the progress to the listener while holding its lock. It then remembers the new phase for
     * the next call.
     */
    private void updateInitializationState(float inProgress)
    {
        mInitializationProgress = inProgress;
        int initializationState = getInitializationState();
        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceInitializationStateUpdate(this, mPreviousInitalizationState,
                        initializationState, (int) mInitializationProgress, mInitializationProgressTotal);
            }
        }
        mPreviousInitalizationState = initializationState;
    }

    /**
     * The phase comes from the state alone. No device gives NOT_INITIALIZED, a device fraction
     * below 1.0 gives CONNECTING_TO_DEVICE, progress below 100 gives IMPORT_CHANNEL_LIST, and
     * anything else gives INITIALIZED. Example: after CEDeviceDidInitialize the fraction is 1.0
     * and progress is 20, so the phase stays IMPORT_CHANNEL_LIST until progress reaches 100.
     */
    public int getInitializationState()
    {
        int progressState;
        if (null == mGenericDevice)
        {
            progressState = InitializationState.NOT_INITIALIZED;
        }
        else if (mDeviceInitializationProgress < mDeviceInitializationProgressMax)
        {
            progressState = InitializationState.CONNECTING_TO_DEVICE;
        }
        else if (mInitializationProgress < 100)
        {
            progressState = InitializationState.IMPORT_CHANNEL_LIST;
        }
        else
        {
            progressState = InitializationState.INITIALIZED;
        }

        return progressState;
    }

    /**
     * Replaces both global channel stores, then adds one list per remote favorite in favorite
     * order. A favorite whose list is still null is passed on as null.
     */
    private void updateRemoteChannelListInGlobals()
    {
        Globals.cleanChannelList();
        Globals.cleanChannelLists();

        Iterator<FavoriteListEntry> iter = mRemoteChannelList.iterator();
        while(iter.hasNext())
        {
            FavoriteListEntry entry = iter.next();
            ChannelList channels = entry.getChannels();
            Globals.addChannelList(channels);
        }
    }


    /**
     * Application-side listener. It receives each native device callback with this device as the
     * first argument, plus the initialization phase updates from updateInitializationState.
     */
    public interface GenericDeviceListener
    {
        void CEDeviceDataArrived(EyeTVDevice inDevice);

        void CEDeviceCommandFinished(EyeTVDevice inDevice, int inCommand, final long inPayload, final int inResult);

        void CEDeviceDidStartReceiving(EyeTVDevice inDevice, int inCommand, final long inParameter);

        void CEDeviceDidInitialize(EyeTVDevice inDevice, int inCommand, final long inParameter);

        void CEDeviceDidTune(EyeTVDevice inDevice, int inCommand, final long inParameter, final boolean inHasLock);

        void CEDeviceGotProperty(EyeTVDevice inDevice, int inCommand, final long inParameter, GenericDeviceProperty inProperty);

        void CEDeviceCommandProgress(EyeTVDevice inDevice, int inCommand, final long inParameter, final double inProgress);

        void CEDeviceJSONCommandExecuted(EyeTVDevice inDevice, int inCommand, final long inParameter, final String inJSONString);

        void CEDevicePropertyChanged(EyeTVDevice inDevice, int inPropertyId, GenericDeviceProperty inNewValue, GenericDeviceProperty inOldValue);

        void CEDeviceInitializationStateUpdate(EyeTVDevice inDevice, int inPreviousInitalizationState, int inInitializationState,
                                               int inInitializationProgress, int uInitializationProgressTotal);
    }

    /**
     * Receives the autoscan events. Its ShouldAbortAutoscan answer is returned to the native scan.
     */
    public interface AutoscanListener
    {
        public void OnAutoscanStarted();

        public void OnAutoscanFinished(Channel[] foundChannels);

        public void OnAutoscanProgress(int part, int total);

        public void OnAutoscanFoundChannels(String[] channelNames);

        public void OnAutoscanError(int errCode);

        public boolean ShouldAbortAutoscan();
    }

    public interface EitListener
    {
        public void OnEitNextTimeChanged();
    }
    
    public interface PlayerControllerListener
    {
        public void OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow();

        public void OnPlayerControllerPlaybackPositionChanged();

        public void OnPlayerControllerParentalControlChanged(ParentalControl parentalControl);

        public void OnPlayerControllerEmergencyAlert(String alertMsg);
    }

    public interface SatelliteDetectionListener
    {
        public void OnGenericDeviceSatelliteDetectionStateCallback(eCEGenericDeviceSatelliteDetectionState inState);
    }

    /**
     * Returns false for fake devices and when no device exists. The same FAKE and null guard, with
     * a default result, wraps each device call below, all under mGenericDeviceLock.
     */
    public boolean hasProperty(int inPropertyId)
    {
        boolean hasProperty = false;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    hasProperty = mGenericDevice.hasProperty(inPropertyId);
                }
            }
        }
        return hasProperty;
    }

    public boolean isPropertyFlagSet(int inPropertyId, int inPropertyFlag)
    {
        boolean isPropertyFlagSet = false;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
            {
                    isPropertyFlagSet = mGenericDevice.isPropertyFlagSet(inPropertyId, inPropertyFlag);
            }
            }
        }
        return isPropertyFlagSet;
    }

    /**
     * Only requests the value. The channel-list import relies on the reply for the remote channel
     * list arriving through CEDeviceGotPropertyChannelList.
     */
    public void getAsyncProperty(int inPropertyId)
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.getAsyncProperty(inPropertyId);
                }
            }
        }
    }

    /**
     * Returns null for fake devices or when no device exists. A returned property can still be
     * invalid, so callers also check isValid.
     */
    public PropertySWI getCachedProperty(int inPropertyId)
    {
        PropertySWI property = null;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    property = mGenericDevice.getCachedProperty(inPropertyId);
                }
            }
        }
        return property;
    }

    /**
     * Returns 0 when the property is missing or invalid, so callers cannot tell that case apart
     * from a stored 0.
     */
    public int getCachedPropertyScalar(int inPropertyId)
    {
        PropertySWI property = getCachedProperty(inPropertyId);
        int propertyScalar = 0;
        if (property != null && property.isValid())
        {
            propertyScalar = property.getInt();
        }
        return propertyScalar;
    }

    public String getCachedPropertyString(int inPropertyId)
    {
        // An empty string results when the property is missing or invalid.
        // CEDeviceGotPropertyChannelList compares favorite ids against it.
        PropertySWI property = getCachedProperty(inPropertyId);
        String propertyString = "";
        if (property != null && property.isValid())
        {
            propertyString = property.getString();
        }
        return propertyString;
    }

    public void setPropertyScalarValue(int inPropertyId, long inScalarValue)
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.setPropertyScalarValue(inPropertyId, inScalarValue);
                }
            }
        }
    }

    public void setPropertyStringValue(int inPropertyId, String inStringValue)
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.setPropertyStringValue(inPropertyId, inStringValue);
                }
            }
        }
    }

    /**
     * Used after a local-list initialization to send the DiSEqC settings to DVB-S devices.
     */
    public void setPropertyJsonStringValue(int inPropertyId, String inJsonStringValue)
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.setPropertyJsonStringValue(inPropertyId, inJsonStringValue);
                }
            }
        }
    }

    public void executeJSONCommand(String inJsonString)
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.executeJSONCommand(inJsonString);
                }
            }
        }
    }

    public boolean supportsJSONRPCCommand(String command)
    {
        boolean supports = false;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    supports = mGenericDevice.supportsJSONRPCCommand(command);
                }
            }
        }
        return supports;
    }

    public int willRebootForCountryCode(String inCountryCode)
    {
        // Stays 0 for fake devices or when no device exists.
        int willReboot = 0;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    willReboot = mGenericDevice.willRebootForCountryCode(inCountryCode);
                }
            }
        }
        return willReboot;
    }

    /**
     * Returns false when no native call was made (fake device or no device). Once the scan runs,
     * its events arrive through the autoscan callbacks below.
     */
    public boolean startAutoscanAsync(String inCountryCode, tCESystemType inTunerSystemType, IntVector inSetupChannels, IntVector inStandardsToScan)
    {
        boolean autoscanStarted = false;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    autoscanStarted = mGenericDevice.startAutoscanAsync(inCountryCode, inTunerSystemType, inSetupChannels, inStandardsToScan);
                }
            }
        }
        return autoscanStarted;
    }

    public boolean downloadChannelList(int inOrbitalPosition, String inCountryCode, IntVector inTunerSystemTypes)
    {
        boolean downloadStarted = false;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    downloadStarted = mGenericDevice.downloadChannelList(inOrbitalPosition, inCountryCode, inTunerSystemTypes);
                }
            }
        }
        return downloadStarted;
    }

    public void startSatelliteDetection()
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.startSatelliteDetection();
                }
            }
        }
    }

    public void stopSatelliteDetection()
    {
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    mGenericDevice.stopSatelliteDetection();
                }
            }
        }
    }

    /**
     * Parses the cached in-use property from its JSON export. It returns null when the property is
     * missing or invalid, which includes fake devices since getCachedProperty returns null for
     * them.
     */
    public GenericDevicePropertyInUseInformation.InUseInformation getInUseInformations()
    {
        GenericDevicePropertyInUseInformation.InUseInformation inUseInformations = null;
        PropertySWI property = getCachedProperty(pglue.kCEGenericDevicePropertyInUseInformation);
        if (property != null && property.isValid())
        {
            GenericDevicePropertyInUseInformation inUseInformationProperty = new GenericDevicePropertyInUseInformation();
            inUseInformationProperty.parseJsonString(property.getJsonExportString());
            inUseInformations = inUseInformationProperty.getInUseInformation();
        }
        return inUseInformations;
    }

    public FirmwareUpdate getFirmwareUpdate()
    {
        FirmwareUpdate firmwareUpdate = null;
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    firmwareUpdate = mGenericDevice.getNeedsFirmwareUpdate();
                }
            }
        }
        return firmwareUpdate;
    }

    public String getFirmwarePath()
    {
        String firmwarePath = "";
        if (mDeviceType != DeviceType.FAKE)
        {
            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    firmwarePath = mGenericDevice.getFirmwarePath();
                }
            }
        }
        return firmwarePath;
    }

    /**
     * Each setter swaps the reference under the same lock that the matching callbacks hold while
     * calling out. After a setter returns, no call to the old listener is still running and later
     * callbacks see the new one, or nothing if it is null.
     */
    public void setAutoscanListener(AutoscanListener inListener)
    {
        synchronized (mAutoscanListenerLock)
        {
            mAutoscanListener = inListener;
        }
    }

    public void setGenericDeviceListener(GenericDeviceListener inListener)
    {
        synchronized (mGenericDeviceListenerLock)
        {
            mGenericDeviceListener = inListener;
        }
    }

    public void setEitListener(EitListener inListener)
    {
        synchronized (mEitListenerLock)
        {
            Log.d(TAG, "setEitListener()");
            mEitListener = inListener;
        }
    }

    public void setPlayerControllerListener(PlayerControllerListener inListener)
    {
        synchronized (mPlayerControllerListenerLock)
        {
            mPlayerControllerListener = inListener;
        }
    }

    public void setSatelliteDetectionListener(SatelliteDetectionListener inListener)
    {
        synchronized (mSatelliteDetectionListenerLock)
        {
            mSatelliteDetectionListener = inListener;
        }
    }

    // Generic Device Autoscan callback -------------------------------------------------------------------------------

    @Override
    public void OnAutoscanStarted()
    {
        Log.i(TAG, "Autoscan started");
        synchronized (mAutoscanListenerLock)
        {
            if (mAutoscanListener != null)
            {
                mAutoscanListener.OnAutoscanStarted();
            }
        }
    }

    @Override
    public void OnAutoscanFinished(long[] storedChannelPtrs)
    {
        Log.i(TAG, "Autoscan finished");

        // Each native pointer is wrapped in a Channel before the listener receives the array, so
        // an empty pointer array gives an empty result.
        Channel[] foundChannels = new Channel[storedChannelPtrs.length];
        for (int i = 0; i < storedChannelPtrs.length; i++)
        {
            foundChannels[i] = new Channel(storedChannelPtrs[i]);
        }

        synchronized (mAutoscanListenerLock)
        {
            if (mAutoscanListener != null)
            {
                mAutoscanListener.OnAutoscanFinished(foundChannels);
            }
        }
    }

    @Override
    public void OnAutoscanProgress(int part, int total)
    {
        Log.i(TAG, String.format("Autoscan progress %d/%d", part, total));
        synchronized (mAutoscanListenerLock)
        {
            if (mAutoscanListener != null)
            {
                mAutoscanListener.OnAutoscanProgress(part, total);
            }
        }
    }

    @Override
    public void OnAutoscanFoundChannels(String[] channelNameStrings)
    {
        // Logs a count of -1 for a null array, and the null array is still forwarded unchanged.
        Log.i(TAG, String.format("Autoscan found channels %d", channelNameStrings != null ? channelNameStrings.length : -1));
        synchronized (mAutoscanListenerLock)
        {
            if (mAutoscanListener != null)
            {
                mAutoscanListener.OnAutoscanFoundChannels(channelNameStrings);
            }
        }
    }

    @Override
    public void OnAutoscanError(int err_code)
    {
        Log.i(TAG, String.format("Autoscan error %d", err_code));
        synchronized (mAutoscanListenerLock)
        {
            if (mAutoscanListener != null)
            {
                mAutoscanListener.OnAutoscanError(err_code);
            }
        }
    }

    @Override
    public boolean ShouldAbortAutoscan()
    {
        synchronized (mAutoscanListenerLock)
        {
            // With no listener the answer is true, so a scan running without a listener is told to
            // abort.
            boolean shouldAbort = true;
            if (mAutoscanListener != null)
            {
                shouldAbort = mAutoscanListener.ShouldAbortAutoscan();
            }
            return shouldAbort;
        }
    }


    // Generic Device callback ----------------------------------------------------------------------------------------

    @Override
    public void CEDeviceDataArrived()
    {
        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceDataArrived(this);
            }
        }
    }

    /**
     * Central completion handler. It records tune results for selectChannelSync, finishes a
     * pending player release, advances initialization on Initialize and counts favorite steps on
     * SetProperty. Only then does it forward the event, so the listener sees the updated state.
     */
    @Override
    public void CEDeviceCommandFinished(int type, final long subType, final int result)
    {
        // For SetProperty the sub type is a property id and is logged by name; for other commands
        // it is logged as a number.
        String subTypeString = Long.toString(subType);
        if (type == tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue())
        {
            subTypeString = GenericDeviceProperty.getPropertyIdAsString((int)subType);
        }

        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceCommandFinished -> %s(%s) with result=%d(%s)",
                DeviceUtils.getDeviceCommandAsString(type), subTypeString,
                result, DeviceUtils.getResultAsString(result)));

        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandTuneToChannel.swigValue() == type)
        {
            // The result is written before the finished flag, because the waiting loop in
            // selectChannelSync reads the result only after it sees the flag.
            mTuneCommandResult = result;
            mTuneCommandFinished = true;
        }

        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandStopReceiving.swigValue() == type)
        {
            // A release requested by playerRelease happens here, once receiving has stopped.
            // Clearing the flag makes it happen only once per request.
            synchronized (mPlayerLock)
            {
                if (mReleasePlayer)
                {
                    if (mPlayer != null)
                    {
                        mPlayer.releaseTsPlayer();
                        mPlayer.releaseProcessor();
                    }
                    mReleasePlayer = false;
                }
            }
        }

        // if initialize is finished and was ok, change initialization progress state
        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandInitialize.swigValue() == type)
        {
            if (eCEGenericDeviceResult.kCEGenericDeviceResultOK.swigValue() == result)
            {
                // On success progress reaches the generic-device share of 20.
                updateInitializationState(mInitializationProgressGenericDevice);

                // Local-list path: settings are loaded if needed, copied to Globals, and progress
                // jumps straight to 100. DVB-S devices then receive the DiSEqC settings.
                if (!hasRemoteChannelList())
                {
                    // in case it was not done yet do it now
                    if (! Settings.Channels.loaded())
                    {
                        Settings.Channels.load();
                    }
                    Globals.loadChannelListFromSettings();

                    updateInitializationState(100.f);

                    if (hasTunerType(tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBS.swigValue()))
                    {
                        String diseqcSettings = SatelliteFrequencies.getDiseqcSettings();
                        setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyDiseqC, diseqcSettings);
                    }
                }
                else if (mRemoteChannelListImported)
                {
                    // Reached when the favorites were already imported. The stored lists are
                    // copied again and progress finishes; otherwise completion waits for
                    // CEDeviceGotPropertyChannelList.
                    updateRemoteChannelListInGlobals();
                    updateInitializationState(100.f);
                }
            }
            else
            {
                // A failed Initialize removes the device on its own thread, so this callback
                // returns without waiting for the removal.
                final EyeTVDevice device = this;
                // remove the device from the device list on a separate thread
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        Globals.removeDiscoveredDevice(device, false);
                    }
                }.start();
            }
        }

        // not in forced local channel list mode and we got command set favorite -> get channels
        if (!Settings.Advanced.Channels_ForceLocalList.getValue() &&
            tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue() == type &&
            pglue.kCEGenericDevicePropertyCurrentFavorite == subType)
        {
            // set/get -> 2 steps per entry
            float currentProgress = mInitializationProgressChannelList / (mRemoteChannelList.size() * 2);
            // Example: with 4 favorites each step is 70 / 8 = 8.75. Four SetProperty completions
            // and four channel-list replies add 8 × 8.75 = 70, taking progress from 20 to 90.
            updateInitializationState(mInitializationProgress + currentProgress);
        }

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceCommandFinished(this, type, subType, result);
            }
        }
    }

    @Override
    public void CEDeviceDidInitialize(int type, final long inParameter)
    {
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceDidInitialize -> %s/%d",
                DeviceUtils.getDeviceCommandAsString(type), inParameter));

        // Marks native initialization complete, so progress becomes 20 × 1.0 = 20 and the phase
        // leaves CONNECTING_TO_DEVICE.
        mDeviceInitializationProgress = mDeviceInitializationProgressMax;
        updateInitializationState(mInitializationProgressGenericDevice * mDeviceInitializationProgress);

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceDidInitialize(this, type, inParameter);
            }
        }
    }

    @Override
    public void CEDeviceDidTune(int type, final long inParameter, final boolean hasLock)
    {
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceDidTune -> %s/%d with lock=%d",
                DeviceUtils.getDeviceCommandAsString(type), inParameter, hasLock ? 1 : 0));

        // selectChannelSync returns this flag.
        mLocked = hasLock;

        synchronized (mPlayerLock)
        {
            // The locks nest player first, then tuned channel. The player receives the stored
            // channel of the channel recorded at tune time.
            synchronized (mTunedChannelLock)
            {
                if (mTunedChannel != null && mPlayer != null)
                {
                    mPlayer.setPidsAndSid(mTunedChannel.getStoredChannel());
                }
            }
        }

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceDidTune(this, type, inParameter, hasLock);
            }
        }
    }

    @Override
    public void CEDeviceDidStartReceiving(int type, final long inParameter)
    {
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceDidStartReceiving -> %s/%d",
                DeviceUtils.getDeviceCommandAsString(type), inParameter));

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceDidStartReceiving(this, type, inParameter);

            }
        }
    }

    @Override
    public void CEDeviceGotProperty(int type, final long subType, final int propertyId, final String propertyJsonValue)
    {
        // Parsed once; the same object is logged, inspected for favorites and forwarded to the
        // listener.
        GenericDeviceProperty property = GenericDeviceProperty.parseProperty(propertyId, propertyJsonValue);
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceGotProperty for command=%s (%d), property=%s",
                DeviceUtils.getDeviceCommandAsString(type), subType, property));

        // handle remote favorites
        if (!Settings.Advanced.Channels_ForceLocalList.getValue() &&
            tCEGenericDeviceCommand.kCEGenericDeviceCommandInitialize.swigValue() == type &&
            pglue.kCEGenericDevicePropertyRemoteFavoriteList == property.getId() &&
            !mRemoteChannelListImported)
         {
             // The import runs once, only during Initialize, and only when the local list is not
             // forced. The cast relies on parseProperty returning a favorite-list object for this
             // property id.
             GenericDevicePropertyFavoriteList favoriteProperty = (GenericDevicePropertyFavoriteList)property;
             Log.d(TAG, String.format("DeviceDelegateJava -> Favorites: List available with %d items",
                     favoriteProperty.getCount()));

             mRemoteChannelList.clear();

             // With no favorites no channel-list request goes out, so an empty list is fed in
             // directly. The completion check then finds no missing list and marks the import
             // done.
             if (favoriteProperty.getCount() == 0)
             {
                 long[] channelList = new long[0];
                 CEDeviceGotPropertyChannelList(channelList);
             }
             else
             {
                 for (int i = 0; i < favoriteProperty.getCount(); i++)
                 {
                     FavoriteListEntry entry = favoriteProperty.get(i);

                     Log.d(TAG, String.format(
                             "DeviceDelegateJava -> Favorites: Item %d, name=%s, id=%s",
                             i, entry.getName(), entry.getFavoriteId()));

                     mRemoteChannelList.add(entry);
                     // Each favorite is made current and its channel list is requested. The reply
                     // is later matched to the favorite through the cached current-favorite id.
                     setPropertyStringValue(pglue.kCEGenericDevicePropertyCurrentFavorite, entry.getFavoriteId());
                     getAsyncProperty(pglue.kCEGenericDevicePropertyRemoteChannelList);
                 }
             }
         }

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceGotProperty(this, type, subType, property);
            }
        }
    }

    @Override
    public void CEDeviceCommandProgress(int type, final long inParameter, final double inProgress)
    {
        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandInitialize.swigValue() == type)
        {
            // The native fraction is scaled to the 20-point share, so 0.5 gives progress 10.
            mDeviceInitializationProgress = (float)inProgress;
            updateInitializationState(mInitializationProgressGenericDevice * mDeviceInitializationProgress);
        }

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceCommandProgress(this, type, inParameter, inProgress);
            }
        }
    }

    @Override
    public void CEDeviceJSONCommandExecuted(int type, final long inParameter, final String inJSONString)
    {
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDeviceJSONCommandExecuted -> %s/%d with jsonString=%s",
                DeviceUtils.getDeviceCommandAsString(type), inParameter, inJSONString));

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                mGenericDeviceListener.CEDeviceJSONCommandExecuted(this, type, inParameter, inJSONString);
            }
        }
    }

    @Override
    public void CEDevicePropertyChanged(int inPropertyId, String inNewValue, String inOldValue)
    {
        Log.d(TAG, String.format("DeviceDelegateJava -> CEDevicePropertyChanged -> propertyId=%s",
                GenericDeviceProperty.getPropertyIdAsString(inPropertyId)));

        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                // Both values are parsed only when a listener exists.
                mGenericDeviceListener.CEDevicePropertyChanged(
                        this, inPropertyId,
                        GenericDeviceProperty.parseProperty(inPropertyId, inNewValue),
                        GenericDeviceProperty.parseProperty(inPropertyId, inOldValue));
            }
        }
    }

    @Override
    public void CEDeviceGotPropertyChannelList(long[] inChannelList)
    {
        // Builds a channel list from the native pointers. Outside forced-local mode it attaches
        // the list to the current favorite, adds one progress step, and finishes the import once
        // no favorite is missing its list.
        GenericDevicePropertyChannelList property = new GenericDevicePropertyChannelList();
        ChannelList channels = property.getChannelList();
        for (int i = 0; i < inChannelList.length; i++)
        {
            channels.addChannel(inChannelList[i]);
        }

        // not in forced local channel list mode and got remote channel list
        if (!Settings.Advanced.Channels_ForceLocalList.getValue())
        {
            Log.d(TAG, String.format("DeviceDelegateJava -> Channels: List available with %d items",
                    channels.getCount()));

            // find current favorite and set channel list
            String currentFavoriteId = getCachedPropertyString(pglue.kCEGenericDevicePropertyCurrentFavorite);
            // When no favorite id matches, the list is not stored and no progress is added, but it
            // is still forwarded below.
            for (int i=0; i<mRemoteChannelList.size(); i++)
            {
                FavoriteListEntry entry = mRemoteChannelList.get(i);
                if (currentFavoriteId.equals(entry.getFavoriteId()))
                {
                    channels.setCaption(entry.getName());
                    entry.setChannels(channels);
                    // every additional get -> 1 step
                    float currentProgress = mInitializationProgressChannelList / (mRemoteChannelList.size() * 2);
                    // Only a reply matched to a favorite adds a step.
                    updateInitializationState(mInitializationProgress + currentProgress);
                    break;
                }
            }

            // check if all 'get favorite' calls have returned with channels
            boolean listsMissing = false;
            // A favorite whose reply has not yet arrived still has a null list and holds back
            // completion.
            for (int i=0; i<mRemoteChannelList.size(); i++)
            {
                FavoriteListEntry entry = mRemoteChannelList.get(i);
                if (entry.getChannels() == null)
                {
                    listsMissing = true;
                    break;
                }
            }

            // all channel lists imported -> update globals
            if (!listsMissing)
            {
                mRemoteChannelListImported = true;
                // Progress goes to 90 first, then to 100 after Globals are filled, so listeners
                // see the final share as a separate step.
                updateInitializationState(100.f - mInitializationProgressEnd);
                updateRemoteChannelListInGlobals();
                updateInitializationState(100.f);
            }
        }

        // forward channel list to the listener
        synchronized (mGenericDeviceListenerLock)
        {
            if (mGenericDeviceListener != null)
            {
                // Forwarded as a GetProperty of the remote channel list, whatever command produced
                // it.
                mGenericDeviceListener.CEDeviceGotProperty(this,
                        tCEGenericDeviceCommand.kCEGenericDeviceCommandGetProperty.swigValue(),
                        pglue.kCEGenericDevicePropertyRemoteChannelList, property);
            }
        }
    }

    @Override
    public void OnEitNextTimeChanged()
    {
        synchronized (mEitListenerLock)
        {
            if (mEitListener != null)
            {
                mEitListener.OnEitNextTimeChanged();
            }
        }
    }

    @Override
    public void OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow()
    {
        synchronized (mPlayerControllerListenerLock)
        {
            if (mPlayerControllerListener != null)
            {
                mPlayerControllerListener.OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow();
            }
        }
    }

    @Override
    public void OnPlayerControllerPlaybackPositionChanged()
    {
        synchronized (mPlayerControllerListenerLock)
        {
            if (mPlayerControllerListener != null)
            {
                mPlayerControllerListener.OnPlayerControllerPlaybackPositionChanged();
            }
        }
    }

    @Override
    public void OnPlayerControllerParentalControlChanged(long inPointer)
    {
        // The true flag gives the wrapper ownership of the native object.
        ParentalControl parentalControl = new ParentalControl(inPointer, true);

        synchronized (mPlayerControllerListenerLock)
        {
            if (mPlayerControllerListener != null)
            {
                mPlayerControllerListener.OnPlayerControllerParentalControlChanged(parentalControl);
            }
        }
    }

    @Override
    public void OnPlayerControllerEmergencyAlert(String alert)
    {
        synchronized (mPlayerControllerListenerLock)
        {
            if (mPlayerControllerListener != null)
            {
                mPlayerControllerListener.OnPlayerControllerEmergencyAlert(alert);
            }
        }
    }

    @Override
    public int OnControlTransfer(int requestType, int request, int value, int index, ByteBuffer buffer, int length, int timeout)
    {
        // Base USB callbacks that can be overridden. Here the transfers return -1, queueing
        // returns false, request creation returns null and the endpoint queries return 0, without
        // touching the buffer.
        return -1;
    }

    @Override
    public int OnBulkTransfer(int isWrite, int endpoint, ByteBuffer buffer, int length, int timeout)
    {
        return -1;
    }

    @Override
    public boolean OnQueueBuffer(int endpoint, ByteBuffer buffer, int length)
    {
        return false;
    }

    @Override
    public UsbRequest OnCreateUsbRequest(int endpoint)
    {
        return null;
    }

    @Override
    public int OnGetEndPointAddress(int endPoint)
    {
        return 0;
    }

    @Override
    public int OnGetEndPointAttributes(int endPoint)
    {
        return 0;
    }

    @Override
    public int OnGetEndPointMaxPacketSize(int endPoint)
    {
        return 0;
    }

    @Override
    public int OnGetEndPointInterval(int endPoint)
    {
        return 0;
    }

    @Override
    public void OnGenericDeviceSatelliteDetectionStateCallback(long inState)
    {
        // Wraps the native state pointer with ownership before passing it to the listener.
        eCEGenericDeviceSatelliteDetectionState state = new eCEGenericDeviceSatelliteDetectionState(inState, true);

        synchronized (mSatelliteDetectionListenerLock)
        {
            if (mSatelliteDetectionListener != null)
            {
                mSatelliteDetectionListener.OnGenericDeviceSatelliteDetectionStateCallback(state);
            }
        }
    }

    // Player -----------------------------------------------------------------------------------------------------

    public PlayerSettings getPlayerSettings()
    {
        // Builds fresh settings on every call from paths, settings, locale, SoC capabilities and
        // display size. getTranscodingProfile also calls it to read the output height.
        PlayerSettings settings = new PlayerSettings();
        settings.setBasePath(Config.getAppPath());
        settings.setRecordingPath(Config.getRecordingPath());
        // The timeshift setting is divided by 1024 for the megabyte field, so 2097152 gives 2048.
        settings.setMaxDiskSizeMb(Settings.Global.TimeshiftBufferSize.getValue() / 1024);

        Locale currentLocale = Locale.getDefault();
        settings.setCountryCode(LocalizationUtils.convertLocaleToCountryCode(currentLocale));
        settings.setCountryCodeString(TextUtils.NoNullString(Settings.Global.LastSelectedCountry.getValue()));

        settings.setIsTablet(Config.isTabletMode());

        boolean enableHWDecoding = false;
        // Hardware decoding is enabled only when it is available and the user setting allows it.
        if (Config.isHardwareDecodingAvailable())
        {
            enableHWDecoding = Settings.Global.EnableHardwareDecoding.getValue();
        }
        settings.setEnableHWDecoding(enableHWDecoding);

        boolean extremelyFastDevice = Config.Soc.getCpuPerformance() == SocDetection.CpuPerformance.ExtremelyFast;
        boolean veryFastDevice = Config.Soc.getCpuPerformance() == SocDetection.CpuPerformance.VeryFast;
        Rect display = ScreenUtils.getAdjustedDisplaySize();
        // Both dimensions must reach the threshold: 1280x720 passes, 1280x719 fails.
        boolean screenIs720pOrBetter = display.width() >= 1280 && display.height() >= 720;
        boolean screenIs1080pOrBetter = display.width() >= 1920 && display.height() >= 1080;

        boolean can720p;
        // can720p needs transcoding enabled and a SoC H.264 limit of at least 720 lines.
        can720p = Feature.Tombea.EnableTranscoding
                  && Config.Soc.getMaxH264Resolution() >= 720;

        boolean needsExternalTexUpload = Config.Soc.getUploadMode() == 3;
        boolean needsOesTexture = Config.Soc.isOTFForcedOn();

        // bit flags recording which branch chose the resolutions (logged below)
        int decisionCode = 0;

        /* Extremely fast device with a 1080p screen: allow 2048x2048 for OTF texture and output */
        if (extremelyFastDevice && screenIs1080pOrBetter)
        {
            // Example: an extremely fast SoC on a 1920x1080 display sets all four limits to 2048,
            // and the decision code becomes 0x10 (16).
            settings.setMaxOTFTextureWidth(2048);
            settings.setMaxOTFTextureHeight(2048);
            settings.setMaxOutputWidth(2048);
            settings.setMaxOutputHeight(2048);
            decisionCode |= 0x10;
        }
        else
        {
            // Example: a very fast SoC, a 1920x1080 screen, transcoding with a 1080-line H.264
            // limit and forced OES give OTF 1280x1024 (0x01). Without upload mode 3 the output is
            // also 1280x1024 (0x02), so the code is 3.
            if (veryFastDevice && screenIs720pOrBetter && can720p && needsOesTexture)
            {
                settings.setMaxOTFTextureWidth(1280);
                settings.setMaxOTFTextureHeight(1024);
                decisionCode |= 0x01;
            }
            else
            {
                /* Do not restrict OTF texture size. */
                settings.setMaxOTFTextureWidth(-1);
                settings.setMaxOTFTextureHeight(-1);
            }

            // The output limit is chosen independently of the OTF branch above. Upload mode 3
            // takes precedence over can720p.
            if (screenIs720pOrBetter && needsExternalTexUpload)
            {
                /* External texture upload: allow decoder output up to 2048x2048. */
                settings.setMaxOutputWidth(2048);
                settings.setMaxOutputHeight(2048);
                decisionCode |= 0x04;
            }
            else if (screenIs720pOrBetter && can720p)
            {
                /* Hardware transcoding to 720p: limit decoder output to 1280x1024. */
                settings.setMaxOutputWidth(1280);
                settings.setMaxOutputHeight(1024);
                decisionCode |= 0x02;
            }
            else
            {
                /* Do not restrict decoder output resolution. */
                settings.setMaxOutputWidth(-1);
                settings.setMaxOutputHeight(-1);
            }
        }

        Log.i(TAG, String.format("# PLAYER # Player resolution determined with decision code %d (%dx%d, OTF %dx%d)",
                decisionCode, settings.getMaxOutputWidth(), settings.getMaxOutputHeight(),
                settings.getMaxOTFTextureWidth(), settings.getMaxOTFTextureHeight()));

        return settings;
    }

    public boolean playerInit(PlayerMode inPlayerMode, boolean inCoverZoomAllowed, RecordingSWI inRecording)
    {
        // Returns false without a player. Otherwise it initializes with fresh settings, sets up
        // the processor for the mode, starts the TS player for the visible screen, applies
        // parental control, and starts playback unless in EPG mode.
        boolean result = false;

        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                Log.i(TAG, "playerInit");

                // Clears a release still pending from playerRelease, so a later StopReceiving
                // completion does not free the TS player and processor set up here.
                mReleasePlayer = false;

                // init ----------------------------------------------------------------------------------------------------------

                mPlayer.initialize(getPlayerSettings());

                // Watch mode follows the timeshift setting, EPG mode uses the device processor
                // with timeshift off, and playback reads from the recording. Any other mode gets
                // no processor.
                if (PlayerMode.PLAYERMODE_WATCH == inPlayerMode)
                {
                    mPlayer.initProcessorForDevice(Config.isTimeshiftEnabled(), inPlayerMode);
                }
                if (PlayerMode.PLAYERMODE_PLAYBACK == inPlayerMode)
                {
                    mPlayer.initProcessorForRecording(inRecording);
                }
                if (PlayerMode.PLAYERMODE_EPG == inPlayerMode)
                {
                    mPlayer.initProcessorForDevice(false, inPlayerMode);
                }

                Rect region = ScreenUtils.getVisibleScreenSize();

                int preferredAudioLanguage = LocalizationUtils.convertLocaleToLanguageCode(Locale.getDefault());
                // Audio and subtitle preferences both come from the default locale's language.
                int preferredSubtitleLanguage = preferredAudioLanguage;

                mPlayer.initTsPlayer(region.width(), region.height(), inCoverZoomAllowed, preferredAudioLanguage, preferredSubtitleLanguage);

                int countryCode = 0;
                String lastSelectedCountry = Settings.Global.LastSelectedCountry.getValue();
                // A two-letter country is packed with the first character in the high byte and the
                // second in the low byte: "DE" gives 68 << 8 | 69 = 17477. Any other length gives
                // 0.
                if (lastSelectedCountry.length() == 2)
                {
                    countryCode  = lastSelectedCountry.charAt(0) << 8;
                    countryCode |= lastSelectedCountry.charAt(1);
                }
                mPlayer.setParentalControlUserRating(Settings.Global.ParentalControlEnabled.getValue(),
                                                     Settings.Global.ParentalControlRatingAge.getValue(), 0, countryCode);

                if (PlayerMode.PLAYERMODE_EPG != inPlayerMode)
                {
                    mPlayer.startPlayback();
                }

                // Audio boost applies only when the last selected country is "BR" and the
                // BoostAudio feature is on.
                if (Settings.Global.LastSelectedCountry.getValue().equals("BR") && Feature.BoostAudio)
                {
                    mPlayer.setBoostAudio(true);
                }

                if (Feature.EnableAgc)
                {
                    mPlayer.setEnableAgc(true);
                }

                result = true;
            }
        }

        return result;
    }

    public void playerRelease()
    {
        // Stops recording and playback and sets mReleasePlayer; the TS player and processor are
        // freed later, when the StopReceiving command finishes. The device lock is taken only
        // after the player lock has been released.
        Log.i(TAG, "\\ EyeTVDevice.playerRelease()");

        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mReleasePlayer = true;

                mPlayer.stopRecording();
                mPlayer.stopPlayback();
            }
        }

        synchronized (mGenericDeviceLock)
        {
            if (mGenericDevice != null)
            {
                // stop receiving
                mGenericDevice.stopStreaming(false);
            }
        }

        Log.i(TAG, "/ EyeTVDevice.playerRelease()");
    }

    public boolean selectChannelSync(Channel inChannel, long inTimeoutMsec)
    {
        // Tunes with waitForLock true and no transcoder, then spins until mTuneCommandFinished is
        // set or inTimeoutMsec passes. The result starts as TimeoutError and keeps that value if
        // no reply comes in time.
        mLocked = false;
        mTuneCommandFinished = false;
        mTuneCommandResult = eCEGenericDeviceResult.kCEGenericDeviceResultTimeoutError.swigValue();
        tuneChannel(inChannel, true, false);

        long timeoutMsec = System.currentTimeMillis() + inTimeoutMsec;
        while ( System.currentTimeMillis() < timeoutMsec )
        {
            if (mTuneCommandFinished)
            {
                break;
            }
        }

        // Streaming starts only for a non-negative tune result. The return value is the lock flag
        // from CEDeviceDidTune, which stays false if that callback never comes.
        if (mTuneCommandResult >= 0)
        {
            startStreaming();
        }

        return mLocked;
    }

    String getTranscodingProfile(StoredChannelSWI storedChannel)
    {
        // An empty string means no transcoding. The transcoding feature being off, or a radio
        // channel, gives an empty string. A non-empty TranscodingProfile setting is returned as
        // is; otherwise the profile follows from the HD and H.264 flags compared against the app,
        // SoC and player vertical limits.
        String profile = "";

        if (!Feature.Tombea.EnableTranscoding)
        {
            /* No transcoding feature */
            profile = "";
        }
        else
        if (storedChannel.isRadioChannel())
        {
            /* No transcoding for radio */
            profile = "";
        }
        else
        {
            profile = Settings.Global.TranscodingProfile.getValue();
            /* Just return the profile selected by the TV settings. */
            if (!profile.isEmpty())
            {
                Log.i(TAG, String.format("# PLAYER # channel HD=%d H.264=%d  -> FORCED transcoder profile <%s>", storedChannel.isTvChannel_Hdtv()?1:0, storedChannel.isTvChannel_H264()?1:0, profile));
            }
            else
            {
                PlayerSettings s = getPlayerSettings();

                // The app's H.264 limit counts as 0 when H.264 decoding is not supported.
                int app_H264Vertical = (Feature.Decoder.SupportH264) ? Feature.Decoder.SupportH264Vertical : 0;
                int app_MPEGVertical = Feature.Decoder.SupportMPEGVertical;
                int soc_H264Vertical = Config.Soc.getMaxH264Resolution();
                // The player limit is the maximum output height from getPlayerSettings. An
                // unrestricted value of -1 fails every >= test below.
                int player_H264Vertical = s.getMaxOutputHeight();

                if (storedChannel.isTvChannel_Hdtv())
                {
                    if (storedChannel.isTvChannel_H264())
                    {
                        // Example: an HD H.264 channel with app 1080, SoC 720 and player 1024
                        // gives hd_h264_720p. With player -1 it drops to sd_h264_540p, because app
                        // and SoC still reach 540.
                        if (app_H264Vertical >= 720 && soc_H264Vertical >= 720 && player_H264Vertical >= 720)
                        {
                            profile = "hd_h264_720p";
                        }
                        else
                        if (app_H264Vertical >= 540 && soc_H264Vertical >= 540)
                        {
                            profile =  "sd_h264_540p";
                        }
                        else
                        {
                            profile =  "sd_mpeg2_576p";
                        }
                    }
                    else
                    {
                        // An HD MPEG channel passes through untranscoded only when the app MPEG
                        // limit reaches 1080 and the SoC H.264 limit reaches 720; otherwise it
                        // gets sd_mpeg2_576p.
                        if (app_MPEGVertical >= 1080 && soc_H264Vertical >= 720)
                        {
                            profile =  "";
                        }
                        else
                        {
                            profile =  "sd_mpeg2_576p";
                        }
                    }
                }
                else
                if (storedChannel.isTvChannel_H264())
                {
                    // An SD H.264 channel passes through when the app limit reaches 576 and the
                    // SoC limit reaches 540.
                    if (app_H264Vertical >= 576 && soc_H264Vertical >= 540)
                    {
                        profile =  "";
                    }
                    else
                    {
                        profile =  "sd_mpeg2_576p";
                    }
                }
                else
                {
                    /* No transcoding required for MPEG2/SD. */
                    profile = "";
                }

                Log.i(TAG, String.format("# PLAYER # -----------------------------------------"));
                Log.i(TAG, String.format("# PLAYER # app    max. vertical size (H264: %d/MPEG: %d)", app_H264Vertical, app_MPEGVertical));
                Log.i(TAG, String.format("# PLAYER # soc    max. vertical size (H264: %d)", soc_H264Vertical));
                Log.i(TAG, String.format("# PLAYER # player max. vertical size (H264: %d, OTF: %d)", player_H264Vertical, s.getMaxOTFTextureHeight()));
                Log.i(TAG, String.format("# PLAYER # channel HD=%d H.264=%d  -> transcoder profile <%s>", storedChannel.isTvChannel_Hdtv()?1:0, storedChannel.isTvChannel_H264()?1:0, profile));
                Log.i(TAG, String.format("# PLAYER # -----------------------------------------"));
            }
        }
        return profile;
    }

    public eCEGenericDeviceResult configureTranscoder(Channel inChannel, boolean waitForLock, boolean useTranscoder)
    {
        // Returns BadParameter for a null channel and DeviceGone when no device exists. Otherwise
        // streaming stops, the channel becomes mTunedChannel, and the transcoder is configured
        // with the profile from getTranscodingProfile, without tuning.
        eCEGenericDeviceResult configureResult = eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter;

        if (inChannel == null)
        {
            Log.w(TAG, "tuneChannel() called with inChannel=null");
        }
        else
        {
            stopStreaming();
            synchronized (mTunedChannelLock)
            {
                mTunedChannel = inChannel;
            }

            // The transcoding feature switch overrides the caller's request.
            if (! Feature.Tombea.EnableTranscoding)
                useTranscoder = false;

            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    StoredChannelSWI storedChannel = inChannel.getStoredChannel();
                    String profile = getTranscodingProfile(storedChannel);
                    configureResult = mGenericDevice.configureTranscoder(storedChannel, useTranscoder, 0, profile);
                }
                else
                {
                    configureResult = eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;
                }
            }
        }

        return configureResult;
    }

    public eCEGenericDeviceResult tuneChannel(Channel inChannel, boolean waitForLock, boolean useTranscoder)
    {
        // Stops streaming before retuning and records the channel so CEDeviceDidTune can pass it
        // to the player. The configureTranscoder result is ignored, and the tune result is
        // returned.
        eCEGenericDeviceResult result = eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter;

        if (inChannel == null)
        {
            Log.w(TAG, "tuneChannel() called with inChannel=null");
        }
        else
        {
            stopStreaming();
            synchronized (mTunedChannelLock)
            {
                mTunedChannel = inChannel;
            }

            if (! Feature.Tombea.EnableTranscoding)
                useTranscoder = false;

            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    StoredChannelSWI storedChannel = inChannel.getStoredChannel();
                    // configure the transcoder before tuning
                    String profile = getTranscodingProfile(storedChannel);
                    mGenericDevice.configureTranscoder(storedChannel, useTranscoder, 0, profile);
                    result = mGenericDevice.tuneChannel(storedChannel, waitForLock);
                }
                else
                {
                    result = eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;
                }
            }
        }

        return result;
    }

    public eCEGenericDeviceResult tuneChannelForHls(Channel inChannel, boolean waitForLock, boolean useTranscoder)
    {
        // Differs from tuneChannel only in passing 1 instead of 0 as the third configureTranscoder
        // argument.
        eCEGenericDeviceResult result = eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter;

        if (inChannel == null)
        {
            Log.w(TAG, "tuneChannel() called with inChannel=null");
        }
        else
        {
            stopStreaming();
            synchronized (mTunedChannelLock)
            {
                mTunedChannel = inChannel;
            }

            if (! Feature.Tombea.EnableTranscoding)
                useTranscoder = false;

            synchronized (mGenericDeviceLock)
            {
                if (mGenericDevice != null)
                {
                    StoredChannelSWI storedChannel = inChannel.getStoredChannel();
                    // configure the transcoder before tuning
                    String profile = getTranscodingProfile(storedChannel);
                    mGenericDevice.configureTranscoder(storedChannel, useTranscoder, 1, profile);
                    result = mGenericDevice.tuneChannel(storedChannel, waitForLock);
                }
                else
                {
                    result = eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;
                }
            }
        }

        return result;
    }

    public eCEGenericDeviceResult startStreaming()
    {
        // Returns DeviceGone when no device exists; otherwise the native result.
        eCEGenericDeviceResult result = eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;

        synchronized (mGenericDeviceLock)
        {
            if (mGenericDevice != null)
            {
                result = mGenericDevice.startStreaming();
            }
        }

        return result;
    }

    public eCEGenericDeviceResult stopStreaming()
    {
        eCEGenericDeviceResult result = eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;

        synchronized (mGenericDeviceLock)
        {
            if (mGenericDevice != null)
            {
                result = mGenericDevice.stopStreaming(false);
            }
        }

        return result;
    }

    public eCEGenericDeviceResult startRecording()
    {
        // Creates the recordings folder, then records the current channel, takes a screenshot and
        // saves the preview only when both preview paths are non-empty. OK is returned even when
        // the channel has no stored channel and nothing was recorded.
        EyeTVApp.Recordings.createRecordingsBaseFolder();

        synchronized (mPlayerLock)
        {
            if (mPlayer == null)
            {
                return eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;
            }

            Channel channel = Globals.getCurrentChannel();
            eCEGenericDeviceResult result = eCEGenericDeviceResult.kCEGenericDeviceResultOK;

            StoredChannelSWI sc = channel.getStoredChannel();
            if (sc != null)
            {
                mPlayer.startRecording(sc);
                // makeScreenshot takes mPlayerOpenGlLock while mPlayerLock is held, the same
                // player-then-OpenGL order used in createGenericDevice.
                makeScreenshot(channel);

                String nonThumbnailPath = mPlayer.getPreviewFilePath(false);
                String thumbnailPath = mPlayer.getPreviewFilePath(true);
                if (nonThumbnailPath.length() > 0 && thumbnailPath.length() > 0)
                {
                    ChannelUtils.savePreview(sc, nonThumbnailPath, thumbnailPath);
                }
            }

            return result;
        }
    }

    public eCEGenericDeviceResult stopRecording()
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                int result = mPlayer.stopRecording();
                // A native result of 0 maps to OK; anything else maps to OSError.
                return (result == 0) ? eCEGenericDeviceResult.kCEGenericDeviceResultOK : eCEGenericDeviceResult.kCEGenericDeviceResultOSError;
            }
        }

        return eCEGenericDeviceResult.kCEGenericDeviceResultDeviceGone;
    }

    public void startDrawingThread(double refreshFPS)
    {
        // Drawing runs under the OpenGL lock only, so the player calls above do not block it.
        synchronized (mPlayerOpenGlLock)
        {
            if (mPlayer != null)
            {
                mPlayer.startDrawingThread(refreshFPS);
            }
        }
    }

    public void stopDrawingThread()
    {
        synchronized (mPlayerOpenGlLock)
        {
            if (mPlayer != null)
            {
                mPlayer.stopDrawingThread();
            }
        }
    }

    public boolean linkSurface(int openGLOutputFormat, boolean isSurfaceTexture, Object surfaceOrSurfaceTexture, boolean reinitializeGL, int width, int height)
    {
        synchronized (mPlayerOpenGlLock)
        {
            boolean result = false;

            if (mPlayer != null)
            {
                result = mPlayer.linkSurface(openGLOutputFormat, isSurfaceTexture, surfaceOrSurfaceTexture, reinitializeGL, width, height);
            }
            return result;
        }
    }

    public int getIDOfFrameThatWouldBeDrawn()
    {
        synchronized (mPlayerOpenGlLock)
        {
            // -4 is returned when no player exists.
            int result = -4;

            if (mPlayer != null)
            {
                result = mPlayer.getIDOfFrameThatWouldBeDrawn();
            }
            return result;
        }
     }

     public int getDrawingThreadsLastValidFrameID()
     {
        synchronized (mPlayerOpenGlLock)
        {
            int result = -4;

            if (mPlayer != null)
            {
                result = mPlayer.getDrawingThreadsLastValidFrameID();
            }
            return result;
        }
    }

    public boolean makeScreenshot(Channel inChannel)
    {
        synchronized (mPlayerOpenGlLock)
        {
            boolean result = false;

            if (mPlayer != null)
            {
                result = mPlayer.makeScreenshot(inChannel.getStoredChannel());
            }
            return result;
        }
    }

    /**
     * Times are in units of 1/90000 second, as Dump divides by 90000: a current90 of 450000 prints
     * 5.000 sec.
     */
    public static class PlaybackTimes
    {
        public long minimum90 = 0;
        public long maximum90 = 0;
        public long current90 = 0;

        public void Dump()
        {
            Log.d("PlaybackTimes", String.format("%4.3f sec (%4.3f - %4.3f)",
                    (double)current90 / 90000.0, (double)minimum90 / 90000.0, (double)maximum90 / 90000.0));
        }
    }

    public void playerGetPlaybackTimes(PlaybackTimes playbackTimes)
    {
        // Leaves the fields unchanged when the argument is null or no player exists.
        if (playbackTimes != null)
        {
            synchronized (mPlayerLock)
            {
                if (mPlayer != null)
                {
                    playbackTimes.minimum90 = mPlayer.getMinimumPlaybackTime();
                    playbackTimes.maximum90 = mPlayer.getMaximumPlaybackTime();
                    playbackTimes.current90 = mPlayer.getCurrentPlaybackTime();
                }
            }
        }
    }

    public long playerGetStreamCurrentTime()
    {
        // Stays 0 when no player exists.
        long currentTime = 0;
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                currentTime = mPlayer.getStreamCurrentTime();
            }
        }

        return currentTime;
    }

    public void playerSetTrickPlayMode(int inTrickPlayType, long inSpeed)
    {
        synchronized (mPlayerLock)
        {

            if (mPlayer != null)
            {
                mPlayer.setTrickPlayMode(inTrickPlayType, inSpeed);
            }
        }
    }

    public void playerSetPaused(boolean paused)
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.setPaused(paused);
            }
        }
    }

    public boolean playerIsPaused()
    {
        synchronized (mPlayerLock)
        {
            // Reports paused (true) when no player exists.
            boolean result = true;
            if (mPlayer != null)
            {
                result = mPlayer.isPaused();
            }
            return result;
        }
    }

    public boolean playerIsRecording()
    {
        synchronized (mPlayerLock)
        {
            // Both recording queries report false when no player exists.
            boolean result = false;
            if (mPlayer != null)
            {
                result = mPlayer.isRecording();
            }
            return result;
        }
    }

    public boolean playerIsRecordingInProgress()
    {
        synchronized (mPlayerLock)
        {
            boolean result = false;
            if (mPlayer != null)
            {
                result = mPlayer.isRecordingInProgress();
            }
            return result;
        }
    }

    public void playerJumpToLive()
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.jumpToLive();
            }
        }
    }

    public void playerSetCoverZoomAllowed(boolean allowed)
    {
        synchronized (mPlayerLock)
        {
            if(mPlayer != null)
            {
                mPlayer.setCoverZoomAllowed(allowed);
            }
        }
    }

    public void playerSetZoomType(int inZoomType, boolean inAnimated)
    {
        synchronized (mPlayerLock)
        {
            if(mPlayer != null)
            {
                mPlayer.setZoomType(inZoomType, inAnimated);
            }
        }
    }

    public int playerGetZoomType()
    {
        synchronized (mPlayerLock)
        {
            // Black bars is the default zoom type when no player exists.
            int result = CTSPlayerZoomType.kZoomTypeBlackBars.swigValue();
            if (mPlayer != null)
            {
                result = mPlayer.getZoomType();
            }
            return result;
        }
     }

    public int[] playerGetCountOfAvailableZoomTypes()
    {
        synchronized (mPlayerLock)
        {
            // Null when no player exists.
            int[] result = null;
            if (mPlayer != null)
            {
                result = mPlayer.getCountOfAvailableZoomTypes();
            }
            return result;
        }
    }

    public boolean playerAdvanceToNextZoomAnimated(boolean inAnimated)
    {
        synchronized (mPlayerLock)
        {
            boolean result = false;
            if (mPlayer != null)
            {
                result = mPlayer.advanceToNextZoomAnimated(inAnimated);
            }
            return result;
        }
    }

    public PMTPIDInfoList playerGetAudioPIDInfoList()
    {
        synchronized (mPlayerLock)
        {
            // Audio and subtitle PID lists are null without a player, and their indexes default to
            // 0.
            PMTPIDInfoList result = null;
            if (mPlayer != null)
            {
                result = mPlayer.getAudioPIDInfoList();
            }
            return result;
        }
    }

    public int playerGetAudioIndex()
    {
        synchronized (mPlayerLock)
        {
            int result = 0;
            if (mPlayer != null)
            {
                result = mPlayer.getAudioIndex();
            }
            return result;
        }
    }

    public void playerSetAudioIndex(int currentAudioIndex)
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.setAudioIndex(currentAudioIndex);
            }
        }
    }

    public void playerSetPreferredAudioLanguage(int ISO639LanguageCode)
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.setPreferredAudioLanguage(ISO639LanguageCode);
            }
        }
    }

    public PMTPIDInfoList playerGetSubtitlePIDInfoList()
    {
        synchronized (mPlayerLock)
        {

            PMTPIDInfoList result = null;
            if (mPlayer != null)
            {
                result = mPlayer.getSubtitlePIDInfoList();
            }
            return result;
        }
    }

    public int playerGetSubtitleIndex()
    {
        synchronized (mPlayerLock)
        {
            int result = 0;
            if (mPlayer != null)
            {
                result = mPlayer.getSubtitleIndex();
            }
            return result;
        }
    }

    public void playerSetSubtitleIndex(int currentSubtitleIndex)
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.setSubtitleIndex(currentSubtitleIndex);
            }
        }
    }

    public void playerSetPreferredSubtitleLanguage(int ISO639LanguageCode)
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.setPreferredSubtitleLanguage(ISO639LanguageCode);
            }
        }
    }

    public void playerGetInformation(CTSPlayerInformation playerInfo)
    {
        synchronized (mPlayerLock)
        {
            // Fills the caller's information object, which is left untouched when no player
            // exists.
            if (mPlayer != null)
            {
                mPlayer.getInformation(playerInfo);
            }
        }
    }

    public void playerDrawSubtitle()
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.drawSubtitle();
            }
        }
    }

    public void playerDisableSubtitle()
    {
        synchronized (mPlayerLock)
        {
            if (mPlayer != null)
            {
                mPlayer.disableSubtitle();
            }
        }

    }
}

/*
 * Holds process-wide static configuration: storage paths, tablet mode, SoC detection, the native
 * portable library instance and the GlobalSettings handed to it. Call order matters. initInternals
 * fills the paths and runs Feature and Soc detection; getGlobalSettings copies those values into a
 * settings object that is built once and cached; initPortableLib creates the library and
 * initializes it with those settings. The delegating calls and the CPU checks in isDeviceSupported
 * dereference the library, so initPortableLib must run first. Small reflection helpers read hidden
 * platform values and yield null or a default when the platform lacks them.
 */
package com.britevan.eyetv;

import android.opengl.GLES20;
import android.os.Build;

import com.britevan.eyetv.portablelib.swig.DyleSettings;
import com.britevan.eyetv.portablelib.swig.GeneralSWI;
import com.britevan.eyetv.portablelib.swig.GlobalSettings;
import com.britevan.eyetv.portablelib.swig.TombeaSettings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.ApiLevel;
import com.britevan.eyetv.utils.ScreenUtils;
import com.britevan.eyetv.utils.StorageUtils;
import com.britevan.eyetv.utils.SystemUtils;
import com.britevan.eyetv.utils.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

public class Config 
{
	private static final String TAG = "Config";
	
	public static final int EPG_CACHE_MAX_QUERIES = 100;
	public static final int EPG_DB_MAX_QUERIES = 20;
	public static final int EPG_DB_CHANNEL_PREFETCH_ITEMS = 15; 
	public static final String PATH_NAME_SIANO_USB_FIRMWARE = "sms";
	public static final String PATH_NAME_SIANO_MERON_FIRMWARE = "firmware";
	public static final String PATH_NAME_TOMBEA_FIRMWARE = "firmware";
	public static final String PATH_NAME_RESOURCES = "resources";
	public static final String PATH_NAME_CHANNEL_SORT = "channelsort";
	public static final String RECORDING_IN_PROGRESS_FILE_PREFIX = "_#_";
    public static final int RECORDING_PREVIEW_THUMBNAIL_WIDTH = 100;
    public static final int RECORDING_PREVIEW_DETAILS_WIDTH = 300;
    public static final String ROBOTO_LIGHT_FONT = "roboto_light.ttf";
    public static final String HEISEI_KAKU_ARIB_FONT = "heiseikakuarib.ttf";

    public static final int SKIP_BACKWARD_SECONDS	= -30;
    public static final int SKIP_FORWARD_SECONDS 	= 30;
    public static final int INITIAL_SCAN_SPEED		= 2;
    public static final int TUNE_TIMEOUT_NO_LOCK	= 7000;
    /**
     * Timeshift buffer bounds on the same scale as the TimeshiftBufferSize setting: 262144 by
     * default, 30720 minimum and 2048000 maximum.
     */
    public static final int TIMESHIFT_FILESIZE_DEFAULT 	= 256 * 1024;
    public static final int TIMESHIFT_FILESIZE_MINIMUM 	= 30 * 1024;
    public static final int TIMESHIFT_FILESIZE_MAXIMUM 	= 2000 * 1024;

	/**
	 * Static state filled by initInternals; until then the paths are empty strings and tablet mode
	 * is false.
	 */
	protected static boolean mTabletMode = false;
	protected static String mAppPath = "";
	protected static String mAppResourcesPath = "";
	protected static String mRecordingPath = "";
	/**
	 * Null until initPortableLib runs.
	 */
	protected static GeneralSWI mPortableLib = null;
	protected static boolean mNeedsSplashScreen = true;
	/**
	 * Built lazily by getGlobalSettings and reused afterwards, so later changes to Feature or Soc
	 * values do not reach it.
	 */
	protected static GlobalSettings mSettings = null;
	
	/**
	 * Shared SoC detector; detectSystem runs in initInternals, and its OpenGL output format and
	 * configuration feed the settings.
	 */
	public static SocDetection Soc = new SocDetection();

	/**
	 * Must run before getGlobalSettings and initPortableLib, since those copy the paths, Feature
	 * flags and Soc results set here. The resources path is derived from the app path, so the app
	 * path is resolved first.
	 */
	public static void initInternals()
	{
		mAppPath = StorageUtils.getAppStoragePath();
		mAppResourcesPath = mAppPath + File.separator + PATH_NAME_RESOURCES;
		mRecordingPath = StorageUtils.getRecordingPath();
		mTabletMode = ScreenUtils.isTablet();
		Feature.initialize();
		Soc.detectSystem();
	}
	
	
    /**
     * Null when the class does not exist.
     */
    private static Class<?> tryClassForName(String name)
	{
	    Class<?> c = null;
	    try { c = Class.forName(name); } catch (ClassNotFoundException ex) { }
	    return c;
	}

	/**
	 * Any failure yields null, including a null class from tryClassForName, because that call
	 * throws and the exception is caught; lookups can therefore chain without null checks.
	 */
	private static Method tryGetMethod(Class<?> c, String name, Class<?>... params)
	{
	    Method m = null;
	    try { m = c.getDeclaredMethod(name, params); } catch (Exception ex) { }
	    return m;
	}

	/**
	 * Null on any failure, including a null method. The cast is unchecked, so a caller expecting
	 * the wrong type fails only when it uses the result.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T tryInvoke(Method m, Object o, Object... args)
	{
	    T rc = null;
	    try { rc = (T) m.invoke(o, args); } catch (Exception ex) { }
	    return rc;
	}
	 
	/**
	 * rc is overwritten only when invoke returns normally, so any failure earlier in the chain,
	 * such as a missing class or method, returns the given default.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T tryInvokeWithDefaultResult(T rc, Method m, Object o, Object... args)
	{
	    try { rc = (T) m.invoke(o, args); } catch (Exception ex) { }
	    return rc;
	}

	/**
	 * Reads a value through the hidden SystemProperties API; returns null when the class, the
	 * method or the call is unavailable.
	 */
	private static String getSystemProperty(String key)
	{
	    Class<?> clazz = tryClassForName("android.os.SystemProperties");
	    Method getter = tryGetMethod(clazz, "get", String.class);
	    return tryInvoke(getter, null, key);
	}
	
	// hidden AudioSystem API, looked up by reflection; -1 if not available
    private static int getNativeSampleRate()
	{
	    Class<?> clazz = tryClassForName("android.media.AudioSystem");
	    Method getter = tryGetMethod(clazz, "getPrimaryOutputSamplingRate");
	    return tryInvokeWithDefaultResult(-1, getter, null);
	}
	
    /**
     * Same lookup pattern as the sample rate: -1 when the hidden method is absent or fails.
     */
    private static int getNativeFramesPerBuffer()
	{
	    Class<?> clazz = tryClassForName("android.media.AudioSystem");
	    Method getter = tryGetMethod(clazz, "getPrimaryOutputFrameCount");
	    return tryInvokeWithDefaultResult(-1, getter, null);
	}

    /**
     * Passes the stream type through to the hidden getOutputLatency; -1 on any failure.
     */
    private static int getNativeOutputLatency(int stream)
	{
	    Class<?> clazz = tryClassForName("android.media.AudioSystem");
	    Method getter = tryGetMethod(clazz, "getOutputLatency", int.class);
	    return tryInvokeWithDefaultResult(-1, getter, null, stream);
	}
    
	/**
	 * Builds the settings only on the first call and returns the same object on every later call,
	 * so initInternals must run before the first call or the empty paths are fixed into the
	 * settings.
	 */
	public static GlobalSettings getGlobalSettings()
	{
		if (null == mSettings)
		{
			mSettings = new GlobalSettings();
			
			String appName = TextUtils.getStringFromResourceId(R.string.app_name, "Unknown App Name");
			appName += " " + ActivityUtils.getAppVersion();
			mSettings.setAppLabelAndVersion(appName);
			mSettings.setConfigurationFolderPath(mAppPath);
			mSettings.setDumpOutputFolderPath(mAppPath);
			mSettings.setResourcesFolderPath(mAppResourcesPath);
			mSettings.setDeviceName(Build.MODEL);
			mSettings.setDeviceUUID(Build.SERIAL);
			
            // Picks how screenshots are read back from the GL output: RGB, RGBA and RGBA4 are all
            // read as 4-byte RGBA, and RGB565 as 2-byte 5_6_5. For example, a 1280x720 frame is
            // 3,686,400 bytes at 4 bytes per pixel versus 1,843,200 at 2.
            switch (Soc.getOpenGLOutputFormat()) 
            {
                case GLES20.GL_RGB:
                case GLES20.GL_RGBA:
                case GLES20.GL_RGBA4:
                {
                    Log.d(TAG, "screenshot: switch to GL_RGBA");
                    // Only RGBA matches the read format directly; RGB and RGBA4 differ from it,
                    // hence the warning.
                    if ((GLES20.GL_RGB == Soc.getOpenGLOutputFormat()) || (GLES20.GL_RGBA4 == Soc.getOpenGLOutputFormat()))
                    {
                        Log.e(TAG, "screenshot: might be slow because of pixel conversions!!!");
                    }
                    mSettings.setOpenGLScreenshotFormat(GLES20.GL_RGBA);
    				mSettings.setOpenGLScreenshotType(GLES20.GL_UNSIGNED_BYTE);
    				mSettings.setOpenGLScreenshotBytesPerPixel(4);
                } break;
                case GLES20.GL_RGB565:
                {
                    Log.d(TAG, "screenshot: switch to GL_RGB565");
                    mSettings.setOpenGLScreenshotFormat(GLES20.GL_RGB);
    				mSettings.setOpenGLScreenshotType(GLES20.GL_UNSIGNED_SHORT_5_6_5);
    				mSettings.setOpenGLScreenshotBytesPerPixel(2);
                } break;
                
                // Unknown formats leave the screenshot format, type and bytes per pixel unset on
                // the settings.
                default:
                {
                    Log.e(TAG, String.format("screenshot: switch to unknown to format 0x%08X", Soc.getOpenGLOutputFormat()));
                } break;
            }

			// Must come before getOpenGLConfiguration so the raised texture lookups are included
			// in the configuration passed on.
			if (Feature.Tombea.EnableTranscoding)
			{
				Soc.increaseTextureLookups();
			}
			mSettings.setOpenGLConfiguration(Soc.getOpenGLConfiguration());
			mSettings.setLibFolderPath(StorageUtils.getLibraryPath());
			
			mSettings.setSupportH264(Feature.Decoder.SupportH264);
			mSettings.setSupportMPEGHorizontal(Feature.Decoder.SupportMPEGHorizontal);
			mSettings.setSupportMPEGVertical(Feature.Decoder.SupportMPEGVertical);
			mSettings.setSupportH264Horizontal(Feature.Decoder.SupportH264Horizontal);
			mSettings.setSupportH264Vertical(Feature.Decoder.SupportH264Vertical);
			mSettings.setSupportH264HardwareMinimumVertical(Feature.Decoder.SupportH264HardwareMinimumVertical);
			
			// Each of these may be -1 when the hidden AudioSystem call is unavailable.
			mSettings.setNativeOutputSampleRate(getNativeSampleRate());
			mSettings.setNativeOutputFramesPerBuffer(getNativeFramesPerBuffer());
			mSettings.setNativeOutputLatency(getNativeOutputLatency(1));
			mSettings.setUseSampleRateConversion(true);
			
			DyleSettings dyleSettings = new DyleSettings();
			dyleSettings.setFeatureExpway(Feature.Dyle.ExpwayAudienceMeasurement);
			dyleSettings.setFeatureDrm(Feature.Dyle.Drm);
			dyleSettings.setFeatureDrmBackup(Feature.Dyle.DrmBackup);
			mSettings.setDyle(dyleSettings);
			
			TombeaSettings tombeaSettings = new TombeaSettings();
			tombeaSettings.setFeatureEnableTranscoding(Feature.Tombea.EnableTranscoding);
			tombeaSettings.setFeaturePreferHttpStreaming(Feature.Tombea.PreferHttpStreaming);
			mSettings.setTombea(tombeaSettings);
		}
		return mSettings;
	}
    
    /**
     * Creates the native library and initializes it, building the global settings first if needed.
     * A second call replaces the instance but reuses the cached settings.
     */
    public static void initPortableLib()
    {
        mPortableLib = GeneralSWI.createInstance();
        GlobalSettings settings = getGlobalSettings(); 
        mPortableLib.initialize(settings);
    }
    
    public static String calibrateVideo(
      int openGLOutputFormat, 
      boolean isSurfaceTexture,
      Object surfaceOrSurfaceTexture,
      String variableOverrides,
      int width, 
      int height)
    {
    	// Pure delegation; throws a NullPointerException if initPortableLib has not run, because
    	// mPortableLib is still null.
    	return mPortableLib.calibrateVideo(
          openGLOutputFormat, 
          isSurfaceTexture,
          surfaceOrSurfaceTexture,
          variableOverrides,
          width, 
          height);
    }
    
    public static String getCalibrationVariables()
    {
    	return mPortableLib.getCalibrationVariables();
    }
    
    public static void setCalibrationVariables(String variables)
    {
    	mPortableLib.setCalibrationVariables(variables);
    }
    
    public static boolean isHardwareDecodingAvailable()
    {
    	return mPortableLib.isHardwareDecodingAvailable();
    }
    
	public static boolean isHardwareDecodingTheDefaultChoice()
	{
		return mPortableLib.isHardwareDecodingTheDefaultChoice();
	}

	/**
	 * Dongled builds accept only allowed manufacturer and model pairs and skip the CPU checks.
	 * Otherwise the CPU checks apply unless the debug flag ignores them, and USB OTG support can
	 * then decide the result.
	 */
	public static boolean isDeviceSupported()
	{
		boolean rc = true;
		if (Feature.DongledToDevice)
		{
			rc = Feature.isAllowedPlatform(android.os.Build.MANUFACTURER, Build.MODEL);
		}
		else if
		(!Feature.Debug.IgnoreCPURequirements)
		{
			boolean isNEONAvailable = mPortableLib.isNEONAvailable();
			int CPUSpeed = mPortableLib.getCPUSpeedMHz(); // preferably CPUSpeed >= 1000
			
			// CPU count as reported by the portable lib:
			int CPUCountFromUPlatforms = mPortableLib.getCPUCount();
			// CPU count as reported by the system:
			int CPUCount = SystemUtils.getNumCPUCores();
			// A mismatch is only logged; the checks below use the library's count.
			if (CPUCountFromUPlatforms != CPUCount)
			{
				Log.e("UPlatforms", String.format("CPUCountFromUPlatforms(%d) != CPUCount(%d)!!!", CPUCountFromUPlatforms, CPUCount));
			}
			
			// The constant selects the second rule set. A speed of 0 or less counts as unknown and
			// does not reject, so 800 MHz returns false while 0 passes. Lacking NEON rejects only
			// together with a single core.
			switch (2)
			{
				case 1:
					if (!isNEONAvailable)
					{
						return false;
					}
					if (CPUSpeed > 0 && CPUSpeed < 1000)
					{
						return false;
					}
					if (1 == CPUCountFromUPlatforms)
					{
						return false;
					}
					break;

				case 2:
					if (CPUSpeed > 0 && CPUSpeed < 1000)
					{
						return false;
					}
					if (!isNEONAvailable && 1 == CPUCountFromUPlatforms)
					{
						return false;
					}
					break;

				default: break;
			}
			// When set, this replaces the default true, so a device passing the CPU checks is
			// still rejected without USB OTG support.
			if (Feature.Device.DetectUsbSiano)
			{
				rc = SystemUtils.isUsbOtgSupported();
			}
		}
		return rc;
	}

    public static boolean advancedSettingsAvailable()
    {
    	// Requires an exact match with 2342, not a threshold; any other stored value keeps
    	// advanced settings hidden.
    	return Feature.FlatUi && (Settings.Advanced.Enabled.getValue() == 2342);
    }
    
    public static boolean isFlatUiEnabled()
    {
    	// The flat UI needs both the feature flag and the iOS-style UI setting turned off.
    	return Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue();
    }
	    
	public static GeneralSWI getPortableLib() {
		return mPortableLib;
	}

	public static String getAppPath() {
		return mAppPath;
	}
	
	public static String getAppResourcesPath() {
		return mAppResourcesPath;
	}
	
	public static String getRecordingPath() {
		return mRecordingPath;
	}
	
	public static boolean isTabletMode() {
		return mTabletMode;
	}

	public static boolean needsSplashScreen() {
		return mNeedsSplashScreen;
	}

	public static void setNeedsSplashScreen(boolean needsSplashScreen) {
		Config.mNeedsSplashScreen = needsSplashScreen;
	}
	
	public static boolean useSurfaceView()
	{
		// A surface view is used below ICE_CREAM_SANDWICH regardless of the SoC, and otherwise
		// only when the SoC reports surface type 1.
		return ApiLevel.isBelow(Build.VERSION_CODES.ICE_CREAM_SANDWICH) || (1 == Soc.getSurfaceType()); 
	}
	
	public static boolean isTimeshiftEnabled()
	{
		// Example: a buffer setting of 20000 is under the 30720 minimum, so timeshift stays off
		// even with the feature enabled.
		return Feature.Timeshift && (Settings.Global.TimeshiftBufferSize.getValue() >= TIMESHIFT_FILESIZE_MINIMUM);
	}
}

/*
 * Hosts one fragment in the container view of the given layout and keeps mCurFrag pointing at the
 * fragment shown there. mCurFrag is set when onCreate adds the first fragment, by replaceFragment,
 * by setCurFrag, and by a back-stack listener after each back-stack change. getCurFrag looks in
 * the container while mCurFrag is null. Every device and app callback runs the BasicActivity
 * handling first and is then forwarded to the current fragment, but only if it is a BasicFragment.
 * A BasicFragment also takes back presses in place of the activity.
 */
package com.britevan.eyetv.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;

/**
 * Activity that hosts one screen fragment in a container view. The first fragment is created
 * from the class given to the constructor, with the intent extras as its arguments; later ones
 * replace it on the back stack. Device callbacks, app events, back presses and device changes
 * are passed on to the current fragment when it is a BasicFragment.
 */
public class FragContainer extends BasicActivity
{
	private static final String TAG = "FragContainer";

	private final int mLayoutId;
	private final int mContainerId;
	@SuppressWarnings("rawtypes")
	private final Class mFragmentClass;
	private Fragment mCurFrag;

	/**
	 * Subclasses call this from their own no-argument constructor, as GuideActivity does.
	 * fragmentClass must have a no-argument constructor that newInstance can call.
	 */
	@SuppressWarnings("rawtypes")
	public FragContainer(int layoutId, int containerId, Class fragmentClass)
	{
		mLayoutId = layoutId;
		mContainerId = containerId;
		mFragmentClass = fragmentClass;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the container id is used to add or look up fragments.
		setContentView(mLayoutId);

		final FragmentManager manager = getSupportFragmentManager();
		// After a pop the remembered fragment is gone, so the one now in the container takes its
		// place.
		manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				mCurFrag = manager.findFragmentById(mContainerId);
			}
		});

		// A recreated activity gets its fragments back from the saved state.
		if (savedInstanceState == null)
		{
			// A failed construction or cast is only logged. The container stays empty, mCurFrag
			// stays null, and the callbacks find no fragment to forward to.
			try
			{
				Fragment fragment = (Fragment) mFragmentClass.getDeclaredConstructor().newInstance();
				// The fragment's arguments are the extras of the launching intent, or null if it
				// had none.
				fragment.setArguments(getIntent().getExtras());
				manager.beginTransaction().add(mContainerId, fragment).commit();
				// commit only schedules the transaction, so findFragmentById might not see the
				// fragment yet; setting mCurFrag directly lets callbacks reach it at once.
				mCurFrag = fragment;
			}
			catch (Exception e)
			{
				Log.exception(TAG, e);
			}
		}
	}

	/**
	 * Shows fragment in the container; back returns to the fragment shown before.
	 */
	public void replaceFragment(Fragment fragment)
	{
		getSupportFragmentManager().beginTransaction()
				.replace(mContainerId, fragment)
				.addToBackStack(null)
				.commit();
		// Set right away for the same reason as in onCreate; once the transaction runs, the
		// back-stack listener sets it again to the fragment it finds.
		mCurFrag = fragment;
	}

	public void setCurFrag(Fragment fragment)
	{
		mCurFrag = fragment;
	}

	public Fragment getCurFrag()
	{
		// After a recreation mCurFrag starts null, and the container lookup finds the fragment
		// restored from the saved state.
		return mCurFrag != null ? mCurFrag : getSupportFragmentManager().findFragmentById(mContainerId);
	}

	/**
	 * @return the current fragment when it is a BasicFragment, else null
	 */
	protected BasicFragment getCurBasicFragment()
	{
		Fragment fragment = getCurFrag();
		return (fragment instanceof BasicFragment) ? (BasicFragment) fragment : null;
	}

	@Override
	public void onBackPressed()
	{
		// A BasicFragment takes back presses itself, and super is not called, so popping or
		// finishing is left to the fragment. Only when there is no BasicFragment does the activity
		// handle back.
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onBackPressed();
		else
			super.onBackPressed();
	}

	@Override
	public void updateEyeTVDevice(EyeTVDevice newDevice)
	{
		// A device change is forwarded after the activity's handling, so the fragment sees the
		// activity already updated.
		super.updateEyeTVDevice(newDevice);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.updateEyeTVDevice(newDevice);
	}

	//
	// EyeTVDevice.GenericDeviceListener: the activity's handling first, then the fragment's
	//
	@Override
	public void CEDeviceDataArrived(EyeTVDevice genericDevice)
	{
		// Each forwarder reads the current fragment when the callback arrives, so it follows
		// whatever mCurFrag or the container holds at that moment.
		super.CEDeviceDataArrived(genericDevice);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceDataArrived(genericDevice);
	}

	@Override
	public void CEDeviceCommandFinished(EyeTVDevice genericDevice, int type, long subType, int result)
	{
		super.CEDeviceCommandFinished(genericDevice, type, subType, result);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceCommandFinished(genericDevice, type, subType, result);
	}

	@Override
	public void CEDeviceDidInitialize(EyeTVDevice genericDevice, int type, long subType)
	{
		super.CEDeviceDidInitialize(genericDevice, type, subType);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceDidInitialize(genericDevice, type, subType);
	}

	@Override
	public void CEDeviceDidTune(EyeTVDevice genericDevice, int type, long subType, boolean hasLock)
	{
		super.CEDeviceDidTune(genericDevice, type, subType, hasLock);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceDidTune(genericDevice, type, subType, hasLock);
	}

	@Override
	public void CEDeviceDidStartReceiving(EyeTVDevice genericDevice, int type, long subType)
	{
		super.CEDeviceDidStartReceiving(genericDevice, type, subType);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceDidStartReceiving(genericDevice, type, subType);
	}

	@Override
	public void CEDeviceGotProperty(EyeTVDevice genericDevice, int commandType, long subType, GenericDeviceProperty property)
	{
		super.CEDeviceGotProperty(genericDevice, commandType, subType, property);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceGotProperty(genericDevice, commandType, subType, property);
	}

	@Override
	public void CEDeviceCommandProgress(EyeTVDevice genericDevice, int type, long subType, double progress)
	{
		super.CEDeviceCommandProgress(genericDevice, type, subType, progress);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceCommandProgress(genericDevice, type, subType, progress);
	}

	@Override
	public void CEDeviceJSONCommandExecuted(EyeTVDevice genericDevice, int commandType, long subType, String json)
	{
		super.CEDeviceJSONCommandExecuted(genericDevice, commandType, subType, json);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceJSONCommandExecuted(genericDevice, commandType, subType, json);
	}

	@Override
	public void CEDevicePropertyChanged(EyeTVDevice genericDevice, int propertyId, GenericDeviceProperty newProperty,
			GenericDeviceProperty oldProperty)
	{
		super.CEDevicePropertyChanged(genericDevice, propertyId, newProperty, oldProperty);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDevicePropertyChanged(genericDevice, propertyId, newProperty, oldProperty);
	}

	@Override
	public void CEDeviceInitializationStateUpdate(EyeTVDevice genericDevice, int previousInitializationState,
			int currentInitializationState, int progress, int progressMax)
	{
		// Forwards the previous and current initialisation states and the progress values
		// unchanged.
		super.CEDeviceInitializationStateUpdate(genericDevice, previousInitializationState, currentInitializationState, progress, progressMax);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.CEDeviceInitializationStateUpdate(genericDevice, previousInitializationState, currentInitializationState, progress, progressMax);
	}

	//
	// EyeTVEventCallback.CallbackInterface: the activity's handling first, then the fragment's
	//
	@Override
	public void onEyeTVDeviceFound(boolean isOurDeviceSelected)
	{
		// Device found and removed are forwarded after the base handling, in the same way as the
		// device callbacks above.
		super.onEyeTVDeviceFound(isOurDeviceSelected);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onEyeTVDeviceFound(isOurDeviceSelected);
	}

	@Override
	public void onEyeTVDeviceRemoved(boolean wasOurDeviceSelected)
	{
		super.onEyeTVDeviceRemoved(wasOurDeviceSelected);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onEyeTVDeviceRemoved(wasOurDeviceSelected);
	}

	@Override
	public void onNetworkChanged(boolean wifiConnected, boolean aLanConnected)
	{
		super.onNetworkChanged(wifiConnected, aLanConnected);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onNetworkChanged(wifiConnected, aLanConnected);
	}

	@Override
	public void onEyeTVEvent(int eventId)
	{
		// Every event id is forwarded; the fragment decides which ones it handles.
		super.onEyeTVEvent(eventId);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onEyeTVEvent(eventId);
	}

	@Override
	public void onEyeTVDeviceErrorMessage(String errorMessage)
	{
		super.onEyeTVDeviceErrorMessage(errorMessage);
		BasicFragment fragment = getCurBasicFragment();
		if (fragment != null)
			fragment.onEyeTVDeviceErrorMessage(errorMessage);
	}
}

package com.britevan.eyetv.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Thin wrapper over the support FragmentManager of an activity or of a fragment's host, giving
 * the screens the back stack operations they need.
 */
public class EyeTVFragmentManager
{
	private final FragmentManager mManager;

	protected EyeTVFragmentManager(FragmentManager manager)
	{
		mManager = manager;
	}

	public static EyeTVFragmentManager getManager(FragmentActivity activity)
	{
		return new EyeTVFragmentManager(activity.getSupportFragmentManager());
	}

	public static EyeTVFragmentManager getManager(Fragment fragment)
	{
		// This is the manager the fragment belongs to, not its child manager; it is null before
		// the fragment is added.
		return new EyeTVFragmentManager(fragment.getFragmentManager());
	}

	public int getBackStackEntryCount()
	{
		return mManager.getBackStackEntryCount();
	}

	public void popBackStack()
	{
		// The pop is asynchronous: getBackStackEntryCount drops only once pending transactions
		// have run.
		mManager.popBackStack();
	}
}

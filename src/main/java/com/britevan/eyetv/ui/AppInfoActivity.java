/*
 * Shows a read-only settings list of facts about the app and the device it runs on: app version,
 * build number, build type, device and Android release with API level. The container hosts
 * Fragment in the layout's fragment slot. initializeUi fills the list once, and clicks and long
 * clicks do nothing.
 */
package com.britevan.eyetv.ui;

import android.os.Build;
import android.view.View;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.SystemUtils;

import java.util.Locale;

/**
 * About the app: version, build number and build type, and the phone or tablet it runs on.
 */
public class AppInfoActivity extends FragContainer
{
	public AppInfoActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{
		// info rows are not clickable, they all share this id
		private static final int LISTID_INFO = -1;

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			initializeSingleList(getString(R.string.settings_about_app), R.string.app_name);

			// The build type is trimmed first, so a string of blanks also counts as empty and is
			// shown with the release label.
			String buildType = ActivityUtils.getBuildTypeString().trim();
			if (buildType.length() == 0)
				buildType = getString(R.string.appinfo_build_type_release);

			mList.add(infoItem(R.string.appinfo_version, ActivityUtils.getAppVersion()));
			mList.add(infoItem(R.string.appinfo_build, Integer.toString(ActivityUtils.getAppBuildNumber())));
			mList.add(infoItem(R.string.appinfo_build_type, buildType));
			mList.add(infoItem(R.string.appinfo_device, SystemUtils.getDeviceString(true)));
			// Locale.ENGLISH keeps the digits Western on any device locale. Release "14" with SDK
			// 34 gives "14 (API 34)".
			mList.add(infoItem(R.string.appinfo_system, String.format(Locale.ENGLISH, "%s (API %d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT)));
			mList.update(true);
		}

		private ListItem infoItem(int captionId, String value)
		{
			// Every row gets the same id, so ids cannot tell rows apart; clicks are ignored, so
			// nothing needs them to.
			return ItemWithExtraInfo.createItem(LISTID_INFO, getString(captionId), value, true, false);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			// info only
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}
	}
}

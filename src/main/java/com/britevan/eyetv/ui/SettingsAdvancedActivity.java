/*
 * Builds five rows whose ids are the LISTID constants, and each click either flips a boolean
 * property or opens the theme chooser, then rebuilds the rows so the new values show. mUiChanged
 * collects whether any of those changes affects how screens are built, and
 * popPreviousOrCloseActivity checks it to choose between an ordinary back step and starting the
 * main screen again.
 */
package com.britevan.eyetv.ui;

import android.content.DialogInterface;
import android.view.View;

import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsProperties;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.LocalizationUtils;

import java.util.Vector;

/**
 * Advanced settings (theme, full screen, light font, classic UI, local channel list). Themes and
 * the UI style are applied when a screen is created, so after a change of those, leaving this
 * screen restarts the UI from the main menu.
 */
public class SettingsAdvancedActivity extends FragContainer
{
	public SettingsAdvancedActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{
		private static final int LISTID_THEME = 1;
		private static final int LISTID_FORCE_FULLSCREEN = 2;
		private static final int LISTID_LIGHT_FONT = 3;
		private static final int LISTID_CLASSIC_UI = 4;
		private static final int LISTID_FORCE_LOCAL_CHANNEL_LIST = 5;

		/** Set when a setting changed that only screens created afterwards show. */
		protected boolean mUiChanged = false;

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			initializeSingleList(getString(R.string.settings_advanced_settings), 0);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			mList.clearList();
			// The theme row's extra text is the current theme's name; the toggle rows show their
			// property's value as text through toggleItem.
			mList.add(ItemWithExtraInfo.createItem(LISTID_THEME, getString(R.string.advanced_theme), FlatUiUtils.getCurrentThemeName(), true, true));
			mList.add(toggleItem(LISTID_FORCE_FULLSCREEN, R.string.advanced_force_fullscreen, Settings.Advanced.Ui_ForceFullscreen));
			mList.add(toggleItem(LISTID_LIGHT_FONT, R.string.advanced_light_font, Settings.Advanced.Ui_UseLightFont));
			mList.add(toggleItem(LISTID_CLASSIC_UI, R.string.advanced_classic_ui, Settings.Advanced.Ui_UseIOSUI));
			mList.add(toggleItem(LISTID_FORCE_LOCAL_CHANNEL_LIST, R.string.advanced_force_local_channel_list, Settings.Advanced.Channels_ForceLocalList));
			mList.update(true);
		}

		private ListItem toggleItem(int id, int captionId, SettingsProperties.PropertyBool property)
		{
			// The value text is read when the row is built, so it is current only because every
			// change calls updateUi afterwards.
			return ItemWithExtraInfo.createItem(id, getString(captionId), LocalizationUtils.propToString(property), true, true);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			switch ((int)clickedItem.getId())
			{
				case LISTID_THEME:
					selectTheme();
					break;

				case LISTID_FORCE_FULLSCREEN:
					// True marks a setting that changes how screens look; the local channel list
					// below passes false, so changing only that keeps the normal back step.
					toggle(Settings.Advanced.Ui_ForceFullscreen, true);
					break;

				case LISTID_LIGHT_FONT:
					toggle(Settings.Advanced.Ui_UseLightFont, true);
					break;

				case LISTID_CLASSIC_UI:
					toggle(Settings.Advanced.Ui_UseIOSUI, true);
					break;

				case LISTID_FORCE_LOCAL_CHANNEL_LIST:
					toggle(Settings.Advanced.Channels_ForceLocalList, false);
					break;
			}
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}

		private void toggle(SettingsProperties.PropertyBool property, boolean changesUi)
		{
			property.setValue(!property.getValue());
			// OR-ing means a later toggle with false cannot clear an earlier true: toggling full
			// screen and then the local list leaves mUiChanged true.
			mUiChanged |= changesUi;
			updateUi();
		}

		/**
		 * The theme entry without a style (id -1) is the classic UI: choosing it only switches
		 * Ui_UseIOSUI on and keeps the stored theme index, so Ui_Theme never names that entry.
		 */
		private void selectTheme()
		{
			Vector<String> labels = new Vector<String>();
			int selected = -1;
			for (int i = 0; i < FlatUiUtils.Themes.length; i++)
			{
				FlatUiUtils.Theme theme = FlatUiUtils.Themes[i];
				labels.add(theme.mName);
				// With classic UI on, the entry with theme id -1 is preselected, otherwise the
				// entry at index Ui_Theme; if none matches, selected stays -1.
				if (Settings.Advanced.Ui_UseIOSUI.getValue() ? (theme.mThemeId == -1) : (i == Settings.Advanced.Ui_Theme.getValue()))
					selected = i;
			}

			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.advanced_theme), labels, selected);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Negative values are DialogInterface button codes, not list positions, so
					// they change nothing here.
					if (which >= 0)
					{
						if (FlatUiUtils.Themes[which].mThemeId == -1)
						{
							Settings.Advanced.Ui_UseIOSUI.setValue(true);
						}
						else
						{
							Settings.Advanced.Ui_Theme.setValue(which);
							// Picking a styled theme also turns classic UI off, otherwise the
							// classic flag would keep the chosen theme from showing.
							Settings.Advanced.Ui_UseIOSUI.setValue(false);
						}
						// Set even when the same theme is picked again, so any choice leads to the
						// restart on leaving.
						mUiChanged = true;
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		@Override
		public void popPreviousOrCloseActivity()
		{
			// After a change that affects the look, EyeTVMain is started with the back stack
			// cleared instead of stepping back, so screens built with the old settings are not
			// returned to.
			if (mUiChanged)
				ActivityUtils.startActivityAndClearBackstack(getActivity(), EyeTVMain.class);
			else
				super.popPreviousOrCloseActivity();
		}
	}
}

/*
 * Hosts a settings fragment in a simple container. The fragment lists three rows (on/off,
 * passcode, rating age) and rebuilds them from the global settings in updateUi. On a click, each
 * change goes through runWithPasscode, which applies it at once or first shows a numeric passcode
 * popup. Every applied change writes a setting and calls updateUi, so the rows show the new value.
 */
package com.britevan.eyetv.ui;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;
import com.britevan.eyetv.ui.popups.TextPopup;
import com.britevan.eyetv.utils.LocalizationUtils;

import java.util.Vector;

/**
 * Parental control: on/off, a passcode and the highest age rating that may be watched. The player
 * reads the switch and the age when it starts. While parental control is on and a passcode is set,
 * every change asks for the passcode first.
 */
public class ParentalControlActivity extends FragContainer
{
	public ParentalControlActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{
		/**
		 * Row ids. onItemClicked switches on the clicked item's id, so each id must be unique
		 * within the list.
		 */
		private static final int LISTID_ENABLED = 1;
		private static final int LISTID_PASSCODE = 2;
		private static final int LISTID_RATING_AGE = 3;

		/** Ages offered for the rating; 0 is the rating for all ages. */
		private static final int[] RATING_AGES = { 0, 10, 12, 14, 16, 18 };

		/**
		 * A number keyboard with masked digits, used both to enter the passcode and to set a new
		 * one.
		 */
		private static final int PASSCODE_INPUT_TYPE = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			initializeSingleList(getString(R.string.par_cntrl_restrictions), 0);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// The list is emptied and rebuilt on every refresh, so repeated calls add no duplicate
			// rows.
			mList.clearList();
			mList.add(ItemWithExtraInfo.createItem(LISTID_ENABLED, getString(R.string.parental_enabled),
					LocalizationUtils.propToString(Settings.Global.ParentalControlEnabled), true, true));
			// Shows only whether a passcode exists (non-empty), never the passcode itself.
			mList.add(ItemWithExtraInfo.createItem(LISTID_PASSCODE, getString(R.string.parental_passcode),
					getString(Settings.Global.ParentalControlPasscode.getValue().length() > 0 ? R.string.parental_passcode_set : R.string.parental_passcode_not_set), true, true));
			mList.add(ItemWithExtraInfo.createItem(LISTID_RATING_AGE, getString(R.string.parental_rating_age),
					getRatingAgeLabel(Settings.Global.ParentalControlRatingAge.getValue()), true, true));
			mList.update(true);
		}

		/**
		 * Negative ages give the no-restriction label and 0 gives the all-ages label. Any other
		 * age is put into the format string; for example, 16 is formatted with
		 * parental_rating_age_format.
		 */
		private String getRatingAgeLabel(int age)
		{
			if (age < 0)
				return getString(R.string.parental_rating_age_none);
			if (age == 0)
				return getString(R.string.parental_rating_age_free);
			return String.format(getString(R.string.parental_rating_age_format), age);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			switch ((int)clickedItem.getId())
			{
				case LISTID_ENABLED:
					runWithPasscode(new Runnable()
					{
						public void run()
						{
							// Turning the switch on from off runs without a prompt. Turning it off
							// while a passcode is set asks for the passcode first.
							Settings.Global.ParentalControlEnabled.setValue(!Settings.Global.ParentalControlEnabled.getValue());
							updateUi();
						}
					});
					break;

				case LISTID_PASSCODE:
					runWithPasscode(new Runnable()
					{
						public void run()
						{
							editPasscode();
						}
					});
					break;

				case LISTID_RATING_AGE:
					runWithPasscode(new Runnable()
					{
						public void run()
						{
							selectRatingAge();
						}
					});
					break;
			}
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}

		/**
		 * Runs the change at once while parental control is off or has no passcode; otherwise only
		 * after the passcode has been entered.
		 */
		private void runWithPasscode(final Runnable change)
		{
			// Read once here, so the popup compares the entered text against this value even if
			// the setting changes while the popup is open.
			final String passcode = Settings.Global.ParentalControlPasscode.getValue();
			// For example, when the switch is on but the passcode is empty, the change runs
			// directly, so the first passcode is set without a prompt.
			if (!Settings.Global.ParentalControlEnabled.getValue() || passcode.length() == 0)
			{
				change.run();
				return;
			}

			final TextPopup popup = new TextPopup(getActivity(), getString(R.string.parental_enter_passcode), "", null, PASSCODE_INPUT_TYPE);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						// A wrong code only shows a toast. The change is dropped, and the row must
						// be clicked again.
						if (passcode.equals(popup.getText()))
							change.run();
						else
							Toast.makeText(getActivity(), R.string.parental_wrong_passcode, Toast.LENGTH_SHORT).show();
					}
				}
			});
			popup.show();
		}

		private void editPasscode()
		{
			final TextPopup popup = new TextPopup(getActivity(), getString(R.string.parental_passcode), "", null, PASSCODE_INPUT_TYPE);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						// Any text is stored, including empty text, which removes the passcode so
						// runWithPasscode skips the prompt again.
						Settings.Global.ParentalControlPasscode.setValue(popup.getText());
						updateUi();
					}
				}
			});
			popup.show();
		}

		private void selectRatingAge()
		{
			Vector<String> labels = new Vector<String>();
			// Stays -1 when the stored age is not one of RATING_AGES, such as a negative no-limit
			// value. That value is passed to the popup as the selected index.
			int selected = -1;
			int currentAge = Settings.Global.ParentalControlRatingAge.getValue();
			for (int i = 0; i < RATING_AGES.length; i++)
			{
				labels.add(getRatingAgeLabel(RATING_AGES[i]));
				if (RATING_AGES[i] == currentAge)
					selected = i;
			}

			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.parental_rating_age), labels, selected);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// row taps only; the buttons report negative values
					if (which >= 0)
					{
						// which is the tapped row's index. The labels were added in RATING_AGES
						// order, so it indexes RATING_AGES directly; for example, row 3 stores 14.
						Settings.Global.ParentalControlRatingAge.setValue(RATING_AGES[which]);
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}
	}
}

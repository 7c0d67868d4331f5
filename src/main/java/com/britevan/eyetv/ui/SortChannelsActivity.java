/*
 * The fragment copies the chosen list's channels into mChannels in initializeUi, edits that
 * working copy by index, and after each move or delete writes a newly built ChannelList back
 * through Globals.storeChannelList. mSelected is an index into mChannels, or -1 for none. updateUi
 * derives the buttons' enabled states from it and redraws the rows with that row checked. Row ids
 * are indexes into mChannels. The screen is opened through startWithListIndex, which passes the
 * list index as an argument.
 */
package com.britevan.eyetv.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;

import java.util.Vector;

/**
 * Edits one channel list of the device: a tapped channel is selected and can be moved up or down
 * or (with Feature.DeleteChannels) deleted. Every change is saved at once.
 */
public class SortChannelsActivity extends FragContainer
{
	public SortChannelsActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends BasicFragment implements StdList.OnClickListener
	{
		private static final String TAG = "SortChannelsActivity";

		/** Argument: index of the channel list to edit (Globals.getChannelList(int)). */
		public static final String ARG_LIST_INDEX = "list_index";

		protected BaseListView mChannelList = BaseListView.createListView(true, false);

		protected int mListIndex = 0;
		protected Vector<Channel> mChannels = new Vector<Channel>();
		/**
		 * Kept between -1 and mChannels.size() - 1; every button action checks it before use.
		 */
		protected int mSelected = -1;

		protected Button mUpButton;
		protected Button mDownButton;
		protected Button mDeleteButton;

		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_sort_channels_flat : R.layout.frag_sort_channels);
		}

		/**
		 * Opens the editor for the channel list with the given index.
		 */
		public static void startWithListIndex(FragContainer from, int listIndex)
		{
			Bundle args = new Bundle();
			args.putInt(ARG_LIST_INDEX, listIndex);
			ActivityUtils.startFragment(from, SortChannelsActivity.class, args, 0, 0);
		}

		/**
		 * The list's caption, or "Channel list n" for a list without one.
		 */
		public static String getListCaption(Context context, ChannelList channelList, int listIndex)
		{
			// A null list, or a null or empty caption, falls back to the numbered text, which is
			// one-based: listIndex 2 shows as list 3.
			if (channelList != null && channelList.getCaption() != null && channelList.getCaption().length() > 0)
				return channelList.getCaption();
			return String.format(context.getString(R.string.sort_channels_list_caption), listIndex + 1);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(R.string.settings_edit_channel_list);
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(R.string.settings_edit_channel_list), EyeTVMain.CATEGORY_SETTINGS, null);

			Bundle args = getArguments();
			// Without arguments, list 0 is edited.
			mListIndex = (args != null) ? args.getInt(ARG_LIST_INDEX, 0) : 0;
			ChannelList channelList = Globals.getChannelList(mListIndex);
			mChannels = new Vector<Channel>();
			// A missing list leaves an empty working copy: no rows, and every button is disabled
			// because nothing can be selected.
			if (channelList != null)
				mChannels.addAll(channelList.getChannels());

			mChannelList.init(getActivity(), this, R.id.sort_channels_list, R.id.sort_channels_list_caption);
			setControlText((TextView)findViewById(R.id.sort_channels_list_caption), getListCaption(getActivity(), channelList, mListIndex));

			mUpButton = (Button)findViewById(R.id.sort_channels_up);
			mDownButton = (Button)findViewById(R.id.sort_channels_down);
			mDeleteButton = (Button)findViewById(R.id.sort_channels_delete);
			mUpButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveSelected(-1);
				}
			});
			mDownButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					moveSelected(1);
				}
			});
			mDeleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					deleteSelected();
				}
			});
			// Only the delete button depends on the feature; up and down are always shown.
			setControlVisible(mDeleteButton, Feature.DeleteChannels);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// Up needs a row above and down a row below: with 5 channels and mSelected 4, 4 < 4 is
			// false, so down is disabled.
			mUpButton.setEnabled(mSelected > 0);
			mDownButton.setEnabled(mSelected >= 0 && mSelected < mChannels.size() - 1);
			mDeleteButton.setEnabled(mSelected >= 0);

			mChannelList.clearList();
			for (int i = 0; i < mChannels.size(); i++)
			{
				int checkMark = (i == mSelected) ? R.drawable.tablecheckmark_sel : 0;
				mChannelList.add(new SimpleTextItemTiled(i, mChannels.get(i).getName(), false, 0, checkMark));
			}
			mChannelList.update(true);
		}

		@Override
		public void onResume()
		{
			super.onResume();
			updateUi();
		}

		protected void moveSelected(int offset)
		{
			int target = mSelected + offset;
			// Returns early with no selection or when the move would leave the list: mSelected 0
			// with offset -1 gives target -1.
			if (mSelected < 0 || target < 0 || target >= mChannels.size())
				return;
			// With offsets of ±1, removing and re-inserting swaps neighbours: [A,B,C] with
			// mSelected 1 and offset 1 gives [A,C], then [A,C,B], and the selection follows B to
			// index 2.
			Channel channel = mChannels.remove(mSelected);
			mChannels.add(target, channel);
			mSelected = target;
			saveList();
			updateUi();
		}

		protected void deleteSelected()
		{
			if (mSelected < 0 || mSelected >= mChannels.size())
				return;
			mChannels.remove(mSelected);
			// The selection stays on the same index, which is now the next channel, or moves to
			// the new last row: with 3 channels and mSelected 2, the result is min(2, 1) = 1.
			// Deleting the only channel gives -1.
			mSelected = Math.min(mSelected, mChannels.size() - 1);
			saveList();
			updateUi();
		}

		/**
		 * Stores the channels in their new order as the list, keeping its caption, orbital
		 * position and scan index; adding renumbers the channels.
		 */
		protected void saveList()
		{
			ChannelList oldList = Globals.getChannelList(mListIndex);
			// A new list is built rather than the stored one edited; if no stored list exists, the
			// new one keeps none of the old caption, orbital position or scan index.
			ChannelList channelList = new ChannelList();
			if (oldList != null)
			{
				channelList.setCaption(oldList.getCaption());
				channelList.setOrbitalPosition(oldList.getOrbitalPosition());
				channelList.setScanIndex(oldList.getScanIndex());
			}
			for (Channel channel : mChannels)
				channelList.addChannel(channel);
			Log.i(TAG, String.format("store list %d with %d channels", mListIndex, channelList.getCount()));
			Globals.storeChannelList(mListIndex, channelList);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			int index = (int)clickedItem.getId();
			// A click only changes the selection; nothing is saved until a move or delete.
			if (index >= 0 && index < mChannels.size())
			{
				mSelected = index;
				updateUi();
			}
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			// Long clicks are left unhandled.
			return false;
		}
	}
}

package com.britevan.eyetv.ui;

import android.view.View;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Lists the device's channel lists with their channel counts; a tap opens the list in the
 * channel list editor.
 */
public class SortChannelsFavoritesListActivity extends FragContainer
{
	public SortChannelsFavoritesListActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			initializeSingleList(getString(R.string.settings_edit_channel_list), R.string.sort_channels_lists_caption);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// a row id is the index of its list; missing lists are left out
			mList.clearList();
			for (int i = 0; i < Globals.getChannelListsCount(); i++)
			{
				ChannelList channelList = Globals.getChannelList(i);
				if (channelList != null)
				{
					// The count is shown as the number followed by one fixed word, the same for 1
					// or many channels.
					String count = String.format("%d %s", channelList.getCount(), getString(R.string.settings_section_channel));
					mList.add(ItemWithExtraInfo.createItem(i, SortChannelsActivity.Fragment.getListCaption(getActivity(), channelList, i), count, true, true));
				}
			}
			mList.update(true);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			// The row id is the channel list index, so it goes straight to the editor as its
			// argument.
			SortChannelsActivity.Fragment.startWithListIndex(getFragmentContainer(), (int)clickedItem.getId());
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}
	}
}

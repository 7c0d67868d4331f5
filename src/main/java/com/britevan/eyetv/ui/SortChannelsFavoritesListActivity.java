package com.britevan.eyetv.ui;

import android.view.View;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.utils.FlatUiUtils;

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

	public static class Fragment extends BasicFragment implements StdList.OnClickListener
	{
		protected BaseListView mLists = BaseListView.createListView(true, false);

		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_settings_single_list_flat : R.layout.frag_settings_single_list);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(R.string.settings_edit_channel_list);
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(R.string.settings_edit_channel_list), 5, null);

			mLists.init(getActivity(), this, R.id.settings_single_list, R.id.settings_single_list_caption);
			setControlText((TextView)findViewById(R.id.settings_single_list_caption), R.string.sort_channels_lists_caption);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// a row id is the index of its list; missing lists are left out
			mLists.clearList();
			for (int i = 0; i < Globals.getChannelListsCount(); i++)
			{
				ChannelList channelList = Globals.getChannelList(i);
				if (channelList != null)
				{
					String count = String.format("%d %s", channelList.getCount(), getString(R.string.settings_section_channel));
					mLists.add(ItemWithExtraInfo.createItem(i, SortChannelsActivity.Fragment.getListCaption(getActivity(), channelList, i), count, true, true));
				}
			}
			mLists.update(true);
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// the counts change in the editor
			updateUi();
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			SortChannelsActivity.Fragment.startWithListIndex(getFragmentContainer(), (int)clickedItem.getId());
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}
	}
}

package com.britevan.eyetv.ui;

import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.utils.FlatUiUtils;

/**
 * A settings screen that is one list: the single-list layout of the current UI, a top bar with
 * the screen's caption and a back button, and mList in the layout's list, filled again by
 * updateUi each time the screen shows (other screens change what it lists).
 */
public abstract class SettingsSingleListFragment extends BasicFragment implements StdList.OnClickListener
{
	/**
	 * Created with the fragment; it is bound to the layout's list views only in
	 * initializeSingleList.
	 */
	protected BaseListView mList = BaseListView.createListView(true, false);

	public SettingsSingleListFragment()
	{
		super(Config.isFlatUiEnabled() ? R.layout.frag_settings_single_list_flat : R.layout.frag_settings_single_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Refilled on every resume because other screens may have changed what this list shows.
		updateUi();
	}

	/** Sets up the top bar and the list; a list caption id of 0 leaves the list's caption as it is. */
	protected void initializeSingleList(String caption, int listCaptionId)
	{
		setTopBarCaption(caption);
		setTopBarBackButtonVisible(true);
		// The action bar gets the same caption as the top bar, in the settings category.
		FlatUiUtils.updateFlatUiActionBar(this, true, false, caption, EyeTVMain.CATEGORY_SETTINGS, null);

		// The list caption view's id is passed here; a subclass's caption id is applied just
		// below.
		mList.init(getActivity(), this, R.id.settings_single_list, R.id.settings_single_list_caption);
		if (listCaptionId != 0)
			setControlText((TextView)findViewById(R.id.settings_single_list_caption), listCaptionId);
	}
}

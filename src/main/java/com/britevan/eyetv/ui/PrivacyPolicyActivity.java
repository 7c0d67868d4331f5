package com.britevan.eyetv.ui;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.FlatUiUtils;

/**
 * Shows the privacy policy text. The settings start it as a fragment screen in the flat UI and as
 * a plain activity otherwise; both end up here.
 */
public class PrivacyPolicyActivity extends FragContainer
{
	public PrivacyPolicyActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends BasicFragment
	{
		public Fragment()
		{
			// The layout is picked when the fragment is created, so a UI style change shows only
			// in fragments created afterwards.
			super(Config.isFlatUiEnabled() ? R.layout.frag_privacy_policy_flat : R.layout.frag_privacy_policy);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(R.string.settings_Privacy_Policy);
			setTopBarBackButtonVisible(true);
			// Sets the action bar as well as the top bar, with the same caption, in the settings
			// category.
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(R.string.settings_Privacy_Policy), EyeTVMain.CATEGORY_SETTINGS, null);
		}
	}
}

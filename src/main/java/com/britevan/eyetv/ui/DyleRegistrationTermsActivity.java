package com.britevan.eyetv.ui;

import android.os.Bundle;
import android.view.View;

import com.britevan.eyetv.DyleManager;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;

/**
 * Registration terms panel shown by DyleManager before the main menu. Accepting records the
 * registration; "Later" (only while skips are still allowed) counts a skip. Both go on to the
 * main menu.
 */
public class DyleRegistrationTermsActivity extends BasicActivity
{
	private static final String TAG = "DyleRegistrationTermsActivity";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dyle_registration_terms);

		final DyleManager dyleManager = EyeTVApp.getDyleManager();

		// The shown dates drive when DyleManager asks again.
		long now = System.currentTimeMillis();
		// -1 means the panel was never shown, so the first date is set only once.
		if (Settings.DrmAndAM.RegistrationShownFirstMsec.getValue() == -1L)
			Settings.DrmAndAM.RegistrationShownFirstMsec.setValue(now);
		// onCreate runs again when the activity is recreated, so the last date moves then too.
		Settings.DrmAndAM.RegistrationShownLastMsec.setValue(now);
		dyleManager.mAmRegistration.registrationPanelWasShown = true;
		// startMainActivity starts the main menu from the activity set here.
		dyleManager.setActivity(this);

		findViewById(R.id.dyle_registration_accept).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.i(TAG, "registration accepted");
				Settings.DrmAndAM.RegistrationDone.setValue(true);
				// The argument tells whether the panel was skipped: false here, true for Later.
				dyleManager.startMainActivity(false);
			}
		});

		View laterButton = findViewById(R.id.dyle_registration_later);
		// Hidden rather than disabled, so no skip can be counted once skips run out.
		laterButton.setVisibility(dyleManager.mAmRegistration.isRegistrationSkipAllowed() ? View.VISIBLE : View.GONE);
		laterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.i(TAG, "registration skipped");
				dyleManager.startMainActivity(true);
			}
		});
	}
}

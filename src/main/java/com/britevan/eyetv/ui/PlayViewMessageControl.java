/*
 * Shows a player status message with an optional more-info button. setUrl shows or hides the
 * button and its label: a null URL hides them. A click on the button opens a dialog that names the
 * default browser; its positive button opens the stored URL in that browser.
 */
package com.britevan.eyetv.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.SystemUtils;

public class PlayViewMessageControl extends PlayViewBaseViewControl implements View.OnClickListener {
    final static String TAG = "HELP";


    private TextView      mMessage;
    private TextView      mMoreInfoText;
    private ImageButton   mMoreInfoButton;
    /**
     * Starts empty while the button is hidden; setUrl may later set it to null.
     */
    private String        mMoreInfoUrl = "";

    public PlayViewMessageControl(PlayViewActivity activity, View view) {
        super (activity, view.findViewById(R.id.message_control));

        mMessage = (TextView) findViewById(R.id.message);

		mMoreInfoText = (TextView) findViewById(R.id.more_info_text);
        mMoreInfoText.setVisibility(View.GONE);
        
        mMoreInfoButton = (ImageButton) findViewById(R.id.more_info_button);
        mMoreInfoButton.setOnClickListener(this);
        mMoreInfoButton.setVisibility(View.GONE);

    }
	
	public void onClick(View view) {

        // A null or empty URL means no help page, so the click does nothing.
        if( mMoreInfoUrl == null ) {
            return;
        }
        if (mMoreInfoUrl.length() == 0) {
            return;
        }

        Log.w( TAG, "URL: " + mMoreInfoUrl );
		
		String browser_name = SystemUtils.getDefaultBrowserName();
		String alert_message = getString(R.string.more_info_alert_message);
		
		// Chrome stays unquoted, other browser names are put in quotes
		if(!browser_name.equals("Chrome")) {
			browser_name = "\"" + browser_name + "\"";
		}
		
		// Each occurrence of "Safari" in the alert text is replaced, e.g. a browser named Firefox
		// gives "Firefox" with quotes, Chrome without.
		alert_message = alert_message.replace("Safari", browser_name);
		
		AlertDialog.Builder helpBuilder = new AlertDialog.Builder(view.getContext());
		helpBuilder.setMessage(alert_message);
		
		// Open the help page in the browser
		helpBuilder.setPositiveButton(R.string.more_info_alert_button, new DialogInterface.OnClickListener() {
		          public void onClick(DialogInterface dialog, int which) {
                      // The URL is read when the button is pressed, so a setUrl call made while
                      // the dialog is open changes which page opens.
                      Globals.openBrowserWithInternet(mActivity, mMoreInfoUrl );
                      dialog.dismiss();
		          }
		       });

        helpBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		
		AlertDialog helpDialog = helpBuilder.create();
		helpDialog.show();
	}
	
	// Set the real text
	public void setText(String message) {
		mMessage.setText( message );
	}

    public void setUrl(String url) {
        mMoreInfoUrl = url;
        // Only null hides the button; an empty string leaves it visible.
        boolean hasUrl = (mMoreInfoUrl != null);
        mMoreInfoButton.setVisibility( hasUrl ? View.VISIBLE : View.GONE );
        mMoreInfoText.setVisibility( hasUrl ? View.VISIBLE : View.GONE );
    }




}

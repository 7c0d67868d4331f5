/*
 * Asks for a Wi-Fi password for one SSID and hands the result to a caller-supplied callback. The
 * caller fills the fields through initArgs, then onCreateView shows the SSID, shows or hides the
 * password row according to enc, and wires a toggle that changes the field's input type. The OK
 * and cancel labels only forward to ClickDialogButton.
 */
package com.evmero.netstream.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.evmero.togglebutton.interf.OnToggleStateChangeListener;
import com.evmero.util.Globals;

@SuppressLint("NewApi")
public class InputWIFISettingPwdDialog extends DialogFragment{
	ClickDialogButton clickButton;
    String hintMsg;
    boolean containWEP=false;
    String wifissid;
    boolean enc=false;
    Context context;

    /**
     * Must run before the dialog is shown: onCreateView reads wifissid and enc, and both click
     * handlers call clickButton with no null check.
     */
    public void initArgs(Context context,String hintMsg,String wifissid,boolean enc,boolean containWEP, ClickDialogButton clickButton){
    	this.context=context;
        this.hintMsg=hintMsg;
        this.wifissid=wifissid;
        this.enc=enc;
        this.containWEP=containWEP;
        this.clickButton = clickButton;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {         
            // Not cancelable, so back presses and outside taps leave it open; neither button
            // handler dismisses it either.
            setCancelable(false);
            // Removes the title bar; window features must be requested before the dialog's content
            // view is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            View inflate = inflater.inflate(R.layout.wifisettinginputpwd, container);
            
            TextView netsetting_wifissid = (TextView)inflate.findViewById(R.id.netsetting_wifissid);
            netsetting_wifissid.setText(wifissid);
            
            final TextView tv_netsetting_password = (TextView)inflate.findViewById(R.id.tv_netsetting_password);
            
            TextView showPwd = (TextView)inflate.findViewById(R.id.showPwd);
            
            final EditText netsetting_password = (EditText)inflate.findViewById(R.id.netsetting_password);
            
            ToggleView toggleview = (ToggleView)inflate.findViewById(R.id.toggleview);
            OnToggleStateChangeListener onToggleStateChangeListener = new OnToggleStateChangeListener() {
    			
    			@Override
    			public void onToggleState(boolean currentState) {
    				// True sets only the password variation flag, false combines it with the text
    				// class, so the two toggle states give the field different input types.
    				if(currentState){
    					netsetting_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
    				}else{
    					netsetting_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    				}
    			}
    		};
    		toggleview.setOnToggleStateChangeListener(onToggleStateChangeListener);
            
            
            TextView ralink_auth_ok = (TextView)inflate.findViewById(R.id.ralink_auth_ok);
            ralink_auth_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When enc is false the field is hidden, so OK sends whatever text it holds,
					// normally empty.
					Editable password = netsetting_password.getText();
					clickButton.clickDialogOK(password.toString(),enc,containWEP);
				}
			});
            TextView ralink_auth_cancel = (TextView)inflate.findViewById(R.id.ralink_auth_cancel);
            ralink_auth_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickButton.clickDialogNo();
				}
			});
            // enc decides whether the password label, field, show-password label and toggle are
            // visible; all four change together.
            if(enc){
            	Globals.debug(Globals.TAG, "InputWIFISettingPwdDialog -- setOnClickListener --enc="+enc);
            	tv_netsetting_password.setVisibility(View.VISIBLE);
            	netsetting_password.setVisibility(View.VISIBLE);
            	showPwd.setVisibility(View.VISIBLE);
            	toggleview.setVisibility(View.VISIBLE);
            }else{
            	tv_netsetting_password.setVisibility(View.GONE);
                netsetting_password.setVisibility(View.GONE);
                showPwd.setVisibility(View.GONE);
                toggleview.setVisibility(View.GONE);
            }
            
            
            return inflate;
		}  
	    
	
	public static interface ClickDialogButton {

		/**
		 * enc and containWEP come back exactly as given to initArgs, so the receiver decides how
		 * to use the password.
		 */
		void clickDialogOK(String password,boolean enc, boolean containWEP);

		void clickDialogNo();
	}

	
	public interface RatingDialogListener {
		void onRatingPwdInput();
	}


}

/*
 * Posts and shows UI reminders: toasts, a translucent progress dialog and hint dialogs with yes
 * and no buttons. Each send method packs its arguments into a Bundle on a Message for a Handler
 * passed in by the caller. showProgressHintDialog reads back the keys that
 * sendShowProgressHintDialog writes. getInstanceRemind hands out one shared instance and points it
 * at the latest Activity. The instance keeps the current progress and hint dialogs in fields, so a
 * later call can cancel or replace them. The static isShowHintDialog flag stops a second hint
 * request from being queued while it is set.
 */
package com.evmero.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.britevan.eyetv.R;
import com.evmero.nettv.route.RalinkClient;

public class RemindUtil {
	private final static String TAG = Globals.TAG;
	/**
	 * Message.what codes; a Handler that receives these messages tells them apart by these values.
	 */
	public static final int MSG_SHOWHINTDIALOG = 119;
	public static Toast mToast;
	public static final int MSG_ShowToast = 629145;
	public static final String toast_Content_Key = "toast_Content_Key";
	public static final int RequestCodeConnectRouteExec = 501;
	public static final int RequestCode_NOUSE = -1;
	/**
	 * Static, so every caller shares it. Both sendShowHintDialog overloads set it true once they
	 * queue a message, and while it is true each further request is dropped.
	 */
	public static boolean isShowHintDialog = false;
	public static final int MSG_progressHintDialog = 65536;
	public static final int MSG_hideProgressHintDialog = 65537;
	private static RemindUtil Remind ;
	/**
	 * The hint dialog most recently shown by either showHintDialog overload; each call overwrites
	 * it.
	 */
	AlertDialog hintDialog;
	/**
	 * The current progress dialog. A new show cancels a visible one before replacing it, and the
	 * hide and dismiss methods act on it.
	 */
	private Dialog progressHintDialog;
	Activity mActivity;
	/**
	 * Keeps the Activity given on creation; each later call to getInstanceRemind replaces it with
	 * its own.
	 */
	private RemindUtil(Activity mContext){
		this.mActivity = mContext;
	}
	
	/**
	 * Queued at the front, so the toast is handled before messages already waiting; the text
	 * travels under toast_Content_Key.
	 */
	public void sendToastMsg(String showText,Handler mHandler) {
		Message msg = mHandler.obtainMessage(MSG_ShowToast);
		Bundle msgBundle = new Bundle();
		msgBundle.putString(toast_Content_Key, showText);
		msg.setData(msgBundle);
		mHandler.sendMessageAtFrontOfQueue(msg);
	}
	/**
	 * One shared Toast is reused, so a new call replaces the text of a toast still on screen
	 * instead of stacking a second one. It keeps the application of the Context passed on the
	 * first call.
	 */
	public void showToast(Context mContext,String msg) {
		// 只有mToast==null时才重新创建，否则只需更改显示内容
		if (mToast == null) {
			synchronized (RemindUtil.class) {
				if (mToast == null) {
					mToast = Toast.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
				}
			}
		}
		mToast.setText(msg);
		mToast.show();
	}
	
	/**
	 * Creates the single instance lazily under a class lock. The Activity from each call then
	 * replaces the stored one, so the instance serves whoever asked last.
	 */
	public static RemindUtil getInstanceRemind(Activity mContext){
		if(Remind==null){
			synchronized (RemindUtil.class) {
				if(Remind==null){
					Remind = new RemindUtil(mContext);
				}
			}
		}
		Remind.mActivity = mContext;
		return Remind;
	}
	
	/**
	 * Stores the text under "hintText" and the back-key switch under "isOnkey", the keys
	 * showProgressHintDialog reads back from the same Message.
	 */
	public void sendShowProgressHintDialog(Handler mMainUIHandler,String hintText,boolean isOnkey){
		Globals.debug(TAG, "Remind--sendShowProgressHintDialog");
		Message mMsg = mMainUIHandler.obtainMessage(MSG_progressHintDialog);
		Bundle hintBundle = new Bundle();
		hintBundle.putString("hintText", hintText);
		hintBundle.putBoolean("isOnkey", isOnkey);
		mMsg.setData(hintBundle);
		mMainUIHandler.sendMessage(mMsg);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showProgressHintDialog(Context dialogContext,Handler mMainUIHandler,Message msg){
		Globals.debug(TAG, "Remind--showProgressHintDialog");
		// A visible earlier dialog is cancelled first, so it does not stay on screen beneath the
		// new one.
		if(progressHintDialog!=null&&progressHintDialog.isShowing()){
			progressHintDialog.cancel();
		}
		// A hide still pending for the earlier dialog would otherwise close this new one when its
		// delay runs out.
		boolean hasMessages = mMainUIHandler.hasMessages(MSG_hideProgressHintDialog);
		if(hasMessages){
			mMainUIHandler.removeMessages(MSG_hideProgressHintDialog);
		}
		Bundle data = msg.getData();
		String hintText = data.getString("hintText");
		boolean isOnkey = data.getBoolean("isOnkey");
		Globals.debug(TAG, "Util--showProgressHintDialog hintText="+hintText);
		LayoutInflater inflater = LayoutInflater.from(dialogContext);
		View alterView = inflater.inflate(R.layout.progress_diagog, null);
		TextView hint_title = (TextView) alterView.findViewById(R.id.hint_title);
		hint_title.setText(hintText);
		progressHintDialog = new Dialog(dialogContext);
		progressHintDialog.setCancelable(false);
		Window window = progressHintDialog.getWindow();
		// Centred, sized to its content, and drawn at 70% opacity.
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.7f;
		window.setAttributes(lp);
		// The title feature is requested before setContentView, the order Dialog requires for
		// window features.
		progressHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressHintDialog.setContentView(alterView);
		progressHintDialog.show();
		// The listener is attached after show, so a key pressed in between is not handled. Without
		// isOnkey the dialog cannot be cancelled at all. Back finishes the Activity showing it.
		if(isOnkey){
			// With isOnkey set, dialogContext has to be an Activity, or this cast throws
			// ClassCastException.
			progressHintDialog.setOwnerActivity((Activity) dialogContext);
			progressHintDialog.setOnKeyListener(onKeyListener);
		}
	}
	private OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			Globals.debug(TAG, "Remind--sendHideProgressHintDialog onKeyListener--keyCode="+keyCode);
			// Acts once per press, on key down. Returning false leaves the event to the dialog's
			// default handling, which does nothing here because the dialog is not cancelable.
			if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
				dismissDialog();
				((Dialog) dialog).getOwnerActivity().finish();
			}
			return false;
		}
	};
	/**
	 * Unlike hideProgressHintDialog, acts only when the dialog is on screen, and dismisses it
	 * rather than cancelling it.
	 */
	public void dismissDialog(){
		if(progressHintDialog!=null&&progressHintDialog.isShowing()){
			progressHintDialog.dismiss();
		}
	}
	public void sendHideProgressHintDialog(Handler mMainUIHandler,int delay){
		Globals.debug(TAG, "Remind--sendHideProgressHintDialog");
		// Dropping a queued show keeps it from being handled after this hide and leaving a dialog
		// open. The hide then runs after delay milliseconds, or at once for 0.
		boolean hasMessages = mMainUIHandler.hasMessages(MSG_progressHintDialog);
		if(hasMessages){
			mMainUIHandler.removeMessages(MSG_progressHintDialog);
		}
		mMainUIHandler.sendEmptyMessageDelayed(MSG_hideProgressHintDialog, delay);
	}
	
	public void hideProgressHintDialog(Context dialogContext){
		Globals.debug(TAG, "Remind--hideProgressHintDialog");
		if(progressHintDialog!=null){
			progressHintDialog.cancel();
		}
	}
	
	/**
	 * The OK label goes on the negative button and Cancel on the positive one, so OkClick receives
	 * BUTTON_NEGATIVE. isShowCancel is unboxed, so null throws NullPointerException.
	 */
	public void showHintDialog(Activity activity,int hintMsg,
			Boolean isShowCancel,DialogInterface.OnClickListener OkClick,
			DialogInterface.OnClickListener cancelClick) {
		Globals.debug(RalinkClient.TAG, "RemindUtil--showHintDialog hintMsg"+hintMsg+",isShowCancel="+isShowCancel);
		AlertDialog.Builder builder = new Builder(activity);
		builder.setCancelable(false);
		builder.setTitle(hintMsg);
		builder.setNegativeButton(R.string.ok, OkClick);
		if(isShowCancel){
			builder.setPositiveButton(R.string.cancel, cancelClick);
		}
		hintDialog = builder.show();
	}
	
	/**
	 * Puts hintMsg, isShowCancel and requestCode into the Bundle under keys of the same names, so
	 * the handler can tell requests apart.
	 */
	public void sendShowHintDialog(int requestCode,int hintMsg,boolean isShowCancel,Handler mHandler){
		if(!isShowHintDialog){
			Message msg = mHandler.obtainMessage(MSG_SHOWHINTDIALOG);
			Bundle msgBundle = new Bundle();
			msgBundle.putInt("hintMsg", hintMsg);
			msgBundle.putBoolean("isShowCancel", isShowCancel);
			msgBundle.putInt("requestCode",requestCode);
			msg.setData(msgBundle);
			mHandler.sendMessage(msg);
			isShowHintDialog = true;
		}
	}
	/**
	 * The callback travels as msg.obj, and the texts travel in the Bundle under requestCode,
	 * hintMsg, content, yes and no.
	 */
	public void sendShowHintDialog(int requestCode,String hint,String content,
			String yes,String no,ClickDialogButton clickDialogButton,Handler mHandler){
		if(!isShowHintDialog){
			Message msg = mHandler.obtainMessage(MSG_SHOWHINTDIALOG);
			msg.obj = clickDialogButton;
			Bundle msgBundle = new Bundle();
			msgBundle.putInt("requestCode",requestCode);
			msgBundle.putString("hintMsg", hint);
			msgBundle.putString("content", content);
			msgBundle.putString("yes", yes);
			msgBundle.putString("no", no);
			msg.setData(msgBundle);
			mHandler.sendMessage(msg);
			isShowHintDialog = true;
		}
	}
	
	/**
	 * An empty hintMsg, content, yes or no hides the matching view, and hiding either button also
	 * hides the split line between them. A null one throws NullPointerException from equals.
	 */
	public void showHintDialog(Context context,String hintMsg,String content,
			String yes,String no, final ClickDialogButton clickDialogButton) {
		Globals.debug(TAG, "Remind--showHintDialog");
		AlertDialog.Builder builder = new Builder(context);
		// The dialog these buttons belong to; filled in when it is created below.
		final AlertDialog[] ownDialog = new AlertDialog[1];
		View inflate = View.inflate(context, R.layout.aliertdialog, null);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		View yes_no_split = inflate.findViewById(R.id.yes_no_split);
		if(!hintMsg.equals("")){
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(hintMsg);
		}else{
			tv_title.setVisibility(View.GONE);
		}
		TextView alert_hint = (TextView) inflate.findViewById(R.id.alert_hint);
		if(!content.equals("")){
			alert_hint.setVisibility(View.VISIBLE);
			alert_hint.setText(content);
			// Text containing both the digits 1 and 2, such as a "1. ... 2. ..." list, is
			// left-aligned; anything else, such as "Done", is centred.
			if(content.contains("1")&&content.contains("2")){
				alert_hint.setGravity(Gravity.LEFT);
			}else{
				alert_hint.setGravity(Gravity.CENTER);
			}
		}else{
			alert_hint.setVisibility(View.GONE);
		}
		TextView tv_alert_No = (TextView) inflate.findViewById(R.id.tv_alert_No);
		if(!no.equals("")){
			tv_alert_No.setText(no);
			tv_alert_No.setVisibility(View.VISIBLE);
			tv_alert_No.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes back this button's own dialog, even when a later one is shown.
					clickDialogButton.clickNoButton(ownDialog[0]);
				}
			});
		}else{
			yes_no_split.setVisibility(View.GONE);
			tv_alert_No.setVisibility(View.GONE);
		}
		TextView tv_alert_Yes = (TextView) inflate.findViewById(R.id.tv_alert_Yes);
		if(!yes.equals("")){
			tv_alert_Yes.setVisibility(View.VISIBLE);
			tv_alert_Yes.setText(yes);
			tv_alert_Yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickDialogButton.clickOkButton(ownDialog[0]);
				}
			});
		}else{
			tv_alert_Yes.setVisibility(View.GONE);
			yes_no_split.setVisibility(View.GONE);
		}
		// Not cancelable, so back presses and outside touches leave it open; closing it is left to
		// the button callbacks, which receive the dialog.
		builder.setCancelable(false);
		hintDialog = builder.create();
		ownDialog[0] = hintDialog;
		hintDialog.show();
		// Set after show because the AlertDialog installs its own layout when first shown, which
		// would replace a content view set earlier.
		hintDialog.setContentView(inflate);
	}
	/**
	 * Applies the same centred, wrap-content, 70% opacity window settings used for the progress
	 * dialog.
	 */
	private void setDialogShowAttr(Dialog dialog){
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 0.7f;
		window.setAttributes(lp);
	}
	/**
	 * Callbacks for showHintDialog's yes and no views; each gets the dialog that the pressed view
	 * belongs to.
	 */
	public interface ClickDialogButton{
		void clickOkButton(AlertDialog hintDialog);
		void clickNoButton(AlertDialog hintDialog);
	}
}

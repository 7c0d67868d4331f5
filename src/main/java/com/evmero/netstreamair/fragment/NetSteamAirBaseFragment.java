/*
 * Base for a series of setup screens that share one set of static helpers and switch between each
 * other. onCreate fills the static mRalinkClient, ralinkClientWrap and routeSharePreference only
 * while they are unset and refreshes remind each time, so later fragments reuse them. mHandler
 * turns messages into toasts, progress dialogs and hint dialogs, and every replace method posts
 * its fragment swap to that handler so it can be called from another thread. Lifecycle hooks order
 * subclass work: initializeUi calls the abstract initView, and onActivityCreated calls initData.
 */
package com.evmero.netstreamair.fragment;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.BasicFragment;
import com.britevan.eyetv.ui.FragContainer;
import com.evmero.nettv.route.NetStreamRalinkClient;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.ActivityUtils;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;

import java.util.Timer;

/**
 * The base  class have general constants
 * 
 */
public abstract class NetSteamAirBaseFragment extends BasicFragment {

	/**
	 * Static and filled by the first onCreate; wifiVersionToWifiSetting reads it, so it must not
	 * run before some fragment's onCreate.
	 */
	static RouteSharedPrefrence routeSharePreference;
	
	ViewGroup rootView;
	public FragContainer mActivity;
	public static final int NetStreamAirRebootDelayTIME = 10000;
	public final String msgProgressKey = "msgProgressKey";
	/**
	 * MSG_donutProgress (1000), Msg_NextBtn_Vaild (1) and Msg_NextBtn_inVaild (2) are not handled
	 * by mHandler's own switch; they go to handlers the caller supplies.
	 */
	public static final int MSG_donutProgress = 1000;
	public final static int Msg_NextBtn_Vaild = 1;
	public final static int Msg_NextBtn_inVaild = 2;
	/**
	 * Not final, so any code can change this value for every fragment at once.
	 */
	public static int loadingTimeOutCount = 60000;

	/**
	 * Static client and wrapper are built once and reused by all later fragments; they keep the
	 * application context, not an activity, so a recreated or reopened screen does not leave them
	 * on a destroyed one.
	 */
	public static RalinkClient mRalinkClient = null;
	static RemindUtil remind;
	public static RalinkClientWrap ralinkClientWrap = null;
	private Timer timer;
	/**
	 * Built with the no-argument Handler constructor during field initialization, so it is tied to
	 * the Looper of the thread that constructs the fragment and all posted work runs there.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes not listed fall through the switch and are ignored.
			switch (msg.what) {
			case RemindUtil.MSG_ShowToast: {
				Bundle bundle = msg.getData();
				String toastContent = bundle.getString(RemindUtil.toast_Content_Key);
				remind.showToast(mActivity, toastContent);
				break;
			}
			// remind is created here and in the next case in case the static has not been set yet;
			// the dialog code receives mHandler and the whole message.
			case RemindUtil.MSG_progressHintDialog: {
				if (remind == null) {
					remind = RemindUtil.getInstanceRemind(mActivity);
				}
				remind.showProgressHintDialog(mActivity, mHandler, msg);
				break;
			}
			case RemindUtil.MSG_hideProgressHintDialog: {
				if (remind == null) {
					remind = RemindUtil.getInstanceRemind(mActivity);
				}
				remind.hideProgressHintDialog(mActivity);
				break;
			}
			// Expects the Bundle keys hintMsg, content, yes and no plus a
			// RemindUtil.ClickDialogButton in msg.obj; any other obj type throws
			// ClassCastException at the cast.
			case RemindUtil.MSG_SHOWHINTDIALOG: {
				Bundle b = msg.getData();
				String hintMsg = b.getString("hintMsg");
				String content = b.getString("content");
				String yes = b.getString("yes");
				String no = b.getString("no");
				RemindUtil.ClickDialogButton clickDialogButton = (RemindUtil.ClickDialogButton) msg.obj;
				remind.showHintDialog(mActivity, hintMsg, content, yes, no,
						clickDialogButton);
				break;
			}
			}
		}
	};

	
	public NetSteamAirBaseFragment(int layoutId) {
		super(layoutId);
	}

	/**
	 * Public so callers can swap in their own dialog handler; it starts as
	 * defalutClickDialogButton through the initializer block below.
	 */
	public RemindUtil.ClickDialogButton clickDialogButton;

	RemindUtil.ClickDialogButton defalutClickDialogButton = new RemindUtil.ClickDialogButton() {
		@Override
		public void clickOkButton(AlertDialog hintDialog) {
			// Clears the shared flag before cancelling, then opens the Wi-Fi settings activity
			// with RequestCodeConnectRouteExec as the request code.
			RemindUtil.isShowHintDialog = false;
			hintDialog.cancel();
			ActivityUtils.startWIFISettingsMboxActivity(mActivity, RemindUtil.RequestCodeConnectRouteExec);

		}

		@Override
		public void clickNoButton(AlertDialog hintDialog) {
			// Clears the same flag and cancels, but closes the whole host activity instead of
			// moving on.
			RemindUtil.isShowHintDialog = false;
			hintDialog.cancel();
			mActivity.finish();
		}
	};

	{
		// The initializer runs after defalutClickDialogButton's field initializer because it
		// appears later in the class, so clickDialogButton is not null once construction ends.
		clickDialogButton = defalutClickDialogButton;
	}

	/**
	 * The parameter shadows the mHandler field, so the message goes to the handler passed in; for
	 * example progressValue 40 sends what=1000 with a Bundle holding msgProgressKey=40.
	 */
	public void sendDonutProgress(int progressValue, Handler mHandler) {
		Globals.debug(Globals.TAG, "BaseFragment--sendDonutProgress progressValue=" + progressValue + ",mHandler=" + mHandler);
		Message obtainMessage = mHandler.obtainMessage(MSG_donutProgress);
		Bundle bundle = new Bundle();
		bundle.putInt(msgProgressKey, progressValue);
		obtainMessage.setData(bundle);
		mHandler.sendMessage(obtainMessage);

	}

	/**
	 * Sends an empty message with what=1 to the given handler; sendMsgBtnInValid does the same
	 * with what=2.
	 */
	public void sendMsgBtnValid(Handler handler) {
		Globals.debug(Globals.TAG, "BaseFragment--sendMsgBtnValid");
		handler.sendEmptyMessage(Msg_NextBtn_Vaild);
	}

	public void sendMsgBtnInValid(Handler handler) {
		Globals.debug(Globals.TAG, "BaseFragment--sendMsgBtnInValid");
		handler.sendEmptyMessage(Msg_NextBtn_inVaild);
	}

	/**
	 * mActivity must be a FragContainer or the cast throws. The shared singletons are filled in
	 * order, because the wrapper needs both the client and remind; remind is handed the current
	 * activity each time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = (FragContainer) getActivity();
		remind = RemindUtil.getInstanceRemind(mActivity);
		if (mRalinkClient == null) {
			mRalinkClient = new NetStreamRalinkClient(mActivity.getApplicationContext(), null);
		}
		if (ralinkClientWrap == null) {
			ralinkClientWrap = new RalinkClientWrap(mRalinkClient, remind,
					mActivity.getApplicationContext());
		}
		if (routeSharePreference == null) {
			routeSharePreference = RouteSharedPrefrence
					.getRouteSharedPrefrence(mActivity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the superclass view to be a ViewGroup; rootView is kept so
		// addModeExecView can append to it.
		rootView = (ViewGroup) super.onCreateView(inflater, container,
				savedInstanceState);
		return rootView;
	}

	@Override
	public void initializeUi() {
		setTopBarCaption(R.string.settings_section_name);
		setTopBarBackButtonVisible(!Config.isTabletMode());
		// initView runs after the caption and back-button setup, and the View it returns is
		// discarded here.
		initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Globals.debug(Globals.TAG, "BaseFragment--onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// initData runs after the superclass handling, so overrides see the activity already
		// created.
		initData();
	}

	@Override
	public void onResume() {
		Globals.debug(Globals.TAG, "BaseFragment--onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Globals.debug(Globals.TAG, "BaseFragment--onPause");
		super.onPause();
	}

	public abstract View initView();

	public void initData() {
		Globals.debug(Globals.TAG, "BaseFragment--initData");
	}

	/**
	 * A no-argument hook, separate from the Fragment overload that takes request code, result code
	 * and Intent; it does nothing here.
	 */
	public void onActivityResult() {

	}

	public void addModeExecView() {
		// Posted so it runs on mHandler's thread; each call appends a new copy of the layout.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Inflated with a null parent so addView can attach it to rootView.
				View inflate = View.inflate(mActivity, R.layout.at_netstream_modeexec_frag, null);
				
				rootView.addView(inflate);
			}
		});
	}

	public void replaceFactoryDetechDeviceFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceFactoryDetechDeviceFrag ");
		// Each replace method builds a new fragment inside the posted Runnable, so the swap
		// happens on mHandler's thread at its turn in the queue, not at the call.
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamDetechDeviceFragment());
			}
		});
	}

	public void replaceNetStreamNoDeviceOperHintFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamNoDeviceHintOperFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamNoDeviceHintOperFragment());

			}
		});
	}

	public void replaceNetStreamBmodeHintFrag(
			final int BModeHintOperFragmentType) {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamBmodeHintFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				NetStreaBModeHintOperFragment mNetStreaBModeHintOperFragment = new NetStreaBModeHintOperFragment();
				Bundle args = new Bundle();
				// The type travels in the new fragment's arguments under the key
				// BModeHintOperFragmentType.
				args.putInt("BModeHintOperFragmentType", BModeHintOperFragmentType);
				mNetStreaBModeHintOperFragment.setArguments(args);
				mActivity.replaceFragment(mNetStreaBModeHintOperFragment);
			}
		});
	}

	public void replaceNetStreamDeviceStartupFrag(
			final int deviceStartUpType,final String upgradeInfor) {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamDeviceStartupFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				NetStreamDeviceStartUpFragment mNetStreamDeviceStartupFragment = new NetStreamDeviceStartUpFragment();
				Bundle args = new Bundle();
				args.putInt(NetStreamDeviceStartUpFragment.DeviceStartUpTypeStr, deviceStartUpType);
				// upgradeInfor is stored even when null, since Bundle.putString accepts null
				// values.
				args.putString("upgradeInfor", upgradeInfor);
				mNetStreamDeviceStartupFragment.setArguments(args);
				mActivity.replaceFragment( mNetStreamDeviceStartupFragment);
			}
		});
	}

	public void replaceNetStreamWifiAndDeviceConnHint(
			final int mNetStreamWifiVersionConnDeviceFragmentType,final String upgradeInfor) {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamWifiAndDeviceConnHint ");
		mHandler.post(new Runnable() {
			public void run() {
				NetStreamWifiVersionConnDeviceFragment mNetStreamWifiAndDeviceConnFragment = new NetStreamWifiVersionConnDeviceFragment();
				Bundle args = new Bundle();
				args.putInt("NetStreamWifiVersionConnDeviceFragmentType",
						mNetStreamWifiVersionConnDeviceFragmentType);
				args.putString("upgradeInfor", upgradeInfor);
				mNetStreamWifiAndDeviceConnFragment.setArguments(args);
				mActivity.replaceFragment(mNetStreamWifiAndDeviceConnFragment);
			}
		});
	}

	public void replaceNetStreamFoundDeviceFragment() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamFoundDeviceFragment ");
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamFoundDeviceFragment());
			}
		});

	}
	public void replaceNetStreamVersionFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamVersionFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamVersionFragment());
			}
		});

	}
	
	public void replaceNetStreamUpgradeFrag(final String upgradeInfor) {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamUpgradeFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				NetStreamUpgradeFragment upgrade = new NetStreamUpgradeFragment();
				Bundle bundle = new Bundle();
				// Uses the same upgradeInfor key as the startup and connection-hint fragments.
				bundle.putString("upgradeInfor", upgradeInfor);
				upgrade.setArguments(bundle);
				mActivity.replaceFragment(upgrade);
			}
		});

	}

	public void replaceNetStreamWifiSettingFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamWifiSettingFrag ");
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamWIFISettingFragment());
			}
		});

	}

	public void replaceNetStreamStartUseFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamStartUseFrag");
		mHandler.post(new Runnable() {
			public void run() {

				mActivity.replaceFragment(new NetStreamStartUserFragment());
			}
		});
	}

	public void replaceNetStreamFinishFrag() {
		Globals.debug(Globals.TAG, "BaseFragment--replaceNetStreamFinishFrag");
		mHandler.post(new Runnable() {
			public void run() {
				mActivity.replaceFragment(new NetStreamFinishFragment());
			}
		});

	}

	public void wifiVersionToWifiSetting() {
		Globals.debug(Globals.TAG, "BaseFragment--wifiVersionToWifiSetting ");
		// 自带wifi版本
		boolean wifiVersion = routeSharePreference.isWifiVersion();
		// True leads to the Wi-Fi setting screen and false to the found-device screen; both swaps
		// are posted to mHandler.
		if (wifiVersion) {
			// 跳转到wifi 设置界面
			replaceNetStreamWifiSettingFrag();
		} else {
			replaceNetStreamFoundDeviceFragment();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// getResources().getConfiguration().orientation,获取屏幕方向
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("\u59af\ue046\u73eb\u705e\u5fe5\u7d30", "getDefaultDisplay");
			getScreenDate();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("\u59af\ue046\u73eb\u705e\u5fe5\u7d30", "getDefaultDisplay");
			getScreenDate();
		}
	}

	// getView()是获取当前view，宽高属性。
	public void getScreenDate() {
		// getView() is null before onCreateView and after the view is destroyed, so this needs the
		// fragment to have a view; it only logs the width and height.
		int screenWidth = getView().getWidth();
		int screenHeight = getView().getHeight();
		Log.i("\u947e\u5cf0\u5f47\u705e\u5fd3\u7bb7\u7039\u4ecb\u73ee\u951b\ufffd", "getDefaultDisplayscreenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
	}

}

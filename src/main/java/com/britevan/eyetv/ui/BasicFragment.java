/*
 * Provides a base for screen fragments. It inflates the layout given to the constructor, wires up
 * a shared top bar with back and next buttons and a caption, and supplies empty device, network
 * and event callbacks for subclasses to override. In onActivityCreated it plays the open
 * transition, finds the top-bar views, hides both buttons and attaches their click handlers. It
 * then stores the current device from Globals and calls initializeUi before setupUI. Back
 * navigation pops the fragment back stack, or closes the activity or opens a settings fragment
 * when the stack is empty, and then plays the close transition.
 */
package com.britevan.eyetv.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;

public abstract class BasicFragment extends Fragment implements EyeTVEventCallback.CallbackInterface, EyeTVDevice.GenericDeviceListener,
FlatUiUtils.ActionButtonCallback
{
	// ============================================================
	// MEMBERS
	private static final String TAG = "BasicFragment";

	// General
	private View		mRootView;
	/**
	 * Layout resource inflated in onCreateView; it is set only by the constructor.
	 */
	private int			mLayoutId;

	// BasicActivity stuff
	protected EyeTVDevice	mEyeTVDevice;

	// Top Button Bar
	protected Button mTopBarBackButton;
	protected Button mTopBarNextButton;

	// Title Caption
	protected TextView mTopBarCaption;

	// ============================================================
	// CONSTRUCTOR
	public BasicFragment(int layoutId)
	{
		mLayoutId = layoutId;
	}

	// ============================================================
	// METHODS
	// ============================================================
	// interface Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(mLayoutId, container, false);

		return mRootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Runs here rather than in onCreateView because it needs getActivity() to be attached.
		overrideOpenAnimation();

		Log.d(TAG, getClass().getName() + ": onActivityCreated");

		// Top bar - back button (mandatory)
		mTopBarBackButton = (Button)findViewById(R.id.btn_left);

		// Top bar - next button (optional)
		mTopBarNextButton = (Button)findViewById(R.id.btn_right);

		// Top bar - caption (mandatory)
		mTopBarCaption = (TextView)findViewById(R.id.caption);

		// disable and hide
		setTopBarBackButtonVisible(false);
		// Both buttons start hidden, so each screen must explicitly show the ones it uses.
		setTopBarNextButtonVisible(false);

		// handle next button click
		if (mTopBarNextButton != null)
		{
			// The next button is optional in layouts, so the listener is attached only when the
			// view exists.
			mTopBarNextButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onTopBarNextButtonClicked(v);
				}
			});
		}

		// handle back button click
		if (mTopBarBackButton != null)
		{
			mTopBarBackButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					onTopBarBackButtonClicked(v);
				}
			});
		}

		// get eyetv device
		updateEyeTVDevice(Globals.getCurrentDevice());
		
		// Initialize Ui
		initializeUi();
		
		//setup UI
		setupUI();
		
		//enable animation again
		Globals.setFragmentAnimationDisabled(false);
	}
	
	/**
	 * Takes the same path as the top-bar back button.
	 */
	public void onBackPressed(){
		this.popPreviousOrCloseActivity();
		
	}

	public void onEvmeroBackPressed(){
		this.popPreviousOrCloseEvmeroActivity();
	}

	/**
	 * Empty hook called from onActivityCreated after initializeUi, once the device has been
	 * stored.
	 */
	public void setupUI(){
		

	}
	
	/**
	 * Empty hook called from onActivityCreated before setupUI.
	 */
	public void initializeUi()
	{

	}

	public void updateUi()
	{

	}

	/**
	 * Called from onActivityCreated with Globals.getCurrentDevice(); subclasses may override it to
	 * react to the device.
	 */
	public void updateEyeTVDevice(EyeTVDevice device)
	{
		mEyeTVDevice = device;
	}

	// ============================================================
	// METHODS
	public void keepScreenOn(boolean bOn, boolean bSetTemporarily)
	{
		Activity activity = getActivity();

		// Only a BasicActivity host can change the screen-on state; with any other host, or none,
		// the call is ignored.
		if (activity != null && activity instanceof BasicActivity)
		{
			((BasicActivity)activity).keepScreenOn(bOn, bSetTemporarily);
		}
	}


	protected void setControlText(TextView control, String text)
	{
		if (control != null)
		{
			// A null text clears the view instead of being passed through.
			control.setText(text != null ? text : "");
		}
	}


	protected void setControlText(TextView control, int resId)
	{
		setControlText(control, getString(resId));
	}


	protected void setControlVisible(View control, boolean bVisible)
	{
		if (control != null)
		{
			// GONE rather than INVISIBLE, so a hidden control also frees its layout space.
			control.setVisibility(bVisible ? View.VISIBLE : View.GONE);
		}
	}


	protected void setControlBackground(View control, int resId)
	{
		if (control != null)
		{
			control.setBackgroundResource(resId);
		}
	}


	public View findViewById(int id)
	{
		// Before onCreateView has stored mRootView this falls back to getView(), which is null
		// until the view exists, so calling it too early throws.
		return mRootView != null ? mRootView.findViewById(id) : getView().findViewById(id);
	}


	// Top Button Bar
	public void setTopBarCaption(int resId)
	{
		setTopBarCaption(getString(resId));
	}


	public void setTopBarCaption(String text)
	{
		// Every caption gets the build-type suffix, so the shown text can differ from the resource
		// string.
		setControlText(mTopBarCaption, text+ActivityUtils.getBuildTypeString());
	}


	public void setTopBarBackButtonVisible(boolean bVisible)
	{
		// With Feature.RemoteControl set, the back button is always hidden, even when bVisible is
		// true.
		if (!Feature.RemoteControl){
			setControlVisible(mTopBarBackButton, bVisible);
		}
		else{
			setControlVisible(mTopBarBackButton, false);
		}
	}


	public void setTopBarBackButtonCaption(int resId)
	{
		setTopBarBackButtonCaption(getString(resId));
	}


	public void setTopBarBackButtonCaption(String text)
	{
		setControlText(mTopBarBackButton, text);
	}


	public void setTopBarBackButtonBackground(int resId)
	{
		setControlBackground(mTopBarBackButton, resId);
	}


	protected void onTopBarBackButtonClicked(View v)
	{
		popPreviousOrCloseActivity();
	}


	public void setTopBarNextButtonVisible(boolean bVisible)
	{
		// With Feature.RemoteControl set, this does nothing, so the next button keeps whatever
		// visibility the layout gave it.
		if (!Feature.RemoteControl){
			setControlVisible(mTopBarNextButton, bVisible);
		}
	}


	public void setTopBarNextButtonCaption(int resId)
	{
		setControlText(mTopBarNextButton, getString(resId));
	}


	public void setTopBarNextButtonCaption(String text)
	{
		setControlText(mTopBarNextButton, text);
	}


	public void setTopBarNextButtonBackground(int resId)
	{
		setControlBackground(mTopBarNextButton, resId);
	}


	protected void onTopBarNextButtonClicked(View v)
	{
		// override in subclasses
	}


	public void finish()
	{
		// Only pops the back stack; unlike popPreviousOrCloseActivity, it never closes the
		// activity when the stack is empty.
		getEyeTVFragmentManager().popBackStack();
	}


	public void popPreviousOrCloseActivity()
	{
		EyeTVFragmentManager manager = getEyeTVFragmentManager();
		
		// A nonzero count means there is a previous fragment to return to; otherwise this is the
		// first screen of the activity.
		if (manager.getBackStackEntryCount()>0)
			getEyeTVFragmentManager().popBackStack();
		else
			getActivity().finish();
		// The close transition is applied in both branches.
		overrideCloseAnimation();
	}
	
	public void popPreviousOrCloseEvmeroActivity(){

		EyeTVFragmentManager manager = getEyeTVFragmentManager();
		
		// On an empty stack this opens a settings fragment in the host container instead of
		// finishing the activity.
		if (manager.getBackStackEntryCount()>0)
			getEyeTVFragmentManager().popBackStack();
		else
			ActivityUtils.startEvmeroFragment(this.getFragmentContainer(), SettingsActivity.class, null, 0, 2);
		overrideCloseAnimation();
	}

	protected EyeTVFragmentManager getEyeTVFragmentManager()
	{
		// The manager is looked up on every call rather than cached.
		return EyeTVFragmentManager.getManager(this);
	}


	/**
	 * This and the following device and event callbacks are empty defaults, so subclasses override
	 * only the events they care about.
	 */
	@Override
	public void CEDeviceDataArrived(EyeTVDevice from)
	{
	}


	@Override
	public void CEDeviceCommandFinished(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam1, int retcode)
	{
	}


	@Override
	public void CEDeviceDidInitialize(EyeTVDevice from, int eGenericDeviceManagerEvent, long genericDeviceType)
	{
	}


	@Override
	public void CEDeviceDidTune(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParamChanndle, boolean bParamLocked)
	{
	}


	@Override
	public void CEDeviceDidStartReceiving(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam)
	{
	}


	@Override
	public void CEDeviceGotProperty(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam1, GenericDeviceProperty property)
	{
	}


	@Override
	public void CEDeviceCommandProgress(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam, double progress)
	{
	}


	@Override
	public void CEDeviceJSONCommandExecuted(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam, String result)
	{
	}


	@Override
	public void CEDevicePropertyChanged(EyeTVDevice from, int id, GenericDeviceProperty newProperty, GenericDeviceProperty oldProperty)
	{
	}


	@Override
	public void CEDeviceInitializationStateUpdate(EyeTVDevice from, int prevState, int currentState, int progressCurrent, int progressMax)
	{
	}


	@Override
	public void onEyeTVDeviceFound(boolean bIsCurrentDevice)
	{
	}


	@Override
	public void onEyeTVDeviceRemoved(boolean bWasCurrentDevice)
	{
	}


	@Override
	public void onNetworkChanged(boolean isWiFiConnected, boolean isEthernetConnected)
	{
	}


	@Override
	public void onEyeTVEvent(int event)
	{
	}


	@Override
	public void onEyeTVDeviceErrorMessage(String text)
	{
		// nothing to do here
	}
	
	// maps the display rotation to a requested screen orientation
	public int getScreenOrientation() {
        // Treats rotation 0 as landscape, so a display turned to ROTATION_90 yields reverse
        // portrait. Any value outside the four constants gives unspecified.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int orientation;
        switch(rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case Surface.ROTATION_270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }

        return orientation;
    }

      public FragContainer getFragmentContainer() {
            // Throws ClassCastException if the host activity does not implement FragContainer.
            return ((FragContainer) getActivity());
        }
      
      protected void overrideOpenAnimation(){
    	  // The slide transitions apply only in phone mode without the flat UI.
    	  if(!Config.isTabletMode() && !Config.isFlatUiEnabled()){
		  		Activity myActivity = this.getActivity();
		  		myActivity.overridePendingTransition(R.anim.slideleftshow, R.anim.slidelefthide);
	  		}
      }
      
      protected void overrideCloseAnimation(){
    	  if(!Config.isTabletMode() && !Config.isFlatUiEnabled()){
    		Activity activity = this.getActivity();
	  		activity.overridePendingTransition(R.anim.sliderightshow, R.anim.sliderighthide);
	  	}
      }
    
    
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
       Animation animation = null;
       // The global flag replaces a single exit animation with an empty one and is reset here.
       // onActivityCreated also clears it.
       if (Globals.isFragmentAnimationDisabled() && !enter && !Config.isFlatUiEnabled()){
    	        int animType = R.anim.none;
    	        Globals.setFragmentAnimationDisabled(false);
    	        animation = AnimationUtils.loadAnimation(this.getActivity(), animType);
       }
       else{
    	   animation =  super.onCreateAnimation(transit, enter, nextAnim);
       }
       return animation;
    }
    
    @Override
	public void onActionButtonClicked(FlatUiUtils.ActionButton clickedButton, View view)
	{
    	// Default response to any action button is a short toast; subclasses override this to
    	// handle their buttons.
    	Toast.makeText(this.getActivity(), "nothing here yet", Toast.LENGTH_SHORT).show();
	}
}

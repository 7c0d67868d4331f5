/*
 * Helpers for the "flat" UI. They map root menu item ids 1 to 5 to color resources, and fill in
 * the flat title bar of a fragment or activity: caption and back click, action buttons chosen from
 * an EnumSet, search view and bottom line color. They also tint glow icons, size panels and the
 * action bar, pick themes from the index stored in Settings, set fullscreen flags and apply a
 * cached Roboto Light typeface to text views. Most methods do nothing unless
 * Config.isFlatUiEnabled() is true. The state shared across calls is the lazily loaded typeface
 * and the static Themes table.
 */
package com.britevan.eyetv.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.BasicFragment;
import com.britevan.eyetv.ui.controls.EPGEventProgress;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;

/*
 * Flat UI related utils
 */
public class FlatUiUtils {
	
	/**
	 * Log tag used when loading the typeface fails.
	 */
	private static final String TAG = "FlatUiUtils";
	
	/**
	 * Cache filled on the first getRobotoLightTypeface call and reused afterwards. Because a
	 * failed load stores Typeface.DEFAULT, the font file is read at most once per process.
	 */
	private static Typeface mRobotoLightTypeface = null;

    // TextSize in sp (scalable pixel), scaled according to the user font size
    protected static final int TITLE_FONT_SIZE_SP = 22;
    /**
     * Both sizes are in sp: updateToLightFont(TextView, int) passes them with COMPLEX_UNIT_SP, so
     * they follow the user's font scale.
     */
    protected static final int DESCRIPTION_FONT_SIZE_SP = 14;

    /**
     * The index saved in Settings.Advanced.Ui_Theme selects an entry here, so reordering entries
     * changes which theme a stored index means. Valid indexes are 0 to 4; the entry with id -1 is
     * the one getCurrentThemeName looks for when the iOS UI setting is on.
     */
    public static Theme[] Themes = new Theme[] {
        new Theme("Dark (Solid background)",                R.style.EyeTV_AppTheme_Holo),
        new Theme("Dark (Gradient background)",             R.style.EyeTV_AppTheme_Holo_Gradient),
        new Theme("Light",                                  R.style.EyeTV_AppTheme_Holo_Light),
        new Theme("Light (Dark action bar)",                R.style.EyeTV_AppTheme_Holo_Light_DarkActionBar),
        new Theme("iOS",                                    -1),
    };

    /**
     * Plain pair of a display name and a style resource id, with no behavior of its own.
     */
    static public class Theme {

        // theme name, displayed in Settings
        public String mName;

        // resource id of the style, -1 for the iOS UI
        public int mThemeId;

        public Theme(String name, int themeId) {
            mName = name;
            mThemeId = themeId;
        }
    }

	/**
	 * Returns a color resource id, not a color value; callers must resolve it, as
	 * getFlatItemCategoryDrawable does with getColor. For example, itemId 3 gives the guide glow
	 * color, and any id outside 1 to 5 falls back to android.R.color.white.
	 */
	public static int getGlowColorForRootItem(int itemId) {
		int color = android.R.color.white;
		switch (itemId) {
		case 1:
			color = R.color.flat_ui_live_tv_tint_color_category_glow;
			break;
		case 2:
			color = R.color.flat_ui_recordings_tint_color_category_glow;
			break;
		case 3:
			color = R.color.flat_ui_guide_tint_color_category_glow;
			break;
		case 4:
			color = R.color.flat_ui_plus_tint_color_category_glow;
			break;
		case 5:
			color = R.color.flat_ui_settings_tint_color_category_glow;
			break;
		default:
			break;
		}
		return color;
	}
	
	/**
	 * Same 1 to 5 mapping as getGlowColorForRootItem, but to the "bright" variants used for the
	 * title bar's bottom line. Unknown ids again give android.R.color.white.
	 */
	public static int getBottomColorForActionBar(int itemId) {
		int color = android.R.color.white;
		switch (itemId) {
		case 1:
			color = R.color.flat_ui_live_tv_tint_color_category_bright;
			break;
		case 2:
			color = R.color.flat_ui_recordings_tint_color_category_bright;
			break;
		case 3:
			color = R.color.flat_ui_guide_tint_color_category_bright;
			break;
		case 4:
			color = R.color.flat_ui_plus_tint_color_category_bright;
			break;
		case 5:
			color = R.color.flat_ui_settings_tint_color_category_bright;
			break;
		default:
			break;
		}
		return color;
	}
	
	/**
	 * Each value is paired with one view id in the update methods (MENU with R.id.menu, VOLUME
	 * with R.id.volume, and so on).
	 */
	public enum ActionButton
	{
		MENU,
		SEARCH,
		SORT,
		HELP,
		CALENDAR,
		DISCARD,
		VOLUME
	}

	/**
	 * BasicFragment is passed where this type is expected, so fragments receive button clicks
	 * through this method.
	 */
	public interface ActionButtonCallback
	{
		public void onActionButtonClicked(ActionButton button, View view);
	}
	
	/**
	 * Shows the view and routes its clicks to the callback. When any check fails, the view is left
	 * exactly as it was, so buttons are never hidden here; their hidden default must come from the
	 * layout.
	 */
	private static void setupActionButton(final ActionButtonCallback callback, View view, EnumSet<ActionButton> buttons, final ActionButton button)
	{
		// All five conditions must hold. A null callback, null view, null set or a button missing
		// from the set makes the call a no-op.
		if ((buttons != null) && (button != null) && (buttons.contains(button)) && (view != null) && (callback != null))
		{
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The enum value tells the shared callback which button fired, and v is the
					// clicked view.
					callback.onActionButtonClicked(button, v);
				}
			});
		}
	}
	
	/**
	 * Fills in the flat title bar inside the fragment's own view. It returns early when flat UI is
	 * off or when getView() is null, for example before the fragment's view exists.
	 */
	public static void updateFlatUiActionBar(final BasicFragment fragment, boolean showBackButton, boolean showSearchView, String caption, int itemId, EnumSet<ActionButton> buttons)
	{
		if (fragment != null && Config.isFlatUiEnabled()) {
			View curView = fragment.getView();
			if (curView == null) {
				return;
			}
			
			final TextView captionView = (TextView)curView.findViewById(R.id.titlebar_flat_caption);
			if (captionView != null) 
			{
				// A null caption keeps whatever text the view already has, so callers can update
				// buttons without touching the title.
				if (caption != null) {
					captionView.setText(caption);
				} 
				
					// The caption acts as the back control: it is clickable only with a back
					// button, and a click calls fragment.onBackPressed().
					captionView.setClickable(showBackButton);
					if (showBackButton) {
						captionView.setOnClickListener(new View.OnClickListener() {
						    @Override  
						    public void onClick(View v) {
						    	fragment.onBackPressed();
						    }  
						});
					} else {
						// Without a back button, every compound drawable on the caption is
						// cleared.
						captionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				captionView.setVisibility(View.VISIBLE);
			}
			
			// Each call only reveals and wires its button when it is in the set. Calling again
			// with a smaller set does not hide buttons shown earlier.
			setupActionButton(fragment, curView.findViewById(R.id.menu), 		buttons, ActionButton.MENU);
			setupActionButton(fragment, curView.findViewById(R.id.search), 		buttons, ActionButton.SEARCH);
			setupActionButton(fragment, curView.findViewById(R.id.sort), 		buttons, ActionButton.SORT);
			setupActionButton(fragment, curView.findViewById(R.id.help), 		buttons, ActionButton.HELP);
			setupActionButton(fragment, curView.findViewById(R.id.calendar), 	buttons, ActionButton.CALENDAR);
			setupActionButton(fragment, curView.findViewById(R.id.discard), 	buttons, ActionButton.DISCARD);
			setupActionButton(fragment, curView.findViewById(R.id.volume), 		buttons, ActionButton.VOLUME);
			
			// The search view is only ever made visible here, never hidden, and its IME options
			// are adjusted first.
			if (showSearchView) {
				SearchView searchView = (SearchView)curView.findViewById(R.id.search_view);
				if (searchView != null) {
					updateSearchViewImeOptions(searchView);
					searchView.setVisibility(View.VISIBLE);
				}
			}
			
			// Unknown item ids resolve to the white fallback, so the bottom line is still colored.
			int bottomLineResourceId = getBottomColorForActionBar(itemId);
			if (bottomLineResourceId > 0) {
				ImageView bottomLine = (ImageView)curView.findViewById(R.id.titlebar_flat_bottom_line);
				if (bottomLine != null) {
					bottomLine.setBackgroundResource(bottomLineResourceId);
				}
			}
		}
	}

	/**
	 * Same steps as updateFlatUiActionBar. The one difference is that a caption click calls
	 * onEvmeroBackPressed instead of onBackPressed, so changes to the shared steps must be made in
	 * both methods.
	 */
	public static void updateEvmeroFlatUiActionBar(final BasicFragment fragment, boolean showBackButton, boolean showSearchView, String caption, int itemId, EnumSet<ActionButton> buttons)
	{
		if (fragment != null && Config.isFlatUiEnabled()) {
			View curView = fragment.getView();
			if (curView == null) {
				return;
			}

			final TextView captionView = (TextView)curView.findViewById(R.id.titlebar_flat_caption);
			if (captionView != null)
			{
				if (caption != null) {
					captionView.setText(caption);
				}

                captionView.setClickable(showBackButton);
                if (showBackButton) {
                    captionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back navigation for this variant goes through the fragment's
                            // separate handler.
                            fragment.onEvmeroBackPressed();
                        }
                    });
                } else {
                    captionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                captionView.setVisibility(View.VISIBLE);
            }

            setupActionButton(fragment, curView.findViewById(R.id.menu), 		buttons, ActionButton.MENU);
            setupActionButton(fragment, curView.findViewById(R.id.search), 		buttons, ActionButton.SEARCH);
            setupActionButton(fragment, curView.findViewById(R.id.sort), 		buttons, ActionButton.SORT);
            setupActionButton(fragment, curView.findViewById(R.id.help), 		buttons, ActionButton.HELP);
            setupActionButton(fragment, curView.findViewById(R.id.calendar), 	buttons, ActionButton.CALENDAR);
            setupActionButton(fragment, curView.findViewById(R.id.discard), 	buttons, ActionButton.DISCARD);
            setupActionButton(fragment, curView.findViewById(R.id.volume), 		buttons, ActionButton.VOLUME);

            if (showSearchView) {
                SearchView searchView = (SearchView)curView.findViewById(R.id.search_view);
                if (searchView != null) {
                    updateSearchViewImeOptions(searchView);
                    searchView.setVisibility(View.VISIBLE);
                }
            }

            int bottomLineResourceId = getBottomColorForActionBar(itemId);
            if (bottomLineResourceId > 0) {
                ImageView bottomLine = (ImageView)curView.findViewById(R.id.titlebar_flat_bottom_line);
                if (bottomLine != null) {
                    bottomLine.setBackgroundResource(bottomLineResourceId);
                }
            }
        }
	}
	
	// Recursively finds the first AutoCompleteTextView inside the view group
	protected static AutoCompleteTextView getAutoCompleteTextView(SearchView searchView, ViewGroup vg)
	{
		// Depth-first search in child index order: a nested match inside an earlier child wins
		// over a direct child that comes later.
		for (int i = 0; i < vg.getChildCount(); i++)
		{
			View childView = vg.getChildAt(i);
			if (childView instanceof AutoCompleteTextView)
			{
				return (AutoCompleteTextView)childView;
			}
			else if (childView instanceof ViewGroup)
			{
				AutoCompleteTextView autoCompleteTextView = getAutoCompleteTextView(searchView, (ViewGroup)childView);
				if (autoCompleteTextView != null)
				{
					return autoCompleteTextView;
				}
			}
		}
		// Null when no AutoCompleteTextView exists anywhere below vg.
		return null;
	}

	/**
	 * Starts the search at the SearchView itself, which is a ViewGroup, to reach its internal text
	 * field.
	 */
	public static AutoCompleteTextView getAutoCompleteTextView(SearchView searchView)
	{
		return getAutoCompleteTextView(searchView, searchView);
	}
	
	/**
	 * Used below Jelly Bean: it sets the flag on the inner text field directly, and does nothing
	 * if no such field is found.
	 */
	protected static void updateSearchViewImeOptionsAPiLevel15(SearchView searchView)
	{
		AutoCompleteTextView autoCompleteTextView = getAutoCompleteTextView(searchView);
		if (autoCompleteTextView != null)
		{
			// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract
			// editor, for example in landscape. The OR keeps the existing IME flags.
			autoCompleteTextView.setImeOptions(autoCompleteTextView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
	}

	@SuppressLint("NewApi")
	protected static void updateSearchViewImeOptions(SearchView searchView)
	{
		// SearchView.setImeOptions exists from API 16 (Jelly Bean); older devices take the
		// inner-field route, which is why the NewApi lint warning is suppressed.
		if (ApiLevel.isEqualOrAbove(Build.VERSION_CODES.JELLY_BEAN))
		{
			searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
		else
		{
			updateSearchViewImeOptionsAPiLevel15(searchView);
		}
	}

	
	/**
	 * Title bar setup for the player activity. Unlike the fragment variants, the caption is always
	 * clickable and a click calls activity.onBackPressed().
	 */
	public static void updateFlatUiActionBarPlayView(final Activity activity, String title, int itemId) {
		if ((activity != null) && (Config.isFlatUiEnabled())) {
			final TextView captionView = (TextView)activity.findViewById(R.id.titlebar_flat_caption);
			if (captionView != null) {
				if (title != null) {
					captionView.setText(title);
				}

                captionView.setClickable(true);
				
				captionView.setOnClickListener(new View.OnClickListener() {
				    @Override  
				    public void onClick(View v) {
				        activity.onBackPressed();
				    }  
				});
				
				captionView.setVisibility(View.VISIBLE);
			}
			
			EnumSet<ActionButton> buttons = EnumSet.of(ActionButton.VOLUME, ActionButton.MENU);
			setupActionButton(null, activity.findViewById(R.id.menu), 		buttons, ActionButton.MENU);
			setupActionButton(null, activity.findViewById(R.id.volume), 	buttons, ActionButton.VOLUME);

			// Unlike the fragment variants, there is no > 0 check before setting the line's
			// resource.
			View line = activity.findViewById(R.id.titlebar_flat_bottom_line);
			if (line != null) {
				line.setBackgroundResource(getBottomColorForActionBar(itemId));
			}
		}
    }
	
	/** Update layout in FlatUI with logo and bottom line */
	public static void updateFlatUiActionBarMainMenu(final Activity activity) {
		// Phone layout only: tablet mode leaves the logo and line as they are.
		if ((activity != null) && (!Config.isTabletMode()) && (Config.isFlatUiEnabled())) {
			
			View logoView = activity.findViewById(R.id.titlebar_flat_logo);
			if (logoView != null) {
				logoView.setVisibility(View.VISIBLE);
			}

			View line = activity.findViewById(R.id.titlebar_flat_bottom_line);
			if (line != null) {
				// The main menu uses the neutral divider color rather than a per-item category
				// color.
				line.setBackgroundResource(R.color.flat_ui_list_divider_holo);
			}
		}
	}
	
	/**
	 * Shows only the day of the month, zero-padded, on the calendar button. date must be non-null,
	 * because Calendar.setTime dereferences it.
	 */
	public static void showFlatUiActionBarDateText(final BasicFragment fragment, Date date)
	{
		if ((fragment != null) && (Config.isFlatUiEnabled()))
		{
			View curView = fragment.getView();
			if (curView == null) {
				return;
			}
			
			TextView dateView = (TextView)curView.findViewById(R.id.calendar_date);
			if (dateView != null) 
			{
				Calendar cal = new GregorianCalendar();
				cal.setTime(date);
				// %02d pads single digits; for example, March 5 shows "05" and the 23rd shows
				// "23".
				dateView.setText(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH)));
				
				dateView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/** Generate a glow drawable **/
	public static Drawable getFlatItemCategoryDrawable(Context context, int glowFlatUiResourceId, int itemId)
	{
		// Stays null when flat UI is off or the resource id is 0, so callers must handle a null
		// drawable.
		Drawable categoryDrawable = null;
		if ((Config.isFlatUiEnabled()) && (glowFlatUiResourceId != 0)) 
		{
			// The shared glow image is decoded on every call; nothing here caches it.
			Bitmap mm_glow = BitmapFactory.decodeResource(context.getResources(), R.drawable.mm_glow);
			
			Paint paint = new Paint();
			int colorGlowId = getGlowColorForRootItem(itemId);
			int colorGlow = context.getResources().getColor(colorGlowId);
			
			// MULTIPLY scales each channel of the glow by the category color: white areas take on
			// that color exactly, and darker areas stay proportionally darker.
			ColorFilter colorFilter = new PorterDuffColorFilter(colorGlow, android.graphics.PorterDuff.Mode.MULTIPLY);
			paint.setColorFilter(colorFilter);
			
			// The tinted result is drawn into a fresh ARGB_8888 bitmap of the glow's size, since a
			// decoded resource bitmap is not drawn into here.
			Bitmap bmGlow = Bitmap.createBitmap(mm_glow.getWidth(), mm_glow.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas tintCanvas = new Canvas(bmGlow);
			tintCanvas.drawBitmap(mm_glow, 0, 0, paint);
			
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), glowFlatUiResourceId);
			// A Canvas needs a mutable bitmap, so the decoded icon is copied as mutable before the
			// glow is painted onto it.
			bm = bm.copy(Bitmap.Config.ARGB_8888, true);
			Canvas comboCanvas = new Canvas(bm);
			// The glow is stretched from its own bounds to the icon's full bounds and drawn over
			// the icon, so images of different sizes still line up.
			comboCanvas.drawBitmap(bmGlow, new Rect(0, 0, bmGlow.getWidth(), 
					bmGlow.getHeight()), new Rect(0, 0, bm.getWidth(), 
							bm.getHeight()), null);

			categoryDrawable = new BitmapDrawable(context.getResources(), bm);
		}
		return categoryDrawable;
	}

	/** Set the category menu size in tablet mode based on the orientation */ 
	public static void updateCategoryMenuSize(Activity activity, int orientation) {
		// Only acts in tablet mode with flat UI. Orientations other than landscape and portrait
		// leave the panel unchanged.
		if ((activity != null) && (Config.isTabletMode()) && (Config.isFlatUiEnabled())) {

			View leftPanelView = activity.findViewById(R.id.menu);
			if (leftPanelView != null) {
				if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
					// Width 0 plus a weight makes the parent LinearLayout size the panel as its
					// share of the row, using the weight from
					// R.integer.fragment_panel_weight_menu.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 
							activity.getResources().getInteger(R.integer.fragment_panel_weight_menu));
					leftPanelView.setLayoutParams(params);

				} else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
					// In portrait the panel gets a fixed pixel width equal to the decoded
					// mm_livetv bitmap's width; for example, a 200 px wide image gives a 200 px
					// panel.
					Bitmap mm_bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mm_livetv);
					int width = mm_bg.getWidth();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
					leftPanelView.setLayoutParams(params);
				}
			}
		}
	}
	
	/**
	 * Sets the view's height to the theme's action bar height. Parents other than LinearLayout and
	 * RelativeLayout are left untouched, and the new params replace any margins, weights or rules
	 * the view had.
	 */
	public static void updateActionBarHeight(Activity activity, int layoutId) {
		if ((activity != null) && (Config.isFlatUiEnabled())) {

			View layoutView = activity.findViewById(layoutId);
			if (layoutView != null) {
				
				int actionBarHeightPx = getActionBarHeight(activity);
								
				ViewParent parent = layoutView.getParent();
				if (parent instanceof LinearLayout) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeightPx);
					layoutView.setLayoutParams(params);
					
				} else if (parent instanceof RelativeLayout) {
					// The MATCH_PARENT constant comes from the shared ViewGroup.LayoutParams base,
					// so it is the same value in both param classes.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeightPx);
					layoutView.setLayoutParams(params);
				}
			}
		}
	}
	
	/**
	 * Resolves the theme's actionBarSize attribute and converts it to pixels with the default
	 * display's metrics. For example, 48dp at density 2.0 gives 96 px.
	 */
	public static int getActionBarHeight(Context ctx) {
		TypedValue tv = new TypedValue();
		DisplayMetrics metrics = new DisplayMetrics();
		ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
		
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		return TypedValue.complexToDimensionPixelSize(tv.data, metrics);
	}
	
	/**
	 * Loads the font from the app resources folder on first use. Any exception is logged and
	 * Typeface.DEFAULT is cached in its place, so this never returns null.
	 */
	public static Typeface getRobotoLightTypeface() {
		if (mRobotoLightTypeface == null) {

			try {
				mRobotoLightTypeface = Typeface.createFromFile(Config.getAppResourcesPath() + File.separator + "roboto_light.ttf");
			} catch (Exception e) {
				Log.exception(TAG, e);
				mRobotoLightTypeface = Typeface.DEFAULT;
			}
		}
		return mRobotoLightTypeface;
	}

    /**
     * An out-of-range stored index falls back to the dark solid Holo style. Index 4 returns -1,
     * which is not a style id, so callers must treat it as the iOS UI.
     */
    public static int getCurrentThemeId() {

        int themeId = R.style.EyeTV_AppTheme_Holo;
        int selectedIndex = Settings.Advanced.Ui_Theme.getValue();
        if (selectedIndex >= 0 && selectedIndex < Themes.length) {
            themeId = Themes[selectedIndex].mThemeId;
        }
        return themeId;
    }

    // returns the current theme  name or empty string if user selected index is invalid.
    public static String getCurrentThemeName() {
        // When the iOS UI setting is on, this returns the name of the first theme with id -1,
        // whatever Ui_Theme holds. Otherwise it uses the stored index, giving "" when that index
        // is out of range.
        String name = "";
        if(Settings.Advanced.Ui_UseIOSUI.getValue())
        {
            for(int index = 0; index < Themes.length;index++)
            {
                if(Themes[index].mThemeId == -1)
                {
                    name = Themes[index].mName;
                    break;
                }
            }
        }
        else
        {
            int selectedIndex = Settings.Advanced.Ui_Theme.getValue();
            if (selectedIndex >= 0 && selectedIndex < Themes.length) {
                name = Themes[selectedIndex].mName;
            }
        }
        return name;
    }

    /**
     * Goes fullscreen when asked, when flat UI is off, or when the force-fullscreen setting is on.
     * It never leaves fullscreen, so turning it off is up to the caller.
     */
    public static void doFullscreen(final Window window, final boolean fullscreenMode) {
    	    	   	
    	if ( window != null  && (fullscreenMode || (!Config.isFlatUiEnabled() || Settings.Advanced.Ui_ForceFullscreen.getValue()))) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // FLAG_FORCE_NOT_FULLSCREEN is cleared because, if left set, it would keep the window
            // out of fullscreen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    }
    }
    
    /**
     * Phone flat UI only: the scan logo is hidden in landscape and shown in portrait. ivScanLogo
     * must be non-null whenever this branch runs.
     */
    public static void updateScanLogo(int orientation, ImageView ivScanLogo) {
		
    	if (Config.isFlatUiEnabled() && !Config.isTabletMode()) {
    		
			if(Configuration.ORIENTATION_LANDSCAPE == orientation) 
			{
				ivScanLogo.setVisibility(View.INVISIBLE);
			} 
			else if(Configuration.ORIENTATION_PORTRAIT == orientation) 
			{
				ivScanLogo.setVisibility(View.VISIBLE);
			}
    	}
	}
    
    public static void updateToLightFontPlayerTitleBar(TextView textViewCurrentTime, TextView textViewTotalTime) {    	
    	// A size of -1 changes only the typeface and keeps the sizes from the layout.
    	updateToLightFont(textViewCurrentTime, -1);
    	updateToLightFont(textViewTotalTime, -1);
    }
    
    public static void updateToLightFontPlayerBottomBar(TextView textViewDescriptionLeft) {    	
    	updateToLightFont(textViewDescriptionLeft, -1);
    }
    
    public static void updateToLightFontPlayerEpgInfo(TextView textChannel, EPGEventProgress eventProgressBar,
                                                      TextView textEventTitleCur, TextView textEventTitleNext) {        
        // The channel number becomes 1.4 times its dimen in pixels, truncated to an int; for
        // example, 20 px becomes 28 px. Pixel units are used so the value is not scaled a second
        // time.
        updateToLightFont(textChannel, (int)(textChannel.getResources().getDimensionPixelSize(R.dimen.playview_epg_panel_left_channel_number_text_size)*1.4f), TypedValue.COMPLEX_UNIT_PX);
        updateToLightFont(textEventTitleNext, -1, TypedValue.COMPLEX_UNIT_PX);
        
        // Same conditions updateToLightFont checks, applied by hand because the progress bar is
        // not a TextView.
        if (Config.isFlatUiEnabled() && Settings.Advanced.Ui_UseLightFont.getValue()) {
        	Typeface font = FlatUiUtils.getRobotoLightTypeface();
            
	    	if (font != null) {
	    		eventProgressBar.setTypeface(font, -1);
	    	}
        }
    }
    
    public static void updateToLightFontRootItem(TextView textTitle) {
    	// 26 sp, larger than the standard title size of 22 sp.
    	updateToLightFont(textTitle, 26);
    }
    
    public static void updateToLightFontEpgRecordingDetails(TextView epgRecordingDetailsDateView, TextView epgRecordingDetailsTitleView, 
    		TextView epgRecordingDetailsDescriptionView, TextView epgRecordingDetailsCategoryCaptionView, TextView epgRecordingDetailsCategoryView) {
    		
    											// Sizes step down from title (26 sp) to description
    											// (18 sp) to the two category texts (14 sp each).
    											updateToLightFont(epgRecordingDetailsTitleView, 26);
    	    	    									updateToLightFont(epgRecordingDetailsDescriptionView, 18);
        	    			    						updateToLightFont(epgRecordingDetailsCategoryCaptionView, DESCRIPTION_FONT_SIZE_SP);
            	        								updateToLightFont(epgRecordingDetailsCategoryView, DESCRIPTION_FONT_SIZE_SP);
    }
    
    public static void updateToLightFontEpgItem(TextView textViewStart, TextView textViewTitle, TextView textViewDescription) {
    	updateToLightFont(textViewStart, TITLE_FONT_SIZE_SP);
    	updateToLightFont(textViewTitle, TITLE_FONT_SIZE_SP);
    }
    
    public static void updateToLightFontChannelListItem(TextView textSubTitle, TextView epgStartCur, TextView epgTitleCur, TextView epgStartNext, TextView epgTitleNext) {
    	updateToLightFont(textSubTitle, TITLE_FONT_SIZE_SP);
    }
    
	public static void updateToLightFontRecordingItem(TextView titleTextView, TextView descriptionTextView) {
    	updateToLightFont(titleTextView, TITLE_FONT_SIZE_SP);
    }
    
	public static void updateToLightFontSatelliteItem(TextView textView) {
    	// 24 sp: the standard 22 sp title plus 2.
    	updateToLightFont(textView, TITLE_FONT_SIZE_SP + 2);
    }
	
	/**
	 * Overload for sizes in sp; the unit is fixed here.
	 */
	private static void updateToLightFont(TextView view, int sizeInSp) {
    	updateToLightFont(view, sizeInSp, TypedValue.COMPLEX_UNIT_SP);
	}
	
	/**
	 * Ignores a null view. It only acts when flat UI and the light font setting are both on, and
	 * never switches back to another typeface when they are off. A size of 0 or below changes the
	 * typeface but keeps the current text size.
	 */
	private static void updateToLightFont(TextView view, int size, int sizeUnit) {
		
        if (view == null) { return; }

		if (Config.isFlatUiEnabled() && Settings.Advanced.Ui_UseLightFont.getValue()) {
            
            Typeface font = FlatUiUtils.getRobotoLightTypeface();
	    	if (font != null) {
		    	view.setTypeface(font);
                if (size > 0) {
                view.setTextSize(sizeUnit, size);
                }
	    	}
		}
	}
}

/*
 * Builds the views and background drawables for a program guide grid, in which time runs
 * horizontally and channels run vertically. Times in epoch seconds become pixel offsets within a
 * guide day that begins at START_TIME_HOUR local time, and channel rows become top offsets. Each
 * EPG event becomes a checkable item placed by absolute margins in a parent view. Item backgrounds
 * are per-category state-list drawables that initializeItemCache builds once into static fields on
 * the first addEpgViewForEpgEvent call, using either the flat or the gradient look depending on
 * Config.isFlatUiEnabled() at that moment. Each item then gets its own copy of the matching cached
 * background.
 */
package com.britevan.eyetv.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.ui.GuideActivityDetails;
import com.britevan.eyetv.ui.controls.EpgHorizontalScrollView;
import com.britevan.eyetv.ui.controls.EpgVerticalScrollView;

import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, and the cached item styles below are shared by every caller for as long
 * as the class stays loaded.
 */
public class GuideUiUtils {

    /***************************************************************************
     * Constants
     **************************************************************************/
    public static final int START_TIME_HOUR = 5;
    /**
     * These values are read from the app resources when the class is first initialized, so
     * EyeTVApp's resources must already be available at that point; they are in pixels for the
     * device density.
     */
    public static final int EPG_EVENT_MARGIN_PIXELS = EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_epg_item_margin);
    /**
     * The margin applies to both sides of an item: the item is shifted right by one margin and
     * made narrower by two, so neighbouring items have a gap of two margins between them.
     */
    public static final int EPG_EVENT_MARGIN_PIXELS_DOUBLE = 2 * EPG_EVENT_MARGIN_PIXELS;
    /**
     * Padding for both sides of an item, used only to test whether the start time text fits inside
     * the item.
     */
    public static final int EPG_EVENT_PADDING_PIXELS_DOUBLE = 2 * EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_epg_item_padding);
    /**
     * Width in pixels of one hour; getPixelsFromTime scales minutes by this value.
     */
    public static final int EPG_HOURS_PIXELS_1 = EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_event_width_hours_1);
    /**
     * Width in pixels of the span deltaTime covers; addEpgViewForEpgEvent scales its time offsets
     * by this value.
     */
    public static final int EPG_HOURS_PIXELS_24 = EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_event_width_hours_24);
    public static final int CHANNEL_LIST_WIDTH = EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_channel_list_width);
    /**
     * Row height; getEpgViewTopPosition multiplies the channel index by it.
     */
    public static final int CHANNEL_LIST_ITEM_HEIGHT = EyeTVApp.getAppResources().getDimensionPixelSize(R.dimen.epg_fullscreen_channel_height);
    
    /***************************************************************************
     * The cached epg item styles for all item types 
     **************************************************************************/
    private static boolean       mEpgItemCacheInitialized = false;
    /**
     * Holds -1 until initializeItemCache replaces it with a theme attribute id, which is then
     * passed as the default style to each item.
     */
    private static int           mEpgItemButtonStyle = -1;
    private static int           mEpgItemButtonPadding = -1;
    private static int           mEpgItemButtonHeight = -1;
    /**
     * Category backgrounds stay null until initializeItemCache runs; they serve only as templates,
     * and each item receives a new instance made from their constant state.
     */
    private static StateListDrawable mEpgItemButtonBackgroundSport = null;
    private static StateListDrawable mEpgItemButtonBackgroundNews = null;
    private static StateListDrawable mEpgItemButtonBackgroundDocumentary = null;
    private static StateListDrawable mEpgItemButtonBackgroundChildren = null;
    private static StateListDrawable mEpgItemButtonBackgroundMovie = null;
    private static StateListDrawable mEpgItemButtonBackgroundSeries = null;
    private static StateListDrawable mEpgItemButtonBackgroundMusic = null;
    private static StateListDrawable mEpgItemButtonBackgroundDefault = null;
    private static StateListDrawable mEpgItemButtonBackgroundShow = null;


    /**
     * Returns the pixel from the time
     */
    public static int getPixelsFromTime(long time, int field) {
        Calendar cal = Calendar.getInstance();
        // The time is given in seconds and Date takes milliseconds. Subtracting START_TIME_HOUR
        // hours first makes 05:00 local time read as 00:00, so the guide day starts at column
        // zero. Calendar uses the default time zone.
        cal.setTime(new Date((time - START_TIME_HOUR*3600) * 1000L));

        // Minutes since the start of the guide day, from 0 to 1439, with seconds dropped. A time
        // before 05:00 wraps to the end: 04:00 local becomes 23:00 after the shift, giving 1380
        // minutes and the far right of the grid.
        int min = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

        // The minute offset plus the field offset, also in minutes, is scaled by the pixel width
        // of one hour. The multiplication comes before the division by 60, so no precision is lost
        // until the end. For example, with 120 px per hour and 150 minutes, the result is 300 px.
        return (EPG_HOURS_PIXELS_1 * (min) + EPG_HOURS_PIXELS_1 * field) / 60;
    }
    
    /**
     * Returns the epoch seconds of 05:00 local time on the guide day that contains startTime, with
     * seconds and milliseconds cleared.
     */
    public static long getAlignedEpgStartTime(long startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date((startTime - START_TIME_HOUR*3600) * 1000L));
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        // Shifting back first and then setting the hour picks the right day. For example, 02:00 on
        // day D shifts to 21:00 on D-1 and becomes 05:00 on D-1, while 09:00 on D shifts to 04:00
        // on D and becomes 05:00 on D.
        cal.set(Calendar.HOUR_OF_DAY, START_TIME_HOUR);
        return (cal.getTimeInMillis() / 1000);
    }
    
    /**
     * Creates a view for a channel
     * 
     * @return The view that can be embedded into a list for example
     */
    public static View getChannelViewForChannel(Resources res, LayoutInflater inflater, Channel channel, ViewGroup parent, boolean preferNumberedChannels, int iconSize, int layout) {
        // The layout's root must be a TextView, or the cast fails. Passing false for attachToRoot
        // means the caller decides where the view is added.
        TextView tv = (TextView)inflater.inflate(layout, parent, false);

        // An icon id of 0 means there is no broadcaster icon, and the view is left without a
        // compound drawable.
        int iconId = channel.getBroadcasterIconId(); 
        if (iconId != 0) {
            Drawable d = res.getDrawable(iconId);
            // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized here
            // to an iconSize square.
            d.setBounds(0, 0, iconSize, iconSize);
            tv.setCompoundDrawables(null, null, d, null);
            // The icon is kept in the tag so that updateChannelUpdateSpinner can put it back after
            // the spinner leaves this view. When there is no icon, the tag is not set here.
            tv.setTag(d);
        }

        // The text has two lines: the channel number string first, then the channel name.
        tv.setText(channel.getChannelNumberString(preferNumberedChannels) + "\n" + channel.getName());
        return tv;
    }
    
    /**
     * @param channelIndex - The index to the channel in the loaded channel list 
     * @return The calculated y number of pixels the view should be positioned
     */
    public static int getEpgViewTopPosition(int channelIndex) {
        // For example, with a row height of 80 px and a margin of 4 px, channel index 3 gives 3 *
        // 80 + 4 = 244.
        return CHANNEL_LIST_ITEM_HEIGHT * channelIndex  + EPG_EVENT_MARGIN_PIXELS;
    }
    
    /**
     * Times are mapped linearly: a pixel offset equals (time - oldStartTime) * EPG_HOURS_PIXELS_24
     * / deltaTime, so deltaTime is the time span that EPG_HOURS_PIXELS_24 pixels cover and it must
     * be nonzero.
     */
    public static void addEpgViewForEpgEvent(EPGEntry event, Channel channel, int top, long oldStartTime, long deltaTime, double newStartTime, double newEndTime,  LayoutInflater inflater,ViewGroup vg, CompoundButton.OnCheckedChangeListener checkedListener, EpgHorizontalScrollView hscrollview, EpgVerticalScrollView vscrollview ) {
        // The style attribute, padding, height and backgrounds used below come from the static
        // cache, so it must be filled first. After the first call this only checks a flag.
        initializeItemCache(vg.getContext());
        EpgHorizontalScrollView.EpgViewItem v;
        
        v = new EpgHorizontalScrollView.EpgViewItem(vg.getContext(), null, mEpgItemButtonStyle, hscrollview, vscrollview);
        // Each view needs its own drawable instance, because a Drawable tracks a single current
        // state and a single callback. newDrawable makes that instance from the shared cached
        // state.
        UIUtils.setBackground(v, getCategoryButtonStyle(event.getCategory()).getConstantState().newDrawable());
        v.setOnCheckedChangeListener(checkedListener);
        // The tag carries the event and its channel, so listeners can tell which program an item
        // stands for.
        v.setTag(new GuideActivityDetails.EpgDetailsEvent(event, channel));
        v.setClickable(true);
        v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL); // Gravity does not affect the FrameLayoutParams
        v.setPadding(mEpgItemButtonPadding, mEpgItemButtonPadding, mEpgItemButtonPadding, mEpgItemButtonPadding);
        
        // For example, with oldStartTime 0, deltaTime 86400, 2880 px for 24 hours and an event
        // from 3600 to 5400, left is 120 and right is 180. The casts truncate, and an event that
        // starts before oldStartTime gives a negative left offset.
        int leftMargin = (int) ((newStartTime - oldStartTime) * EPG_HOURS_PIXELS_24 / deltaTime);
        int rightMargin = (int) ((newEndTime - oldStartTime) * EPG_HOURS_PIXELS_24 / deltaTime);
        // With a 4 px margin, the example above gives a width of 60 - 8 = 52 px and, below, a left
        // margin of 124 px. The height is the same fixed value for every item.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((rightMargin - leftMargin) - EPG_EVENT_MARGIN_PIXELS_DOUBLE, mEpgItemButtonHeight);
        layoutParams.topMargin = top;
        layoutParams.leftMargin = leftMargin + EPG_EVENT_MARGIN_PIXELS;

        // Only the start time text is measured; the title and description that follow are not.
        String s = EPGUtils.getTime(event.getStartTimeUTC());
        
        // Check empty space and fill with time and program title
        float width = EPG_EVENT_MARGIN_PIXELS_DOUBLE + v.getPaint().measureText(s) + EPG_EVENT_PADDING_PIXELS_DOUBLE;
        // The item gets text only when the start time, both margins and both paddings fit in its
        // width, so very narrow items stay blank. The measurement uses the view's paint, which
        // comes from the item style.
        if (width < layoutParams.width) {
            // The debug rating string is appended after the fit test, so it does not affect
            // whether text is shown.
            if (Feature.Debug.ShowEpgRatings) {
                s += EPGUtils.getEpgRatingDebugString(event);
            }
            // The text is the start time and title on the first line and the short description on
            // the second.
            v.setText(TextUtils.getFormattedEpgString(s + " " + event.getTitle() + "\n" + event.getShortDescription()));
        }
        // The margins set above place the item absolutely, both by row (top) and by time (left).
        vg.addView(v, layoutParams);
    
    }

    /**
     * Adds a blank view of the given size as a spacer. The same layout params are set on the view
     * and passed to addView.
     */
    public static void addEmptyEpgView(LayoutInflater inflater, ViewGroup vg,
            int width, int height) {
        LinearLayout v = new LinearLayout(vg.getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

        v.setLayoutParams(layoutParams);
        vg.addView(v, layoutParams);
    }
    
    /**
     *  Stops the spinner animation and 
     *  remove the indeterminate spinner drawable from the last view
     *  updates the spinner icon in the current view
    */
    public static void updateChannelUpdateSpinner(AnimationDrawable channelGuideListSpinner, TextView last, TextView current) {
        // Stop the old animation
        channelGuideListSpinner.stop();

        // Just remove the last drawable 
        if (last != null) {
            // The tag holds the icon that getChannelViewForChannel stored. If the tag is null, the
            // right drawable is cleared, and a tag that is not a Drawable fails the cast.
            Drawable d = (Drawable) last.getTag();
            // Only the right slot is restored; the left, top and bottom drawables are set to null.
            last.setCompoundDrawables(null, null, d, null);
        }

        // add the drawable to the current channelname
        if (current != null) {
            // The same AnimationDrawable moves from view to view. setCompoundDrawables draws it
            // with its current bounds, and none are set here.
            current.setCompoundDrawables(null, null, channelGuideListSpinner, null);
            // The animation starts only after the spinner is attached. Because it is stopped at
            // the top of the method, it never runs while no view shows it.
            channelGuideListSpinner.start();
        }
    }
    
    /**
     * Runs its body once; later calls return at once. The flat-UI setting and, in flat mode, the
     * theme of the first caller's context are fixed into the cache, so later changes to either are
     * not picked up.
     */
    private static void initializeItemCache(Context context) {
        if (!mEpgItemCacheInitialized) {
            Resources res = context.getResources();
            // This attribute id is later given to EpgViewItem as its default style attribute.
            mEpgItemButtonStyle = Config.isFlatUiEnabled() ? R.attr.uiGuideEntryButtonFlat : R.attr.uiGuideEntryButton;
            mEpgItemButtonPadding = res.getDimensionPixelSize(R.dimen.epg_fullscreen_epg_item_padding);
            mEpgItemButtonHeight = res.getDimensionPixelSize(R.dimen.epg_fullscreen_epg_item_height);

            // The flat look uses one dark color per category, while the other look uses a vertical
            // gradient from light to dark.
            if (Config.isFlatUiEnabled()) {
                mEpgItemButtonBackgroundSport = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_sport_dark);
                mEpgItemButtonBackgroundNews = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_news_dark);
                mEpgItemButtonBackgroundDocumentary = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_documentary_dark);
                mEpgItemButtonBackgroundChildren = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_children_dark);
                mEpgItemButtonBackgroundMovie = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_movie_dark);
                mEpgItemButtonBackgroundSeries = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_series_dark);
                mEpgItemButtonBackgroundMusic = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_music_dark);
                mEpgItemButtonBackgroundDefault = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_default_dark);
                mEpgItemButtonBackgroundShow = createItemBackgroundStatesFlat(context, res, R.color.epg_store_entry_color_show_dark);
            } else {
                mEpgItemButtonBackgroundSport = createItemBackgroundStates(res, R.color.epg_store_entry_color_sport_light, R.color.epg_store_entry_color_sport_dark);
                mEpgItemButtonBackgroundNews = createItemBackgroundStates(res, R.color.epg_store_entry_color_news_light, R.color.epg_store_entry_color_news_dark);
                mEpgItemButtonBackgroundDocumentary = createItemBackgroundStates(res, R.color.epg_store_entry_color_documentary_light, R.color.epg_store_entry_color_documentary_dark);
                mEpgItemButtonBackgroundChildren = createItemBackgroundStates(res, R.color.epg_store_entry_color_children_light, R.color.epg_store_entry_color_children_dark);
                mEpgItemButtonBackgroundMovie = createItemBackgroundStates(res, R.color.epg_store_entry_color_movie_light, R.color.epg_store_entry_color_movie_dark);
                mEpgItemButtonBackgroundSeries = createItemBackgroundStates(res, R.color.epg_store_entry_color_series_light, R.color.epg_store_entry_color_series_dark);
                mEpgItemButtonBackgroundMusic = createItemBackgroundStates(res, R.color.epg_store_entry_color_music_light, R.color.epg_store_entry_color_music_dark);
                mEpgItemButtonBackgroundDefault = createItemBackgroundStates(res, R.color.epg_store_entry_color_default_light, R.color.epg_store_entry_color_default_dark);
                mEpgItemButtonBackgroundShow = createItemBackgroundStates(res, R.color.epg_store_entry_color_show_light, R.color.epg_store_entry_color_show_dark);
            }
            // The flag is set only after every field is assigned, so if a resource lookup throws,
            // the next call builds the cache again.
            mEpgItemCacheInitialized = true;
        }
    }
    
    /**
     * Unknown categories fall back to the default background. Before initializeItemCache has run,
     * every category returns null.
     */
    public static StateListDrawable getCategoryButtonStyle(int category) {
        return category == pglue.kEpgStoreEntryColor_Sport ? mEpgItemButtonBackgroundSport :
                category == pglue.kEpgStoreEntryColor_News ? mEpgItemButtonBackgroundNews :
                category == pglue.kEpgStoreEntryColor_Documentary ? mEpgItemButtonBackgroundDocumentary :
                category == pglue.kEpgStoreEntryColor_Children ? mEpgItemButtonBackgroundChildren :
                category == pglue.kEpgStoreEntryColor_Movie ? mEpgItemButtonBackgroundMovie :
                category == pglue.kEpgStoreEntryColor_Series ? mEpgItemButtonBackgroundSeries :
                category == pglue.kEpgStoreEntryColor_Music ? mEpgItemButtonBackgroundMusic :
                category == pglue.kEpgStoreEntryColor_Default ? mEpgItemButtonBackgroundDefault :
                category == pglue.kEpgStoreEntryColor_Show ? mEpgItemButtonBackgroundShow :
                mEpgItemButtonBackgroundDefault;
    }
    
    private static StateListDrawable createItemBackgroundStatesFlat(Context context, Resources res, int backgroundColor) {
        // Create a drawable that merges the shadows and borders for the different states.
        Drawable epgbtn_normal = getEpgButtonNormalFlat(res, backgroundColor);
        Drawable epgbtn_pressed = getEpgButtonPressedFlat(context, res, backgroundColor);
        Drawable epgbtn_checked = getEpgButtonCheckedFlat(context, res, backgroundColor);

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so an item that is both checked and
        // pressed shows the checked drawable. The empty state set matches everything and must stay
        // last.
        states.addState(new int[] { android.R.attr.state_checked }, epgbtn_checked);
        states.addState(new int[] { android.R.attr.state_pressed }, epgbtn_pressed);
        states.addState(new int[] { }, epgbtn_normal);
        return states;
    }
    
    /**
     * Draws a solid rounded rectangle with no border, used for the normal state.
     */
    static Drawable getEpgButtonNormalFlat(Resources res, int startColor) {
        int cornerRadius = res.getDimensionPixelSize(R.dimen.epg_store_entry_background_corner_radius_flat);

        GradientDrawable backColor = new GradientDrawable();
        backColor.setColor(res.getColor(startColor));
        backColor.setCornerRadius(cornerRadius);
        return backColor;
    }
    
    /**
     * Pressed and checked differ only in the dimension used for the shadow stroke width.
     */
    static Drawable getEpgButtonPressedFlat(Context context, Resources res, int startColor) {
        return getEpgButtonCheckedPressedFlat(context, res, startColor, R.dimen.epg_store_entry_selected_item_shadow_size_pressed_flat);
    }
    
    static Drawable getEpgButtonCheckedFlat(Context context, Resources res, int startColor) {
        return getEpgButtonCheckedPressedFlat(context, res, startColor, R.dimen.epg_store_entry_selected_item_shadow_size_checked_flat);
    }
    
    /**
     * Builds two layers of the same size. GradientDrawable draws each stroke inside the bounds
     * from the outer edge inward, so the narrow border line on top covers the outer part of the
     * wider shadow stroke below it.
     */
    static Drawable getEpgButtonCheckedPressedFlat(Context context, Resources res, int startColor, int resIdShadowWidth) {
        int backColor = res.getColor(startColor);
        // The border color comes from the current theme, not from resources. If the attribute is
        // missing, the default 0 is fully transparent. The TypedArray must be recycled after it is
        // read.
        TypedArray borderAttributes = context.getTheme().obtainStyledAttributes(new int[]{ R.attr.uiGuideEpgEntryBorderColor });
        int checkedBorderColor = borderAttributes.getColor(0, 0);
        borderAttributes.recycle();
        int checkedShadowColor = res.getColor(R.color.epg_store_entry_color_selected_shadow);
        int cornerRadius = res.getDimensionPixelSize(R.dimen.epg_store_entry_background_corner_radius_flat);
        int checkedBorderPixels = res.getDimensionPixelSize(R.dimen.epg_store_entry_selected_item_border_size_flat);
        int checkedShadowPixels = res.getDimensionPixelSize(resIdShadowWidth);

        // Create first gradient with the shadow border (the bigger one)
        GradientDrawable shadowBorder = new GradientDrawable();
        shadowBorder.setColor(backColor);
        shadowBorder.setCornerRadius(cornerRadius);
        shadowBorder.setStroke(checkedShadowPixels, checkedShadowColor);

        // Create the smaller gradient for the border line
        GradientDrawable blackLine = new GradientDrawable();
        // The transparent fill lets the first layer's background and shadow show through, so only
        // the border line is drawn on top.
        blackLine.setColor(Color.TRANSPARENT);
        blackLine.setCornerRadius(cornerRadius);
        blackLine.setStroke(checkedBorderPixels, checkedBorderColor);

        // Create a drawable that merges the shadows and borders together.
        Drawable[] layers = new Drawable[2];
        layers[0] = shadowBorder;
        layers[1] = blackLine;
        return new LayerDrawable(layers);
    }
    
    /**
     * Same state order and rules as the flat variant, but built from a light and a dark color.
     */
    private static StateListDrawable createItemBackgroundStates(Resources res, int startColor, int endColor) {

        // Create a drawable that merges the shadows and borders for the different states.
        Drawable epgbtn_normal = getEpgButtonNormal(res, startColor, endColor);
        Drawable epgbtn_pressed =getEpgButtonPressed(res, startColor, endColor);
        Drawable epgbtn_checked = getEpgButtonChecked(res, startColor, endColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_checked }, epgbtn_checked);
        states.addState(new int[] { android.R.attr.state_pressed }, epgbtn_pressed);
        states.addState(new int[] { }, epgbtn_normal);
        return states;
    }
    
    /**
     * Fills a rounded rectangle with a linear gradient that runs from startColor at the top to
     * endColor at the bottom.
     */
    static Drawable getEpgButtonNormal(Resources res, int startColor, int endColor) {
        int cornerRadius = res.getDimensionPixelSize(R.dimen.epg_store_entry_background_corner_radius);

        int backColor1 = res.getColor(startColor);
        int backColor2 = res.getColor(endColor);
        int[] backColors = new int[2];
        backColors[0] = backColor1;
        backColors[1] = backColor2;

        GradientDrawable backColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backColors);
        backColor.setCornerRadius(cornerRadius);
        backColor.setGradientRadius(270);
        return backColor;
    }

    static Drawable getEpgButtonPressed(Resources res, int startColor, int endColor) {
        return getEpgButtonCheckedPressed(res, startColor, endColor, R.dimen.epg_store_entry_selected_item_shadow_size_pressed);
    }
    
    static Drawable getEpgButtonChecked(Resources res, int startColor, int endColor) {
        return getEpgButtonCheckedPressed(res, startColor, endColor, R.dimen.epg_store_entry_selected_item_shadow_size_checked);
    }
        
    /**
     * Same two-layer structure as the flat variant, except the border color comes from a color
     * resource and the first layer uses the top-to-bottom gradient.
     */
    static Drawable getEpgButtonCheckedPressed(Resources res, int startColor, int endColor, int resIdShadowWidth) {
        int checkedBorderColor = res.getColor(R.color.epg_store_entry_color_selected);
        int checkedShadowColor = res.getColor(R.color.epg_store_entry_color_selected_shadow);
        int cornerRadius = res.getDimensionPixelSize(R.dimen.epg_store_entry_background_corner_radius);
        int checkedBorderPixels = res.getDimensionPixelSize(R.dimen.epg_store_entry_selected_item_border_size);
        // The shadow width depends on the caller: pressed and checked each pass their own
        // dimension resource id.
        int checkedShadowPixels = res.getDimensionPixelSize(resIdShadowWidth);


        int backColor1 = res.getColor(startColor);
        int backColor2 = res.getColor(endColor);
        int[] backColors = new int[2];
        backColors[0] = backColor1;
        backColors[1] = backColor2;

        // Create first gradient with the shadow border (the bigger one)
        GradientDrawable shadowBorder =new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backColors);
        shadowBorder.setCornerRadius(cornerRadius);
        shadowBorder.setGradientRadius(270);
        shadowBorder.setStroke(checkedShadowPixels, checkedShadowColor);

        // Create the smaller gradient for the border line
        GradientDrawable blackLine = new GradientDrawable();
        blackLine.setColor(Color.TRANSPARENT);
        blackLine.setCornerRadius(cornerRadius);
        blackLine.setStroke(checkedBorderPixels, checkedBorderColor);

        // Create a drawable that merges the shadows and borders together.
        Drawable[] layers = new Drawable[2];
        layers[0] = shadowBorder;
        layers[1] = blackLine;
        return new LayerDrawable(layers);
    }
}

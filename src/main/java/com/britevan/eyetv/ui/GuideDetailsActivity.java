/*
 * Shows the details of the currently selected program-guide entry in one fragment hosted by a
 * container activity. The fragment picks a flat or classic layout from Config when it is
 * constructed. initializeUi then reads the current EPG entry and channel from Globals, so those
 * must be set before the fragment's UI is built. The public static setup helpers take any
 * BasicFragment and each fill or hide views found by id. Each helper skips views that the chosen
 * layout lacks.
 */
package com.britevan.eyetv.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.ScreenUtils;
import com.britevan.eyetv.utils.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class GuideDetailsActivity extends FragContainer {
    @SuppressWarnings("rawtypes")
	public GuideDetailsActivity() {
        // Hands the container layout, the id of the view that holds the fragment, and the fragment
        // class to FragContainer.
        super(R.layout.act_simple_frag_container, R.id.fragment,
                Fragment.class);
    }

    public static class Fragment extends BasicFragment {
        /**
         * The layout picked here decides which view ids exist, which is why every helper below
         * checks findViewById for null.
         */
        public Fragment() {
            // use the flat layout if requested by the config
            super(Config.isFlatUiEnabled() ? R.layout.frag_guide_and_recording_details_flat
                    : R.layout.frag_guide_and_recording_details);
        }

        @Override
        public void initializeUi() {
            // Base initialization runs first so the views are available to the lookups that
            // follow.
            super.initializeUi();
            
            // fill the layout with the current epg values
            EPGEntry epgEntry = Globals.getCurrentEpgEntry();
            Channel selectedChannel = Globals.getCurrentEpgChannel();
            
            setTopBarCaption(R.string.details_navbar_title);
            setTopBarBackButtonVisible(true);
            
            
            // The caption falls back to the generic details title when there is no current entry;
            // otherwise the action bar shows the program title.
            String caption = getString(R.string.details_navbar_title);
            if (epgEntry != null)
            	caption = epgEntry.getTitle();
            FlatUiUtils.updateFlatUiActionBar(this, true, false, caption, EyeTVMain.CATEGORY_GUIDE, null);

            // The button row, play overlay and real thumbnail are hidden whether or not an entry
            // is present.
            LinearLayout buttons = (LinearLayout) findViewById(R.id.buttons);
            if (buttons != null){
            	buttons.setVisibility(View.GONE);
            }
            
            ImageView previewPlaybutton = (ImageView) findViewById(R.id.preview_playbutton);
            if (previewPlaybutton != null)
            	previewPlaybutton.setVisibility(View.GONE);
                        
            ImageView previewRealThumbnail = (ImageView)findViewById(R.id.preview_real_thumbnail);
            if (previewRealThumbnail != null)
            	previewRealThumbnail.setVisibility(View.GONE);

            
            // only fill the details when both channel and epg entry are available
            if (epgEntry != null && selectedChannel != null) {
            	
            	// The flat branch checks Config again rather than relying on the layout chosen in
            	// the constructor.
            	if (Config.isFlatUiEnabled()){
	                setupLightFont(this);
	                // Both the play and delete buttons are hidden for guide entries.
	                setupFlatButtons(this, false, false);
	                // Length is end minus start in the timestamps' own unit, seconds, given the
	                // later multiplication by 1000; for example start 3600 and end 5400 give 1800.
	                setupFlatPreviewFooter(this, epgEntry.getStartTimeUTC(), epgEntry.getEndTimeUTC() - epgEntry.getStartTimeUTC(), selectedChannel.getName(), false);
	                setupFlatTitle(this, epgEntry.getTitle());
	                setupFlatPreview(this,false);
            	} else {
            		setupDuration(this, epgEntry.getEndTimeUTC() - epgEntry.getStartTimeUTC());
            		setupDate(this, epgEntry.getStartTimeUTC(), selectedChannel.getName());
	                setupTitle(this, epgEntry.getTitle());
            	}
            	
                // Description and genre are filled the same way for both layouts.
                setupDescription(this, epgEntry.getShortDescription(), epgEntry.getLongDescription());
                setupGenre(this, epgEntry.getCategory());
            }
        }
        
        public static void setupFlatButtons(BasicFragment fragment, boolean addPlayButton, boolean addDeleteButton){
        	View v;
        	
        	v = fragment.findViewById(R.id.buttonplaylayout);
            if (v != null)
            	v.setVisibility(addPlayButton ? View.VISIBLE : View.GONE);
            
            v = fragment.findViewById(R.id.buttonremovelayout);
            if (v != null)
            	v.setVisibility(addDeleteButton ? View.VISIBLE : View.GONE);
        }
        
        /**
         * Length is truncated to whole seconds before formatting.
         */
        public static void setupFlatPreviewFooter(BasicFragment fragment, double timestamp, double length, String channel, boolean isRecording){
        	TextView date = (TextView)fragment.findViewById(R.id.date_duration);
        	if (date != null)
            	date.setText(TextUtils.getFormattedStringFromSeconds((int)length));
        	
        	TextView dateFlat = (TextView)fragment.findViewById(R.id.date_flat);
        	if (dateFlat != null){
        		// The timestamp is cast to long before scaling, so fractions are dropped:
        		// 1700000000.7 becomes 1700000000000 ms.
        		Date thisDate = new Date((long)timestamp * 1000L);
        		// The date uses the locale's full style, while the time always uses a 24-hour
        		// HH:mm pattern in the default time zone.
        		String txtDate = DateFormat.getDateInstance(DateFormat.FULL).format(thisDate);
        		String txtTime = new SimpleDateFormat("HH:mm").format(thisDate);
                // The result reads as date, time, separator string, then channel name, joined by
                // single spaces.
                String text = String.format("%s %s %s %s", txtDate, txtTime, fragment.getString(R.string.seperator), channel);
                dateFlat.setText(text);
        	}
        }
        
        public static void setupFlatTitle(BasicFragment fragment, String title){
        	TextView titleText = (TextView)fragment.findViewById(R.id.title_flat);
        	if (titleText != null)
        		titleText.setText(title);
        }
        
        public static void setupFlatPreview(BasicFragment fragment, boolean isRecording){
        	View previewLayout = fragment.findViewById(R.id.preview_layout);
        	if (previewLayout != null){
	        	// preview height is a quarter of the larger screen dimension
	        	Rect r = ScreenUtils.getVisibleScreenSize();
	        	// Takes the larger of width and height so the result does not depend on
	        	// orientation: 1280x720 and 720x1280 both give 1280, then 320 px.
	        	int previewHeightPx = r.width();
	        	if (previewHeightPx < r.height())
	        		previewHeightPx = r.height();
	        	previewHeightPx = previewHeightPx / 4;
	        	// Width fills the parent and only the height is fixed; this replaces any layout
	        	// params the view already had.
	        	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, previewHeightPx);
	        	previewLayout.setLayoutParams(param);
        	}
        }
        
        /**
         * Any of the five views may be null when the layout lacks them; all are passed as found to
         * FlatUiUtils.
         */
        public static void setupLightFont(BasicFragment fragment){
	    
	        TextView dateFlat = (TextView)fragment.findViewById(R.id.date_flat);
	        TextView titleFlat = (TextView)fragment.findViewById(R.id.title_flat);
	        TextView descFlat = (TextView)fragment.findViewById(R.id.description);
	        TextView genreCaption = (TextView)fragment.findViewById(R.id.genrecaption);
	        TextView genreText = (TextView)fragment.findViewById(R.id.genretext);
	        
	        FlatUiUtils.updateToLightFontEpgRecordingDetails(dateFlat , titleFlat , descFlat, genreCaption, genreText);
        }
        
        
        
        /**
         * The value is truncated to whole seconds; 90.9 is shown as 90.
         */
        public static void setupDuration(BasicFragment fragment, double value) {
            TextView duration = (TextView) fragment.findViewById(R.id.duration);
            if (duration != null)
            	duration.setText(TextUtils.getFormattedStringFromSeconds((int) value));
        }

        /**
         * The starttime view is used only by the classic layout; the date always follows the fixed
         * day.month.year pattern.
         */
        public static void setupDate(BasicFragment fragment, double timestamp, String channelName) {
            TextView starttime = (TextView) fragment.findViewById(R.id.starttime);
            if (starttime != null) {
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "dd.MM.yyyy HH:mm");
                // The double is formatted as milliseconds since the epoch; for example 1700000000
                // becomes 1700000000000.0, which is read as a long.
                String date = formatter.format(1000.0 * timestamp);
                String text = String.format("%s, %s",date, channelName);
                starttime.setText(text);
            }
        }

        public static void setupTitle(BasicFragment fragment, String value) {
            TextView title = (TextView) fragment.findViewById(R.id.title);
            if (title != null)
            	title.setText(TextUtils.getFormattedEpgString(value));
        }
        
        /**
         * shortDescription must not be null because its length is read directly.
         */
        public static void setupDescription(BasicFragment fragment, String shortDescription, String longDescription) {
            TextView description = (TextView) fragment
                    .findViewById(R.id.description);
            if (description != null) {
                String text = shortDescription;
                // The blank-line separator is added only after a non-empty short text: "A" and "B"
                // give "A\n\nB", while "" and "B" give "B".
                if (text.length() > 0) {
                    text += "\n\n";
                }
                text += longDescription;
	           	description.setText(TextUtils.getFormattedEpgString(text));
	            // Visibility depends on the joined raw text, so the view is hidden only when both
	            // descriptions are empty.
	            description.setVisibility(text.length() > 0 ? View.VISIBLE
	                    : View.GONE);
            }
        }

        /**
         * Both genre views must exist; if either is missing, neither is changed.
         */
        public static void setupGenre(BasicFragment fragment, int genre) {
            TextView genreCaption = (TextView) fragment
                    .findViewById(R.id.genrecaption);
            TextView genreText = (TextView) fragment
                    .findViewById(R.id.genretext);
            if (genreCaption != null && genreText != null) {
                // The default entry colour value means no category, so both caption and text are
                // hidden; any other value is mapped to a string resource.
                if (genre != pglue.kEpgStoreEntryColor_Default) {
                    String text = fragment.getString(EPGUtils.getCategoryStringResource(genre));
                    genreText.setText(text);
                    genreCaption.setVisibility(View.VISIBLE);
                    genreText.setVisibility(View.VISIBLE);
                } else {
                    genreCaption.setVisibility(View.GONE);
                    genreText.setVisibility(View.GONE);
                }
            }
        }
    }
}

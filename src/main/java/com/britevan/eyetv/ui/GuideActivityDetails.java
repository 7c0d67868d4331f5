package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.TextUtils;

import java.text.DateFormat;

/**
 * Handles the details popup of the UI's program guide.
 */
public class GuideActivityDetails implements CompoundButton.OnCheckedChangeListener {
    /**
     * The EPG details date TextView.
     */
    protected TextView mEpgDetailsDate;

    /**
     * The EPG details icon.
     */
    protected ImageView mEpgDetailsChannelIcon;

    /**
     * The EPG details title TextView.
     */
    protected TextView mEpgDetailsTitle;

    /**
     * The EPG details short description TextView.
     */
    protected TextView mEpgDetailsShort;

    /**
     * The EPG details extended description TextView.
     */
    protected TextView mEpgDetailsExtended;

    /**
     * The EPG details genre TextView.
     */
    protected TextView mEpgDetailsGenre;

    /**
     * The scrolling container whose visibility shows or hides the whole details popup.
     */
    protected ScrollView mEpgDetails;

    /**
     * The EPG details popup's close/hide button.
     */
    protected Button mEpgDetailsButtonClose;

    protected GuideActivity.Fragment mFragment;

    /**
     * Represents an EPG entry and the channel it belongs to.
     */
    public static class EpgDetailsEvent {
        protected EPGEntry mEPGEntry;
        protected Channel  mChannel;

        public EpgDetailsEvent(EPGEntry epgEntry, Channel channel) {
            mEPGEntry = epgEntry;
            mChannel  = channel;
        }
    }

    /**
     * The button of the event whose details are currently shown.
     */
    protected CompoundButton mCurrentEvent;

    /**
     * Initializes the internal data of this class.
     *
     * @param fragment  The GuideActivityFragment associated to this class.
     */
    public void initialize(GuideActivity.Fragment fragment) {
        mFragment = fragment;
        Activity activity = fragment.getActivity();

        mEpgDetails           = (ScrollView) activity.findViewById(R.id.epg_details);
        mEpgDetailsDate        = (TextView) activity.findViewById(R.id.epg_details_date);
        mEpgDetailsTitle       = (TextView) activity.findViewById(R.id.epg_details_title);
        mEpgDetailsShort       = (TextView) activity.findViewById(R.id.epg_details_short);
        mEpgDetailsExtended    = (TextView) activity.findViewById(R.id.epg_details_extended);
        mEpgDetailsGenre       = (TextView) activity.findViewById(R.id.epg_details_genre);
        mEpgDetailsButtonClose = (Button)       activity.findViewById(R.id.epg_details_button_close);
        mEpgDetailsChannelIcon = (ImageView)    activity.findViewById(R.id.epg_details_channel_icon);

        mEpgDetailsButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding alone would leave the event button checked, and a later check of another
                // event would try to uncheck it again.
                mEpgDetails.setVisibility(View.GONE);
                if(mCurrentEvent != null) {
                    mCurrentEvent.setChecked(false);
                    mCurrentEvent = null;
                }
            }
        });
    }

    /**
     * Reset this class's data to its default values.
     */
    public void reset() {
        if(mCurrentEvent != null) {
            mCurrentEvent.setChecked(false);
            mCurrentEvent = null;
        }

        mEpgDetails.setVisibility(View.GONE);
    }

    /**
     * Event handler for the event button state changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Uncheck the previously selected event.
        if(mCurrentEvent != null) {
            mCurrentEvent.setChecked(false);
        }

        if(isChecked) {
            mCurrentEvent = view;
            // Assigning mCurrentEvent first means the uncheck above has already run for the old
            // button before the new one becomes current.
            mCurrentEvent.setChecked(true);

            // The tag of every event button must hold an EpgDetailsEvent, or this cast fails; a
            // null tag reaches updateDetails, which then returns and leaves the previous contents
            // in place.
            EpgDetailsEvent epgDetailsEvent = (EpgDetailsEvent) mCurrentEvent.getTag();
            updateDetails(epgDetailsEvent);
            // Reset the scroll position so a long description from the previous event does not
            // leave the new one scrolled partway down.
            mEpgDetails.scrollTo(0, 0);
            mEpgDetails.setVisibility(View.VISIBLE);
        } else {
            // A plain uncheck hides the popup but keeps mCurrentEvent, so the close button or
            // reset() can still uncheck it later.
            mEpgDetails.setVisibility(View.GONE);
        }
    }

    protected void updateTextViewWithVisibility(String text, TextView textView) {
        textView.setText(TextUtils.getFormattedEpgString(text));
        // The visibility test reads the raw text, so a view is shown even when formatting leaves
        // it empty; a null text throws here.
        textView.setVisibility(text.length() > 0? View.VISIBLE : View.GONE);
    }

    /**
     * Update the details popup with the contents of the given event.
     */
    protected void updateDetails(EpgDetailsEvent epgDetailsEvent) {
        // An incomplete event leaves all views as they were, including the visibility of the
        // popup.
        if((epgDetailsEvent == null) || (epgDetailsEvent.mChannel == null) || (epgDetailsEvent.mEPGEntry == null)) {
            return;
        }

        int iconId = epgDetailsEvent.mChannel.getBroadcasterIconId();
        mEpgDetailsChannelIcon.setBackgroundResource(iconId);
        // A resource id of zero or less means the channel has no icon; the flat UI never shows the
        // icon.
        mEpgDetailsChannelIcon.setVisibility((iconId <= 0) || Config.isFlatUiEnabled()? View.GONE : View.VISIBLE);

        // Date header.
        String epgStartDateString = EPGUtils.getDateString(epgDetailsEvent.mEPGEntry.getStartTimeUTC(), DateFormat.SHORT);
        mEpgDetailsDate.setText(String.format("%s, %s", epgStartDateString, epgDetailsEvent.mChannel.getName()));

        // Program title.
        updateTextViewWithVisibility(epgDetailsEvent.mEPGEntry.getTitle() , mEpgDetailsTitle);

        // Short description.
        updateTextViewWithVisibility(epgDetailsEvent.mEPGEntry.getShortDescription(), mEpgDetailsShort);

        // Extended description.
        updateTextViewWithVisibility(epgDetailsEvent.mEPGEntry.getLongDescription(), mEpgDetailsExtended);

        // Content genre.
        int eventCategory = epgDetailsEvent.mEPGEntry.getCategory();
        // The genre text is only set for a non-default category; a default category hides the view
        // and leaves its old text.
        if(eventCategory != pglue.kEpgStoreEntryColor_Default) {
            String genre = String.format(
                            "%s:\t%s",
                            mFragment.getString(R.string.details_epg_content),
                            mFragment.getString(EPGUtils.getCategoryStringResource(eventCategory)));
            mEpgDetailsGenre.setText(genre);
        }
        mEpgDetailsGenre.setVisibility(eventCategory == pglue.kEpgStoreEntryColor_Default? View.GONE : View.VISIBLE);
    }
}

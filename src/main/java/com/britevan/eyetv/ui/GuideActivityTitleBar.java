package com.britevan.eyetv.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Date values in this class are UTC seconds, and each day step is a fixed 86400 seconds, not a
 * calendar day.
 */
public class GuideActivityTitleBar {
    /**
     * Number of days offered in the date popup and the upper bound used by updateDate.
     */
    protected static final int MAX_DAYS = 7;

    /**
     * The layout container for the title bar at the top of the program guide.
     */
    protected LinearLayout mTitleBar;

    /**
     * The title bar's button to take the date view to the previous day.
     */
    protected ImageButton mButtonDatePrevious;

    /**
     * The title bar's button to take the date view to the previous day.
     * Flat UI.
     */
    protected ImageButton mButtonDatePreviousFlat;

    /**
     * The title bar's button to take the date view to the next day.
     */
    protected ImageButton mButtonDateNext;

    /**
     * The title bar's button to take the date view to the next day.
     * Flat UI.
     */
    protected ImageButton mButtonDateNextFlat;

    /**
     * The title bar's button to browse to the current time.
     */
    protected Button mButtonDateNow;

    /**
     * The title bar's button to browse to the current time.
     * Flat UI.
     */
    protected TextView mButtonDateNowFlat;

    /**
     * The title bar's button to make the view browse to tonight's prime time.
     * Flat UI.
     */
    protected TextView mButtonDateTonightFlat;

    /**
     * The title bar's button to show the date selection popup.
     */
    protected Button mButtonDatePopup;

    /**
     * The title bar's button to show the date selection popup.
     * Flat UI.
     */
    protected TextView mButtonDatePopupFlat;

    /**
     * The title bar's button to take the date view to the current day.
     */
    protected Button mButtonDateToday;

    /**
     * The title bar's button to take the date view to the day after the current one.
     */
    protected Button mButtonDateTomorrow;

    /**
     * The title bar's button to take the date view to the day 2 days after the current one.
     */
    protected Button mButtonDateDay3;

    /**
     * The title bar's button to take the date view to the day 3 days after the current one.
     */
    protected Button mButtonDateDay4;

    /**
     * Date list popup for the standard layout; its items are mDatePopupItems, one per day.
     */
    protected StdListPopup mDatePopup;
    protected List<SimpleTextItem> mDatePopupItems;

    protected GuideActivity.Fragment mFragment;

    /**
     * The program guide's current date.
     */
    protected long mCurrentDate;

    /**
     * The first day of the guide; every absolute day button and the popup entries count from this
     * value.
     */
    protected long mInitialDate;

    public GuideActivityTitleBar() {
        mDatePopupItems = new ArrayList<SimpleTextItem>();
    }

    /**
     * Initializes the internal data of this class.
     *
     * @param fragment  The GuideActivityFragment associated to this class.
     */
    public void initialize(GuideActivity.Fragment fragment) {
        mFragment = fragment;
        Activity activity = fragment.getActivity();

        mTitleBar = (LinearLayout) activity.findViewById(R.id.titlebar);

        // Initialize the date navigation buttons.
        mButtonDatePrevious = (ImageButton) activity.findViewById(R.id.btn_date_previous);
        mButtonDatePrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Previous and next step from the current date, so they stop at the bounds checked
                // in updateDate.
                updateDate(mCurrentDate, -1, -1);
            }
        });

        // Flat UI version.
        mButtonDatePreviousFlat = (ImageButton) activity.findViewById(R.id.titlebar_guide_button_prev);
        if(mButtonDatePreviousFlat != null) {
            mButtonDatePreviousFlat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateDate(mCurrentDate, -1, -1);
                }
            });
        }

        mButtonDatePopup = (Button) activity.findViewById(R.id.btn_date_popup);
        mButtonDatePopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int selected = -1;

                for(int i = 0; i < mDatePopupItems.size(); i++) {
                    ListItem item = mDatePopupItems.get(i);
                    if(item != null) {
                        // Each item stores its day start as a Long in the extra object; an item
                        // without it fails this unboxing.
                        long itemDate = (Long) item.getExtraObject();
                        if(mCurrentDate == itemDate) {
                            selected = i;
                            break;
                        }
                    }

                }

                // Stays -1 when the current date matches no entry.
                mDatePopup.setSelected(selected);
                mDatePopup.show(mButtonDatePopup, 0, 0);
            }
        });

        // Flat UI
        mButtonDatePopupFlat = (TextView) activity.findViewById(R.id.titlebar_guide_button_date);
        if(mButtonDatePopupFlat != null) {
            mButtonDatePopupFlat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Vector<String> labels = new Vector<String>();
                    int selected = -1;
                    for(int i = 0; i < mDatePopupItems.size(); i++) {
                        ListItem item = mDatePopupItems.get(i);
                        if(item != null) {
                            labels.add(item.getCaption());

                            long itemDate = (Long) item.getExtraObject();
                            if(mCurrentDate == itemDate) {
                                selected = i;
                            }
                        }
                    }

                    RadioItemsPopup radioPopup = new RadioItemsPopup(mFragment.getActivity(), "", labels, selected);
                    radioPopup.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A negative value is a dialog button rather than a list row, so only
                            // row clicks change the date.
                            if(whichButton >= 0) {
                                // The row index is the day offset from mInitialDate, matching the
                                // order built in updateDatePopupEntries.
                                updateDate(mInitialDate, whichButton, -1);
                                dialog.dismiss();
                            }
                        }
                    });
                    radioPopup.show();
                }
            });
        }

        mDatePopup = new StdListPopup(activity, mButtonDatePopup);

        mButtonDateNext = (ImageButton) activity.findViewById(R.id.btn_date_next);
        mButtonDateNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDate(mCurrentDate, 1, -1);
            }
        });

        // Flat UI version.
        mButtonDateNextFlat = (ImageButton) activity.findViewById(R.id.titlebar_guide_button_next);
        if(mButtonDateNextFlat != null) {
            mButtonDateNextFlat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateDate(mCurrentDate, 1, -1);
                }
            });
        }

        mButtonDateNow = (Button) activity.findViewById(R.id.btn_date_now);
        mButtonDateNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the guide already shows today, updateDate does nothing, so the view is
                // scrolled directly instead.
                if(!updateDate(mInitialDate, 0, mInitialDate)) {
                    mFragment.scrollToTime(mInitialDate);
                }
            }
        });

        // Flat UI version.
        mButtonDateNowFlat = (TextView) activity.findViewById(R.id.titlebar_guide_button_now);
        if(mButtonDateNowFlat != null) {
            mButtonDateNowFlat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!updateDate(mInitialDate, 0, mInitialDate)) {
                        mFragment.scrollToTime(mInitialDate);
                    }
                }
            });
        }

        mButtonDateTonightFlat = (TextView) activity.findViewById(R.id.titlebar_guide_button_tonight);
        if(mButtonDateTonightFlat != null) {
            mButtonDateTonightFlat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // Seconds are converted to milliseconds for Date and back again after setting
                    // 20:30:00 in the local time zone.
                    calendar.setTime(new Date(mInitialDate * 1000));
                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                    calendar.set(Calendar.MINUTE, 30);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long scrollTime = calendar.getTimeInMillis() / 1000;

                    if(!updateDate(mInitialDate, 0, scrollTime)) {
                        mFragment.scrollToTime(scrollTime);
                    }
                }
            });
        }

        mButtonDateToday = (Button) activity.findViewById(R.id.btn_date_today);
        mButtonDateToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDate(mInitialDate, 0, -1);
            }
        });

        mButtonDateTomorrow = (Button) activity.findViewById(R.id.btn_date_tomorrow);
        mButtonDateTomorrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDate(mInitialDate, 1, -1);
            }
        });

        mButtonDateDay3 = (Button) activity.findViewById(R.id.btn_date_day3);
        mButtonDateDay3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDate(mInitialDate, 2, -1);
            }
        });

        mButtonDateDay4 = (Button) activity.findViewById(R.id.btn_date_day4);
        mButtonDateDay4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateDate(mInitialDate, 3, -1);
            }
        });
    }

    /**
     * Modify the date view to the given date plus/minus the given amount of days.
     *
     * If the resulting date equals the current date or is not within the supported date
     * interval [initial date, initial date + max days], nothing happens.
     *
     * @return Whether the date was changed.
     */
    protected boolean updateDate(long initialDate, int dayToAdd, long scrollTime) {
        boolean result = true;

        long newDate = initialDate + (86400L * dayToAdd);
        // The upper bound is mInitialDate plus 7 days, eight days in all, while the popup lists
        // only seven; e.g. with dayToAdd 3 from mInitialDate the date is 259200 seconds later and
        // is accepted.
        if((newDate != mCurrentDate) && (newDate >= mInitialDate) && (newDate <= mInitialDate + 86400 * MAX_DAYS)) {
            mCurrentDate = newDate;

            updateDatePopupButton(mCurrentDate);
            // The second argument is true only for zero-day jumps such as Now, Today, Tonight and
            // the first popup entry.
            mFragment.updateEpgWithTime(mCurrentDate, (dayToAdd == 0), scrollTime);
        } else {
            // A false result lets callers scroll within the day already shown.
            result = false;
        }

        return result;
    }

    /**
     * Set the names of the two day buttons to the names of the weekdays two and three days after
     * the given start date.
     *
     */
    protected void updateDateButtons(long initialDate) {
        // Seconds in the day after tomorrow.
        long day3 = initialDate + 86400 + 86400;

        // Weekday names follow the default locale; seconds are multiplied by 1000 for Date.
        mButtonDateDay3.setText(new SimpleDateFormat("EEEE").format(new Date(day3 * 1000)));
        // Day 4 is one day after day 3, that is three days after the initial date.
        mButtonDateDay4.setText(new SimpleDateFormat("EEEE").format(new Date((day3 + 86400 * 1) * 1000)));
    }

    /**
     * Update the date select popup buttons' caption.
     */
    protected void updateDatePopupButton(long currentUtcTime) {
        // The caption combines a short weekday and a short locale date, e.g. a weekday
        // abbreviation followed by a short numeric date.
        Date date = new Date(currentUtcTime * 1000);
        String caption = new SimpleDateFormat("EEE").format(date) + ", "
                + DateFormat.getDateInstance(DateFormat.SHORT).format(date);

        mButtonDatePopup.setText(caption);

        if(mButtonDatePopupFlat != null) {
            mButtonDatePopupFlat.setText(caption);
        }
    }

    /**
     * Rebuilds the seven popup entries; each item id is its day offset and its extra object its
     * start second.
     */
    protected void updateDatePopupEntries(long utcStartTime) {
        mDatePopupItems.clear();

        for(int i = 0; i < MAX_DAYS; i++) {
            Date date = new Date(utcStartTime * 1000);
            String dayString = new SimpleDateFormat("EEEE").format(date);
            String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(date);
            SimpleTextItem item = new SimpleTextItemTiled(i, dayString + ", " + dateString);
            // The value stored before the increment is the start of this entry's day, so entry i
            // holds utcStartTime plus i times 86400.
            item.setExtraObject(utcStartTime);
            mDatePopupItems.add(item);
            utcStartTime += 86400;
        }

        mDatePopup.setupList(mDatePopupItems, new StdList.OnClickListener() {
            @Override
            public boolean onItemLongClick(ListItem item, View view) {
                return false;
            }

            @Override
            public void onItemClicked(ListItem item, View view) {
                mDatePopup.dismiss();
                // The item id is used as the day offset from mInitialDate.
                updateDate(mInitialDate, (int) item.getId(), -1);
            }
        }, ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Resets the current date to the initial date, then derives the popup caption, popup entries
     * and weekday buttons from it; the guide itself is not reloaded here.
     */
    public void setInitialDate(long initialDate) {
        mInitialDate = initialDate;
        mCurrentDate = mInitialDate;
        updateDatePopupButton(initialDate);
        updateDatePopupEntries(initialDate);
        updateDateButtons(initialDate);
    }
}

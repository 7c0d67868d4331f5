package com.britevan.eyetv.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.britevan.eyetv.AppTestBase;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.utils.GuideUiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/** The guide's rules: where a time lies in the grid, when a guide day begins, which colour a category has. */
public class GuideRulesTest extends AppTestBase {

	private final TimeZone mZone = TimeZone.getDefault();

	/** A zone whose local date differs from UTC's in the night. */
	@Before
	public void tokyoTime() {
		// A fixed offset with no daylight saving, so every local time below is exactly 9 h ahead
		// of UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	private static long at(int day, int hour, int minute) {
		// Epoch seconds of a local time in December. The default zone is read at each call, so the
		// Tokyo offset set in @Before applies.
		return LocalDateTime.of(2026, 12, day, hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/**
	 * The grid's x of a time counts from 05:00; a minute offset moves it (the guide scrolls to half
	 * an hour before a time); the hour labels and the events, placed on the day's width, agree.
	 */
	@Test
	public void timeOfDayGivesPixelsFromFiveOClock() {
		int hour = GuideUiUtils.EPG_HOURS_PIXELS_1;
		assertEquals(0, GuideUiUtils.getPixelsFromTime(at(13, 5, 0), 0));
		// 07:30 is 2.5 h after 05:00, so hour * 5 / 2 pixels.
		assertEquals(hour * 5 / 2, GuideUiUtils.getPixelsFromTime(at(13, 7, 30), 0));
		// Midnight of the 14th is still the guide day of the 13th: 19 h after 05:00.
		assertEquals(hour * 19, GuideUiUtils.getPixelsFromTime(at(14, 0, 0), 0));
		// 04:30 next morning is 23.5 h after 05:00, so hour * 47 / 2.
		assertEquals(hour * 47 / 2, GuideUiUtils.getPixelsFromTime(at(14, 4, 30), 0));
		// A -30 minute offset places 20:30 at 20:00, which is 15 h after 05:00.
		assertEquals(hour * 15, GuideUiUtils.getPixelsFromTime(at(13, 20, 30), -30));
		// Each whole hour must land where the 24-hour width, scaled by seconds, puts it, so the
		// per-hour and per-day constants agree.
		for (int h = 0; h < 24; h++)
			assertEquals(h * 3600L * GuideUiUtils.EPG_HOURS_PIXELS_24 / 86400, GuideUiUtils.getPixelsFromTime(at(13, 5, 0) + h * 3600, 0));
	}

	/** A guide day runs from 05:00 to 05:00: the hours after midnight belong to the day before. */
	@Test
	public void guideDayBeginsAtFiveOClock() {
		assertEquals(at(13, 5, 0), GuideUiUtils.getAlignedEpgStartTime(at(13, 5, 0)));
		assertEquals(at(13, 5, 0), GuideUiUtils.getAlignedEpgStartTime(at(13, 23, 59)));
		assertEquals(at(13, 5, 0), GuideUiUtils.getAlignedEpgStartTime(at(14, 0, 30)));
		assertEquals(at(13, 5, 0), GuideUiUtils.getAlignedEpgStartTime(at(14, 4, 59)));
		assertEquals(at(14, 5, 0), GuideUiUtils.getAlignedEpgStartTime(at(14, 5, 0)));
	}

	/** Every category has its own colour; an event without one, or of an unknown one, has the default colour. */
	@Test
	public void eachCategoryHasItsColour() {
		// The last value is no category constant and must fall back to the default colour, like
		// kEpgStoreEntryColor_Default.
		int[] categories = { pglue.kEpgStoreEntryColor_Sport, pglue.kEpgStoreEntryColor_News, pglue.kEpgStoreEntryColor_Documentary,
				pglue.kEpgStoreEntryColor_Children, pglue.kEpgStoreEntryColor_Movie, pglue.kEpgStoreEntryColor_Series,
				pglue.kEpgStoreEntryColor_Music, pglue.kEpgStoreEntryColor_Show, pglue.kEpgStoreEntryColor_Default, 99 };
		int[] colours = { R.color.epg_store_entry_color_sport_dark, R.color.epg_store_entry_color_news_dark,
				R.color.epg_store_entry_color_documentary_dark, R.color.epg_store_entry_color_children_dark,
				R.color.epg_store_entry_color_movie_dark, R.color.epg_store_entry_color_series_dark, R.color.epg_store_entry_color_music_dark,
				R.color.epg_store_entry_color_show_dark, R.color.epg_store_entry_color_default_dark, R.color.epg_store_entry_color_default_dark };
		// One view is added per call, so child i of this grid is the view of event i.
		FrameLayout grid = new FrameLayout(mContext);
		long dayStart = at(13, 5, 0);
		List<Integer> expected = new ArrayList<Integer>();
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; i < categories.length; i++) {
			EPGEntry entry = new EPGEntry();
			entry.setTitle("Event " + i);
			entry.setShortDescription("");
			// One hour apart and one hour long, so no two events overlap in the 05:00 day.
			entry.setStartTimeUTC(dayStart + i * 3600);
			entry.setEndTimeUTC(dayStart + i * 3600 + 3600);
			entry.setCategory(categories[i]);
			GuideUiUtils.addEpgViewForEpgEvent(entry, null, 0, dayStart, 86400, entry.getStartTimeUTC(), entry.getEndTimeUTC(),
					LayoutInflater.from(mContext), grid, null, null, null);
			expected.add(mContext.getResources().getColor(colours[i]));
			shown.add(GuideTest.colour(grid.getChildAt(i)));
		}
		assertEquals(expected, shown);
		// Eight categories plus the default give nine distinct colours; the unknown value repeats
		// the default.
		assertEquals(9, new HashSet<Integer>(expected).size());
	}
}

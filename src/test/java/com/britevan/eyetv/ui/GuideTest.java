package com.britevan.eyetv.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsProperties;
import com.britevan.eyetv.ui.controls.EpgHorizontalScrollView;
import com.britevan.eyetv.utils.GuideUiUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The program guide as the main menu's Guide category opens it, with the EPG of the
 * broadcast file (one day's schedule, the same every day). The tests run in a time zone where it
 * is late morning (11:15 to 11:30), whatever the hour (one test: at night): Channel One shows
 * Cooking Together (11:00-12:00) then, and the guide day is the one that began at 05:00 today.
 */
public class GuideTest extends SettingsTestBase {

	/**
	 * Seconds in a day.
	 */
	private static final long DAY = 86400;

	private final TimeZone mZone = TimeZone.getDefault();
	private final boolean mClassicUi = Settings.Advanced.Ui_UseIOSUI.getValue();

	@Before
	public void lateMorning() {
		// Local time 11:15 to 11:30, so "now" is always inside Cooking Together (11:00-12:00).
		clock(11 * 60 + 15);
	}

	/** A time zone where the local time is from minute (of the day) to 15 minutes later. */
	private static void clock(int minute) {
		// The current UTC minute of the day, 0 to 1439.
		int utcMinute = (int) (System.currentTimeMillis() / 60000 % 1440);
		// Rounds minute - utcMinute up to a multiple of 15, so local time is never earlier than
		// minute. The result is then folded into -705..720 minutes. Example: for 11:15 (675) at
		// UTC 14:02 (842), -167 becomes -165, giving GMT-02:45 and a local time of 11:17.
		int offset = Math.floorMod(Math.floorDiv(minute - utcMinute + 14, 15) * 15 + 719, 1440) - 719;
		// A custom "GMT±hh:mm" ID, so quarter-hour offsets work without a named zone.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void forgetChannelListsAndZone() {
		Settings.Advanced.Ui_UseIOSUI.setValue(mClassicUi);
		// Empties every channel list slot, then saves and reloads, so the next test starts with no
		// stored channels.
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.Channels.save();
		Globals.loadChannelListFromSettings();
		// Restored last, after the settings that were touched under the test's zone.
		TimeZone.setDefault(mZone);
	}

	/** The channels as a scan stored them, a USB tuner, the main menu, then its Guide category. */
	private GuideActivity openGuide(String... names) throws Exception {
		ChannelList list = new ChannelList();
		for (String name : names)
			list.addChannel(channel(name));
		// Slot 0 holds the list, as a scan would store it.
		Globals.storeChannelList(0, list);
		EyeTVMain main = open(EyeTVMain.class);
		plugUsb(6271, 512, true);
		return guideFrom(main);
	}

	private GuideActivity guideFrom(EyeTVMain main) {
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu);
		// Finds the menu entry by its text, not its position, and clicks every entry whose text
		// matches.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(main.getString(R.string.main_category_guide)))
				menu.getChildAt(i).performClick();
		return (GuideActivity) follow();
	}

	private static String[] allChannels() throws Exception {
		JSONArray channels = broadcast().getJSONArray("channels");
		String[] names = new String[channels.length()];
		for (int i = 0; i < names.length; i++)
			names[i] = channels.getJSONObject(i).getString("name");
		return names;
	}

	/** Today at the given local time, seconds. */
	private static long today(int hour, int minute) {
		// Uses the zone set by clock() at the time of the call, so "today" is the local date of
		// the test's fake time.
		return LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static long nowSec() {
		return System.currentTimeMillis() / 1000;
	}

	/** The event views of the grid, in the order they were added. */
	private static List<EpgHorizontalScrollView.EpgViewItem> events(Activity guide) {
		FrameLayout grid = (FrameLayout) guide.findViewById(R.id.guide_grid);
		List<EpgHorizontalScrollView.EpgViewItem> events = new ArrayList<EpgHorizontalScrollView.EpgViewItem>();
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i) instanceof EpgHorizontalScrollView.EpgViewItem)
				events.add((EpgHorizontalScrollView.EpgViewItem) grid.getChildAt(i));
		return events;
	}

	private static GuideActivityDetails.EpgDetailsEvent event(View view) {
		return (GuideActivityDetails.EpgDetailsEvent) view.getTag();
	}

	/** The event views of a channel's row. */
	private static List<EpgHorizontalScrollView.EpgViewItem> row(Activity guide, String channel) {
		List<EpgHorizontalScrollView.EpgViewItem> row = new ArrayList<EpgHorizontalScrollView.EpgViewItem>();
		for (EpgHorizontalScrollView.EpgViewItem view : events(guide))
			if (event(view).mChannel.getName().equals(channel))
				row.add(view);
		return row;
	}

	/** The first event view with this title. */
	private static EpgHorizontalScrollView.EpgViewItem item(Activity guide, String title) {
		for (EpgHorizontalScrollView.EpgViewItem view : events(guide))
			if (event(view).mEPGEntry.getTitle().equals(title))
				return view;
		throw new AssertionError("no event " + title);
	}

	/** Start of the Morning News shown (Channel One, 06:00): tells which day the grid shows. */
	private static long morningNews(Activity guide) {
		// The schedule is the same every day, so this event's start time tells which day the grid
		// shows.
		return (long) event(item(guide, "Morning News")).mEPGEntry.getStartTimeUTC();
	}

	/** The line at the current time, null when there is none. */
	private static View nowMarker(Activity guide) {
		FrameLayout grid = (FrameLayout) guide.findViewById(R.id.guide_grid);
		int red = guide.getResources().getColor(R.color.guide_now_marker);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View view = grid.getChildAt(i);
			// The marker is found by its plain colour background. Event views have a
			// StateListDrawable, so they never match.
			if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == red)
				return view;
		}
		return null;
	}

	private static FrameLayout.LayoutParams place(View view) {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	/** The fill colour of a view's normal state (flat: its colour; classic: the lower end of its gradient). */
	static int colour(View view) {
		StateListDrawable states = (StateListDrawable) view.getBackground();
		// An empty state set selects the normal drawable, not the pressed or checked one.
		states.setState(new int[0]);
		GradientDrawable normal = (GradientDrawable) states.getCurrent();
		int[] gradient = normal.getColors();
		// A classic gradient reports its colours; a flat fill has none and reports a
		// ColorStateList instead.
		return gradient != null ? gradient[gradient.length - 1] : normal.getColor().getDefaultColor();
	}

	/** The colour of a category of the broadcast file, e.g. "Movie". */
	static int categoryColour(Activity screen, String category) {
		// "Movie" becomes epg_store_entry_color_movie_dark. An unknown category yields id 0, and
		// getColor then throws.
		int id = screen.getResources().getIdentifier("epg_store_entry_color_" + category.toLowerCase() + "_dark", "color", screen.getPackageName());
		return screen.getResources().getColor(id);
	}

	/** Pixels of a time of the guide day, hour * pixels per hour. */
	private static int px(double hours) {
		// Truncates, like the grid's own pixel maths: px(15.5) is 15.5 hours' pixels cast to int.
		return (int) (hours * GuideUiUtils.EPG_HOURS_PIXELS_1);
	}

	private static int scrollX(Activity guide) {
		return guide.findViewById(R.id.guide_grid_hscroll).getScrollX();
	}

	/** The grid is scrolled to half an hour before a time between from and to (seconds). */
	private static void assertScrolledBefore(Activity guide, long from, long to) {
		int x = scrollX(guide);
		// The open takes time, so the scroll lies between the x values of from and to, each moved
		// back 30 minutes.
		assertTrue(x + " not at " + from, GuideUiUtils.getPixelsFromTime(from, -30) <= x && x <= GuideUiUtils.getPixelsFromTime(to, -30));
	}

	/**
	 * The channels down, one row each; the day's events across, placed by their times from
	 * 05:00 (the night's events cut at both ends of the day), each coloured by its category and
	 * showing its time, title and text; the line at the current time, scrolled into view.
	 */
	@Test
	public void guideShowsTodaysEventsPerChannelColouredAndNowMarked() throws Exception {
		String[] channels = allChannels();
		// before and after bracket the moment the guide read the clock.
		long before = nowSec();
		GuideActivity guide = openGuide(channels);
		long after = nowSec();

		ViewGroup column = (ViewGroup) guide.findViewById(R.id.guide_channels);
		assertEquals(channels.length, column.getChildCount());
		// Each channel label is its number, a newline, then its name.
		assertEquals(asList("1\nChannel One", "2\nChannel Two", "101\nRadio Wave"), asList(((TextView) column.getChildAt(0)).getText().toString(),
				((TextView) column.getChildAt(1)).getText().toString(), ((TextView) column.getChildAt(2)).getText().toString()));
		List<String> ruler = texts(guide.findViewById(R.id.guide_time_ruler));
		assertEquals(24, ruler.size());
		// 24 hourly labels from 05:00: index 6 is 11:00 and index 23 is 04:00.
		assertEquals(asList("05:00", "11:00", "04:00"), asList(ruler.get(0), ruler.get(6), ruler.get(23)));

		JSONArray schedules = broadcast().getJSONArray("channels");
		for (int c = 0; c < channels.length; c++) {
			JSONArray schedule = schedules.getJSONObject(c).getJSONArray("epg");
			Map<String, String> categories = new HashMap<String, String>();
			int acrossFive = 0;
			for (int e = 0; e < schedule.length(); e++) {
				JSONObject event = schedule.getJSONObject(e);
				categories.put(event.getString("title"), event.getString("category"));
				// Minutes from the event's start to the next 05:00, with duration taken as
				// minutes. Music Through the Night at 02:00 gives 180, which is less than 240, so
				// it counts. An event starting at 05:00 gives 0 and does not count.
				int sinceStart = Math.floorMod(5 * 60 - LocalTime.parse(event.getString("start")).toSecondOfDay() / 60, 1440);
				if (sinceStart > 0 && sinceStart < event.getInt("duration"))
					acrossFive++;
			}
			List<EpgHorizontalScrollView.EpgViewItem> row = row(guide, channels[c]);
			// every event once, the one running over 05:00 twice: its end begins the day, its start ends it
			assertEquals(channels[c], schedule.length() + acrossFive, row.size());
			for (EpgHorizontalScrollView.EpgViewItem view : row) {
				// Row index times the row height, inset by the event margin.
				assertEquals(c * GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT + GuideUiUtils.EPG_EVENT_MARGIN_PIXELS, place(view).topMargin);
				assertEquals(categoryColour(guide, categories.get(event(view).mEPGEntry.getTitle())), colour(view));
			}
		}

		List<EpgHorizontalScrollView.EpgViewItem> one = row(guide, "Channel One");
		int margin = GuideUiUtils.EPG_EVENT_MARGIN_PIXELS;
		// Music Through the Night, 02:00-06:00: 05:00-06:00 at the start of the day, 02:00-05:00 at its end
		assertEquals("Music Through the Night", event(one.get(0)).mEPGEntry.getTitle());
		// 05:00-06:00 is one hour wide, inset by the margin on both sides.
		assertEquals(asList(margin, px(1) - 2 * margin), asList(place(one.get(0)).leftMargin, place(one.get(0)).width));
		assertEquals("Music Through the Night", event(one.get(one.size() - 1)).mEPGEntry.getTitle());
		// 02:00 is 21 h after 05:00, and the piece runs 3 h to the day's end.
		assertEquals(asList(px(21) + margin, px(3) - 2 * margin), asList(place(one.get(one.size() - 1)).leftMargin, place(one.get(one.size() - 1)).width));
		EpgHorizontalScrollView.EpgViewItem film = item(guide, "Feature Film: City Lights at Night");
		// 20:30 is 15.5 h after 05:00; the film lasts 2 h.
		assertEquals(asList(px(15.5) + margin, px(2) - 2 * margin), asList(place(film).leftMargin, place(film).width));
		assertEquals("20:30 Feature Film: City Lights at Night\nA taxi driver and a musician meet by chance.", film.getText().toString());
		assertEquals(today(20, 30), (long) event(film).mEPGEntry.getStartTimeUTC());

		View now = nowMarker(guide);
		assertNotNull(now);
		// The marker x lies between the x of before and after, scaled by the day's width.
		assertTrue(place(now).leftMargin >= (before - today(5, 0)) * GuideUiUtils.EPG_HOURS_PIXELS_24 / DAY
				&& place(now).leftMargin <= (after - today(5, 0)) * GuideUiUtils.EPG_HOURS_PIXELS_24 / DAY);
		EpgHorizontalScrollView.EpgViewItem cooking = item(guide, "Cooking Together");
		assertTrue(place(cooking).leftMargin < place(now).leftMargin && place(now).leftMargin < place(cooking).leftMargin + place(cooking).width);
		assertScrolledBefore(guide, before, after);
		View grid = guide.findViewById(R.id.guide_grid_hscroll);
		// The marker lies within the visible width of the scrolled grid.
		assertTrue(grid.getScrollX() < place(now).leftMargin && place(now).leftMargin < grid.getScrollX() + grid.getWidth());
	}

	/**
	 * Before 05:00 the first page is the guide day that began the day before: it holds the current
	 * time, its caption names that day, and tonight is 20:30 of it.
	 */
	@Test
	public void beforeFiveTheFirstDayIsTheGuideDayOfTheCurrentTime() throws Exception {
		// Local time 02:15 to 02:30, which falls in the guide day that began yesterday at 05:00.
		clock(2 * 60 + 15);
		GuideActivity guide = openGuide("Channel One", "Channel Two");
		// Yesterday's Morning News means the grid shows yesterday's guide day.
		assertEquals(today(6, 0) - DAY, morningNews(guide));
		assertNotNull(nowMarker(guide));
		String yesterday = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date((today(6, 0) - DAY) * 1000));
		assertTrue(((TextView) guide.findViewById(R.id.titlebar_guide_button_date)).getText().toString().endsWith(yesterday));
		click(guide, R.id.titlebar_guide_button_tonight);
		assertEquals(today(6, 0) - DAY, morningNews(guide));
		// 20:30 minus 30 minutes is 20:00, which is 15 h after 05:00.
		assertEquals(px(15), scrollX(guide));
	}

	/**
	 * Previous and next day from today to 7 days ahead and no further, tonight (today at
	 * 20:30) and now, the day list of the flat UI (radio popup) and of the classic UI (list
	 * popup), and scrolling: the time ruler and the channel column follow the grid and the other
	 * way round.
	 */
	@Test
	public void navigateDaysTonightNowDateListsAndScroll() throws Exception {
		long before = nowSec();
		GuideActivity guide = openGuide("Channel One", "Channel Two", "Radio Wave", "Channel One HD", "Kids Planet", "City TV", "Sport Arena", "Jazz FM");
		long after = nowSec();
		long today = today(6, 0);
		assertEquals(today, morningNews(guide));

		click(guide, R.id.titlebar_guide_button_prev);
		// Previous on the first day leaves the grid on today.
		assertEquals("today is the first day", today, morningNews(guide));
		String date = ((TextView) guide.findViewById(R.id.titlebar_guide_button_date)).getText().toString();
		click(guide, R.id.titlebar_guide_button_next);
		assertEquals(today + DAY, morningNews(guide));
		// The marker shows only on the day that holds the current time.
		assertNull(nowMarker(guide));
		assertFalse(date.equals(((TextView) guide.findViewById(R.id.titlebar_guide_button_date)).getText().toString()));

		click(guide, R.id.titlebar_guide_button_date);
		ListView days = popup().getListView();
		assertEquals(7, days.getAdapter().getCount());
		// Position 1 is checked because tomorrow is the day shown.
		assertEquals(1, days.getCheckedItemPosition());
		choose(6);
		assertFalse(popup().isShowing());
		assertEquals(today + 6 * DAY, morningNews(guide));
		click(guide, R.id.titlebar_guide_button_next);
		// The second click must not go past day 7.
		click(guide, R.id.titlebar_guide_button_next);
		assertEquals("7 days ahead is the last day", today + 7 * DAY, morningNews(guide));

		click(guide, R.id.titlebar_guide_button_tonight);
		assertEquals(today, morningNews(guide));
		assertNotNull(nowMarker(guide));
		// Tonight returns to today as well as scrolling.
		assertEquals("20:30 shown from 20:00", px(15), scrollX(guide));
		click(guide, R.id.titlebar_guide_button_now);
		assertScrolledBefore(guide, before, after);

		EpgHorizontalScrollView grid = (EpgHorizontalScrollView) guide.findViewById(R.id.guide_grid_hscroll);
		EpgHorizontalScrollView ruler = (EpgHorizontalScrollView) guide.findViewById(R.id.guide_time_ruler_scroll);
		ScrollView rows = (ScrollView) guide.findViewById(R.id.guide_grid_vscroll);
		ScrollView column = (ScrollView) guide.findViewById(R.id.guide_channels_scroll);
		// Scrolling either view of a pair moves the other to the same offset.
		grid.scrollTo(px(8), 0);
		assertEquals(px(8), ruler.getScrollX());
		ruler.scrollTo(px(2), 0);
		assertEquals(px(2), grid.getScrollX());
		rows.scrollTo(0, GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT * 2);
		assertEquals(GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT * 2, column.getScrollY());
		column.scrollTo(0, GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT);
		assertEquals(GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT, rows.getScrollY());

		// the classic UI: the date button opens the day list as a list popup; a day button
		Settings.Advanced.Ui_UseIOSUI.setValue(true);
		// The UI setting is read when the guide opens, so it is left and opened again from the
		// main menu.
		guide = guideFrom((EyeTVMain) back());
		assertFalse(Config.isFlatUiEnabled());
		click(guide, R.id.btn_date_popup);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.stdlist);
		assertEquals(7, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
		idle();
		assertFalse(popup.isShowing());
		assertEquals(today + 2 * DAY, morningNews(guide));
		// Goes to the day after today, not the day after the day shown (today + 2).
		click(guide, R.id.btn_date_tomorrow);
		assertEquals(today + DAY, morningNews(guide));
	}

	/**
	 * On a phone a tapped event opens its details (title, date and time, duration, text,
	 * category); on a tablet they show beside the grid, follow the tapped event and close.
	 */
	@Test
	public void tappedEventShowsItsDetails() throws Exception {
		GuideActivity guide = openGuide("Channel One", "Channel Two");
		EpgHorizontalScrollView.EpgViewItem film = item(guide, "Feature Film: City Lights at Night");
		film.performClick();
		Activity details = follow();
		assertTrue(details instanceof GuideDetailsActivity);
		assertEquals("Feature Film: City Lights at Night", text(details, R.id.title_flat));
		assertTrue(text(details, R.id.date_flat), text(details, R.id.date_flat).endsWith(" 20:30 on Channel One"));
		assertEquals("2:00:00", text(details, R.id.date_duration));
		assertTrue(text(details, R.id.description).startsWith("A taxi driver and a musician meet by chance."));
		assertEquals("Movie", text(details, R.id.genretext));
		assertFalse("the grid keeps no event checked", film.isChecked());

		// a tablet
		RuntimeEnvironment.setQualifiers("+xlarge-land");
		Config.initInternals();
		assertTrue(Config.isTabletMode());
		// The first back closes the details screen; the second leaves the guide for the main menu.
		back();
		guide = guideFrom((EyeTVMain) back());
		View panel = guide.findViewById(R.id.epg_details);
		assertEquals(View.GONE, panel.getVisibility());
		film = item(guide, "Feature Film: City Lights at Night");
		film.performClick();
		idle();
		// On a tablet the details open in the panel, not as a new activity.
		assertNull("no screen opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(film.isChecked());
		assertTrue(text(guide, R.id.epg_details_date).endsWith(", Channel One"));
		assertEquals("Feature Film: City Lights at Night", text(guide, R.id.epg_details_title));
		assertEquals("A taxi driver and a musician meet by chance.", text(guide, R.id.epg_details_short));
		assertEquals(guide.getString(R.string.details_epg_content) + ":\tMovie", text(guide, R.id.epg_details_genre));

		EpgHorizontalScrollView.EpgViewItem debate = item(guide, "Debate");
		debate.performClick();
		idle();
		// Only the last tapped event stays checked.
		assertFalse(film.isChecked());
		assertTrue(debate.isChecked());
		assertTrue(text(guide, R.id.epg_details_date).endsWith(", Channel Two"));
		assertEquals("Debate", text(guide, R.id.epg_details_title));
		click(guide, R.id.epg_details_button_close);
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(debate.isChecked());
	}

	/**
	 * A channel without events keeps its empty row with the update spinner beside it; when
	 * its events arrive the collector fills the row and the spinner goes.
	 */
	@Test
	public void channelWithoutEventsIsFilledWhenTheyArrive() throws Exception {
		JSONObject broadcast = broadcast();
		JSONArray schedules = broadcast.getJSONArray("channels");
		for (int i = 0; i < schedules.length(); i++)
			if (schedules.getJSONObject(i).getString("name").equals("Channel Two"))
				schedules.getJSONObject(i).put("epg", new JSONArray());
		receive(broadcast);
		GuideActivity guide = openGuide("Channel One", "Channel Two", "Radio Wave");
		TextView channelTwo = (TextView) ((ViewGroup) guide.findViewById(R.id.guide_channels)).getChildAt(1);
		assertEquals(0, row(guide, "Channel Two").size());
		// Counted as in the first test: every event once, plus one extra for an event running over
		// 05:00.
		assertEquals(19, row(guide, "Channel One").size());
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the update spinner
		// sits.
		assertTrue(channelTwo.getCompoundDrawables()[2] instanceof AnimationDrawable);

		receive(broadcast());
		// The collector fills the row asynchronously, so this polls for up to 20 s.
		waitFor("Channel Two's events", 20000, () -> !row(guide, "Channel Two").isEmpty());
		assertEquals(13, row(guide, "Channel Two").size());
		assertEquals(19, row(guide, "Channel One").size());
		// The late row still goes at row index 1, under Channel One.
		assertEquals(GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT + GuideUiUtils.EPG_EVENT_MARGIN_PIXELS, place(row(guide, "Channel Two").get(0)).topMargin);
		assertFalse(channelTwo.getCompoundDrawables()[2] instanceof AnimationDrawable);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}

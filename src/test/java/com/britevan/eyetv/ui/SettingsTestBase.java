package com.britevan.eyetv.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.AppTestBase;
import com.britevan.eyetv.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The settings screens as the user reaches them: the main menu's Settings category opens
 * SettingsActivity, and every screen a row starts is built from the started intent on top of the
 * one that started it (the host's part, as in the launcher). Rows are found by their shown texts.
 */
public abstract class SettingsTestBase extends AppTestBase {

	/**
	 * The open screens, top first. closeScreens pauses, stops and destroys every controller pushed
	 * here, so only screens opened through open or follow are torn down after a test.
	 */
	protected final Deque<ActivityController<? extends Activity>> mScreens = new ArrayDeque<ActivityController<? extends Activity>>();

	@After
	public void closeScreens() {
		// The top screen goes first, so each screen is destroyed before the one that started it.
		while (!mScreens.isEmpty())
			mScreens.pop().pause().stop().destroy();
		idle();
	}

	/** The main menu, then its Settings category. */
	protected SettingsActivity openSettings() {
		EyeTVMain main = open(EyeTVMain.class);
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu);
		// Every child of the menu is cast to TextView. Every row with the Settings text is
		// clicked, not only the first.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(main.getString(R.string.main_category_settings)))
				menu.getChildAt(i).performClick();
		// follow fails the test if the click started no activity.
		return (SettingsActivity) follow();
	}

	protected <T extends Activity> T open(Class<T> type) {
		// setup() runs the activity through create, start and resume and makes it visible, so the
		// screen comes back resumed.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		mScreens.push(controller);
		idle();
		return controller.get();
	}

	/** The screen on top. */
	protected Activity top() {
		// With no screen open, peek returns null and this throws NullPointerException.
		return mScreens.peek().get();
	}

	/**
	 * The activity the top screen started, built on top of it (the host's part); a TextureView
	 * gets its surface, as the window would give it.
	 */
	protected Activity follow() {
		idle();
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// followed only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		// With CLEAR_TASK, every screen below is torn down before the new one is built.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
			while (!mScreens.isEmpty())
				mScreens.pop().pause().stop().destroy();
		// The old top is paused before the new screen is created and stopped only after it, as
		// when one activity starts another.
		if (!mScreens.isEmpty())
			mScreens.peek().pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		if (!mScreens.isEmpty())
			mScreens.peek().stop();
		mScreens.push(controller);
		View renderer = controller.get().findViewById(R.id.opengl_renderer);
		// Without a window nothing calls the listener, so it is handed a surface here. The size is
		// whatever layout gave the view, which may be 0 by 0.
		if (renderer instanceof TextureView)
			((TextureView) renderer).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), renderer.getWidth(), renderer.getHeight());
		idle();
		return controller.get();
	}

	/**
	 * Back on the top screen: a screen that finishes goes at once, before what is queued on the main
	 * thread, and the one below it comes back.
	 */
	protected Activity back() {
		top().onBackPressed();
		// Only a screen that finished on back is removed; otherwise the stack stays as it is.
		if (top().isFinishing())
			closeTop();
		idle();
		return top();
	}

	private void closeTop() {
		mScreens.pop().pause().stop().destroy();
		// Precondition: a screen lies below the top one, since it is restarted and resumed.
		mScreens.peek().restart().resume();
	}

	/** The channel names the Live TV list of the main menu on top shows, and the captions of several lists. */
	protected List<String> liveTv() {
		return liveTv(top());
	}

	/** The rows of a list of the screen, each as its shown texts joined by " | ". */
	protected static List<String> rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		// A hidden list, or one without an adapter, yields no rows instead of failing.
		if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null)
			return rows;
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(String.join(" | ", texts(adapter.getView(i, null, list))));
		return rows;
	}

	/** The rows of the list that carry a check mark. */
	protected static List<String> checked(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		List<String> checked = new ArrayList<String>();
		// Unlike rows, this needs an adapter, and every row must contain listitem_icon_right.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.listitem_icon_right).getVisibility() == View.VISIBLE)
				checked.add(texts(row).get(0));
		}
		return checked;
	}

	/** Taps the row of the list whose first text is caption; a screen that finishes on it goes. */
	protected void tap(Activity screen, int listId, String caption) {
		ListView list = (ListView) screen.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Only the first text is compared, and the first matching row is tapped.
			if (texts(row).get(0).equals(caption)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				idle();
				if (top().isFinishing()) {
					closeTop();
					idle();
				}
				return;
			}
		}
		fail("no row " + caption + " in " + rows(screen, listId));
	}

	/** Taps a row of the settings menu, in whichever of its three lists it is. */
	protected void tapSetting(Activity settings, String caption) {
		// The lists are searched in this order, and the first list holding the caption wins.
		// Hidden lists give no rows here.
		for (int listId : new int[] { R.id.channels_list, R.id.device_list, R.id.app_settings_list })
			for (String row : rows(settings, listId))
				if (row.split(" \\| ")[0].equals(caption)) {
					tap(settings, listId, caption);
					return;
				}
		fail("no setting " + caption);
	}

	protected static void click(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		idle();
	}

	/** The popup shown last. */
	protected static AlertDialog popup() {
		// This is the last dialog shown, which may already have been dismissed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no popup", dialog);
		return dialog;
	}

	/** Picks row index of the shown list popup. */
	protected static void choose(int index) {
		// index counts from 0 among the popup's items.
		shadowOf(popup()).clickOnItem(index);
		idle();
	}

	protected static void confirm() {
		popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}

package com.britevan.eyetv.ui.controls;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.britevan.eyetv.ui.StdList;
import com.britevan.eyetv.utils.ListViewUtils;

import java.util.Vector;

/**
 * A list section of a screen: a ListView plus its caption view, both looked up on the activity
 * in init. Rows are collected with clearList/add and shown by update. A list that sits in a
 * ScrollView gets the height of all its rows.
 */
public class BaseListView extends StdList
{
	protected final boolean mFitHeightToRows;
	protected final boolean mAllRowsSameHeight;
	protected final Vector<ListItem> mItemList = new Vector<ListItem>();
	protected View mCaptionView;

	protected BaseListView(boolean fitHeightToRows, boolean allRowsSameHeight)
	{
		// The views do not exist yet; init sets the ListView and the listener.
		super(null);
		mFitHeightToRows = fitHeightToRows;
		mAllRowsSameHeight = allRowsSameHeight;
	}

	/**
	 * @param fitHeightToRows true for a list inside a ScrollView: update sets its height to all rows
	 * @param allRowsSameHeight true if the first row's height can be used for every row
	 */
	public static BaseListView createListView(boolean fitHeightToRows, boolean allRowsSameHeight)
	{
		return new BaseListView(fitHeightToRows, allRowsSameHeight);
	}

	/**
	 * Binds the list to its views; call before update, when the views exist.
	 */
	public void init(Activity activity, StdList.OnClickListener listener, int listViewId, int captionViewId)
	{
		// The activity's content view must be set before this call. mListView must be found, since
		// update uses it; the caption may be missing.
		mListView = (ListView) activity.findViewById(listViewId);
		mCaptionView = activity.findViewById(captionViewId);
		mListener = listener;
	}

	public void clearList()
	{
		mItemList.clear();
	}

	public void add(ListItem item)
	{
		mItemList.add(item);
	}

	/**
	 * Shows the collected rows.
	 * @param hideWhenEmpty true to hide the list and its caption while there are no rows
	 */
	public void update(boolean hideWhenEmpty)
	{
		// Rows are shown without a choice mode, so no row stays marked.
		setupList(mItemList, mListener, ListView.CHOICE_MODE_NONE);
		if (mFitHeightToRows)
			ListViewUtils.setListViewHeightBasedOnChildren(mListView, mAllRowsSameHeight);

		// With hideWhenEmpty false, an empty list stays visible with no rows.
		int visibility = (hideWhenEmpty && mItemList.isEmpty()) ? View.GONE : View.VISIBLE;
		mListView.setVisibility(visibility);
		// The caption is optional: a captionViewId not found on the activity gives null here.
		if (mCaptionView != null)
			mCaptionView.setVisibility(visibility);
	}
}

package com.britevan.eyetv.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.utils.ListViewUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Fills a ListView with ListItems and reports row clicks to an OnClickListener. Popups use it on
 * the ListView with the id stdlist (layout stdlist); BaseListView on a screen's list.
 */
public class StdList
{
	public interface OnClickListener
	{
		void onItemClicked(ListItem item, View view);

		boolean onItemLongClick(ListItem item, View view);
	}

	protected ListView mListView;
	/**
	 * Empty until setupList, so no row can be clicked before then.
	 */
	protected ListItem[] mItems = new ListItem[0];
	protected ListAdapter mAdapter;
	protected OnClickListener mListener;

	public StdList(ListView listView)
	{
		mListView = listView;
	}

	public ListView getListView()
	{
		return mListView;
	}

	public void setupList(ListItem[] items, OnClickListener listener, int choiceMode)
	{
		setupList(Arrays.asList(items), listener, choiceMode);
	}

	/**
	 * Shows the items and routes row clicks to listener.
	 * @param choiceMode a ListView.CHOICE_MODE_* value
	 */
	public void setupList(List<? extends ListItem> items, OnClickListener listener, int choiceMode)
	{
		// An array copy: later changes to items do not change the rows. Click positions index into
		// this array.
		mItems = items.toArray(new ListItem[items.size()]);
		mListener = listener;
		// The view types come from the items, so rows of different item types get matching
		// recycled views.
		mAdapter = new ListAdapter(mListView.getContext(), mItems, ListViewUtils.updateViewTypes(items));

		ListViewUtils.updateOverScrollMode(mListView);
		mListView.setChoiceMode(choiceMode);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (mListener != null)
					mListener.onItemClicked(mItems[position], view);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Without a listener, false leaves the long press unconsumed.
				return mListener != null && mListener.onItemLongClick(mItems[position], view);
			}
		});
	}

	/**
	 * Marks the row at position as chosen and scrolls to it; -1 clears the choice.
	 */
	public void setSelected(int position)
	{
		if (position >= 0)
		{
			// The check shows only when the choice mode set in setupList is not CHOICE_MODE_NONE;
			// setSelection then scrolls the row into view.
			mListView.setItemChecked(position, true);
			mListView.setSelection(position);
		}
		else
		{
			mListView.clearChoices();
		}
	}
}

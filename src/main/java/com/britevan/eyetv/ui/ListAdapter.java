/*
 * Feeds a list view from a fixed array of ListItems. Each query by position (id, view type,
 * enabled state, row view) is passed to the item at that position, so a position outside the array
 * throws.
 */
package com.britevan.eyetv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Adapter over an array of ListItems; each item builds its own row. The view type count comes
 * from ListViewUtils.updateViewTypes, which also sets each item's view type.
 */
public class ListAdapter extends BaseAdapter implements android.widget.ListAdapter
{
	private final LayoutInflater mInflater;
	private final ListItem[] mItems;
	private final int mViewTypeCount;

	public ListAdapter(Context context, ListItem[] items, int viewTypeCount)
	{
		mInflater = LayoutInflater.from(context);
		mItems = items;
		mViewTypeCount = viewTypeCount;
	}

	@Override
	public int getCount()
	{
		return mItems.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mItems[position];
	}

	@Override
	public long getItemId(int position)
	{
		return mItems[position].getId();
	}

	@Override
	public int getViewTypeCount()
	{
		return mViewTypeCount;
	}

	@Override
	public int getItemViewType(int position)
	{
		return mItems[position].getItemViewType();
	}

	/**
	 * False makes the list ask isEnabled for each position, so rows whose item reports itself
	 * disabled cannot be clicked or selected.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return mItems[position].isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is a recycled row of the same view type, so an item must accept a row built
		// by any item that shares its type.
		return mItems[position].getView(mInflater, convertView, parent);
	}
}

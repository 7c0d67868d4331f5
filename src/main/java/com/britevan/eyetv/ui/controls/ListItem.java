package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a list: an id, a caption, an optional extra object, and the row view it builds for
 * the adapter. The view type is set by ListViewUtils.updateViewTypes so rows are recycled only
 * between items of the same class.
 */
public abstract class ListItem
{
	protected long mId;
	protected String mCaption;
	protected Object mExtraObject;
	/**
	 * Set by ListViewUtils.updateViewTypes; one value per item class.
	 */
	protected int mItemViewType;
	/** The row view last bound to this item, so a change can update a shown row. */
	protected View mView;

	public ListItem(long id, String caption)
	{
		mId = id;
		mCaption = caption;
	}

	public long getId()
	{
		return mId;
	}

	public String getCaption()
	{
		return mCaption;
	}

	public Object getExtraObject()
	{
		return mExtraObject;
	}

	public void setExtraObject(Object extraObject)
	{
		mExtraObject = extraObject;
	}

	public int getItemViewType()
	{
		return mItemViewType;
	}

	public void setItemViewType(int itemViewType)
	{
		mItemViewType = itemViewType;
	}

	/**
	 * @return false for rows that cannot be clicked (captions)
	 */
	public boolean isEnabled()
	{
		return true;
	}

	/**
	 * Returns the row view, reusing convertView when given (it always comes from an item of the
	 * same view type), and remembers it as this item's view.
	 */
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent)
	{
		// The adapter passes a convertView only from an item of the same view type, so it has this
		// class's layout.
		View view = (convertView != null) ? convertView : createView(inflater, parent);
		// The tag marks which item a view shows now; when the view is recycled for another item,
		// isViewBound of this one turns false.
		view.setTag(this);
		mView = view;
		bindView(view);
		return view;
	}

	/**
	 * @return true while the remembered row view still shows this item
	 */
	protected boolean isViewBound()
	{
		// The tag is compared by identity: mView may since have been reused for another item.
		return mView != null && mView.getTag() == this;
	}

	/** Inflates a new row view. */
	protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

	/** Fills the row view with this item's values. */
	protected abstract void bindView(View view);
}

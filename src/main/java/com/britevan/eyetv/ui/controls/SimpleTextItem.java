package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.eyetv.R;

/**
 * Row with a caption and optional icons left and right (0 = no icon). The layout passed in must
 * hold the ids listitem_caption, listitem_icon_left and listitem_icon_right.
 */
public class SimpleTextItem extends ListItem
{
	/**
	 * The layout must hold listitem_caption, listitem_icon_left and listitem_icon_right; bindView
	 * fails without them.
	 */
	protected final int mLayoutId;
	protected int mLeftIconId;
	protected int mRightIconId;

	public SimpleTextItem(int layoutId, int id, String caption, int leftIconId, int rightIconId)
	{
		super(id, caption);
		mLayoutId = layoutId;
		mLeftIconId = leftIconId;
		mRightIconId = rightIconId;
	}

	/**
	 * Changes the right icon (0 = none); a row already shown is updated at once.
	 */
	public void changeRightIcon(int iconId)
	{
		mRightIconId = iconId;
		// The view is only touched while it still shows this item; otherwise the next bindView
		// shows the new icon.
		if (isViewBound())
			setIcon((ImageView) mView.findViewById(R.id.listitem_icon_right), mRightIconId);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		return inflater.inflate(mLayoutId, parent, false);
	}

	@Override
	protected void bindView(View view)
	{
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
		setIcon((ImageView) view.findViewById(R.id.listitem_icon_left), mLeftIconId);
		setIcon((ImageView) view.findViewById(R.id.listitem_icon_right), mRightIconId);
	}

	protected static void setIcon(ImageView icon, int iconId)
	{
		// Visibility is set in both cases, because a recycled view may have the icon hidden.
		if (iconId != 0)
		{
			icon.setImageResource(iconId);
			icon.setVisibility(View.VISIBLE);
		}
		else
		{
			icon.setVisibility(View.GONE);
		}
	}
}

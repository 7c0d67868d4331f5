package com.britevan.eyetv.ui.controls.flat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Flat UI settings row: optional icon, caption with an optional second line, a value on the
 * right and an optional arrow telling that the row opens something.
 */
public class FlatItemInfo extends ListItem
{
	protected final String mExtraInfo;
	protected final int mIconId;
	protected final String mSubText;
	protected final boolean mEnabled;
	protected final boolean mShowArrow;

	/**
	 * @param iconId left icon, 0 = none
	 * @param subText second line under the caption, hidden when empty
	 */
	public FlatItemInfo(int id, String caption, String extraInfo, int iconId, String subText, boolean enabled, boolean showArrow)
	{
		super(id, caption);
		mExtraInfo = extraInfo;
		mIconId = iconId;
		mSubText = subText;
		mEnabled = enabled;
		mShowArrow = showArrow;
	}

	@Override
	public boolean isEnabled()
	{
		return mEnabled;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		// Unlike ItemWithExtraInfo, no tiled background fix.
		return inflater.inflate(R.layout.listitem_flat_info, parent, false);
	}

	@Override
	protected void bindView(View view)
	{
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
		((TextView) view.findViewById(R.id.listitem_extra_info)).setText(mExtraInfo);

		TextView subText = (TextView) view.findViewById(R.id.listitem_description);
		subText.setText(mSubText);
		// A null or empty text hides the line, so the caption is not padded by an empty line.
		subText.setVisibility(mSubText != null && mSubText.length() > 0 ? View.VISIBLE : View.GONE);

		ImageView icon = (ImageView) view.findViewById(R.id.listitem_icon_left);
		// Same rule as SimpleTextItem.setIcon: 0 hides the icon; both states are set for recycled
		// views.
		if (mIconId != 0)
		{
			icon.setImageResource(mIconId);
			icon.setVisibility(View.VISIBLE);
		}
		else
		{
			icon.setVisibility(View.GONE);
		}
		// Set both ways, because a recycled view may come from a row with the other state.
		view.findViewById(R.id.listitem_arrow).setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
	}
}

/*
 * Builds a settings list row and picks which row class to use, then fills the row view. createView
 * runs only when ListItem.getView gets no recycled view, while bindView runs on every display.
 * Because of that, bindView sets every part of the row each time.
 */
package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.flat.FlatItemInfo;
import com.britevan.eyetv.utils.ListViewUtils;

/**
 * Settings row: optional icon, caption, a value on the right and an optional arrow telling that
 * the row opens something. createItem returns the flat variant when the flat UI is on.
 */
public class ItemWithExtraInfo extends ListItem
{
	protected final String mExtraInfo;
	protected final boolean mEnabled;
	protected final int mIconId;
	protected final boolean mShowArrow;

	public ItemWithExtraInfo(int id, String caption, String extraInfo, boolean enabled, int iconId, boolean showArrow)
	{
		super(id, caption);
		mExtraInfo = extraInfo;
		mEnabled = enabled;
		mIconId = iconId;
		mShowArrow = showArrow;
	}

	public static ListItem createItem(int id, String caption, String extraInfo, boolean enabled, boolean showArrow)
	{
		// Passes 0 as the icon, which setIcon later treats as no icon and hides.
		return createItem(id, caption, extraInfo, enabled, 0, showArrow);
	}

	/**
	 * @param iconId left icon, 0 = none
	 */
	public static ListItem createItem(int id, String caption, String extraInfo, boolean enabled, int iconId, boolean showArrow)
	{
		// The flat row gets an empty subtext, which FlatItemInfo hides. It keeps the same id, so
		// list click handlers see the same id in both UIs.
		if (Config.isFlatUiEnabled())
			return new FlatItemInfo(id, caption, extraInfo, iconId, "", enabled, showArrow);
		return new ItemWithExtraInfo(id, caption, extraInfo, enabled, iconId, showArrow);
	}

	@Override
	public boolean isEnabled()
	{
		// Replaces ListItem's constant true with the flag given at creation.
		return mEnabled;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		return ListViewUtils.fixBackgroundTiledMode(inflater.inflate(R.layout.listitem_extra_info, parent, false));
	}

	@Override
	protected void bindView(View view)
	{
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
		((TextView) view.findViewById(R.id.listitem_extra_info)).setText(mExtraInfo);
		// For 0, setIcon sets the icon view to GONE, so a recycled view from an iconed row does
		// not keep the old icon.
		SimpleTextItem.setIcon((ImageView) view.findViewById(R.id.listitem_icon_left), mIconId);
		// The arrow is set visible or gone on every bind, because a recycled view may still show
		// another item's arrow.
		view.findViewById(R.id.listitem_arrow).setVisibility(mShowArrow ? View.VISIBLE : View.GONE);
	}
}

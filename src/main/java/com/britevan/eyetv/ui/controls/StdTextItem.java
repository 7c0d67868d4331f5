package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevan.eyetv.R;

/**
 * Plain text row without id or icons (e.g. a "no data" row).
 */
public class StdTextItem extends ListItem
{
	public StdTextItem(String caption)
	{
		// All these rows have id 0, so getId cannot tell them apart.
		super(0, caption);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		return inflater.inflate(R.layout.listitem_std_text, parent, false);
	}

	@Override
	protected void bindView(View view)
	{
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
	}
}

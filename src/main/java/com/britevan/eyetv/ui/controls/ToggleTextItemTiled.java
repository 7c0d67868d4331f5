package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.ListViewUtils;

/**
 * Row with a caption and a check box on the tiled list background. The box only shows the state:
 * the row click is handled by the list, and the handler calls setChecked.
 */
public class ToggleTextItemTiled extends ListItem
{
	/**
	 * Unchecked until setChecked is called.
	 */
	protected boolean mChecked;

	public ToggleTextItemTiled(int id, String caption)
	{
		super(id, caption);
	}

	public boolean isChecked()
	{
		return mChecked;
	}

	/**
	 * A row already shown is updated at once.
	 */
	public void setChecked(boolean checked)
	{
		mChecked = checked;
		// The box is changed only while the view still shows this item; otherwise bindView shows
		// the state later.
		if (isViewBound())
			((CheckBox) mView.findViewById(R.id.listitem_checkbox)).setChecked(mChecked);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		return ListViewUtils.fixBackgroundTiledMode(inflater.inflate(R.layout.listitem_toggle_text_tiled, parent, false));
	}

	@Override
	protected void bindView(View view)
	{
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
		((CheckBox) view.findViewById(R.id.listitem_checkbox)).setChecked(mChecked);
	}
}

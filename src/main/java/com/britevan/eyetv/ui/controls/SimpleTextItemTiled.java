package com.britevan.eyetv.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.ListViewUtils;

/**
 * SimpleTextItem on the tiled list background; a row can show a busy indicator instead of its
 * right icon (used for "loading" rows).
 */
public class SimpleTextItemTiled extends SimpleTextItem
{
	protected final boolean mShowProgress;

	public SimpleTextItemTiled(int id, String caption, boolean showProgress, int leftIconId, int rightIconId)
	{
		super(R.layout.listitem_simple_text_tiled, id, caption, leftIconId, rightIconId);
		mShowProgress = showProgress;
	}

	public SimpleTextItemTiled(int id, String caption)
	{
		// No busy indicator and no icons.
		this(id, caption, false, 0, 0);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent)
	{
		// The tiled fix is applied only when the view is made.
		return ListViewUtils.fixBackgroundTiledMode(super.createView(inflater, parent));
	}

	@Override
	protected void bindView(View view)
	{
		super.bindView(view);
		// Set both ways for recycled views; the layout must hold listitem_progress.
		view.findViewById(R.id.listitem_progress).setVisibility(mShowProgress ? View.VISIBLE : View.GONE);
	}
}

/*
 * Adapts the caller's list of maps for a ListView and keeps a selected index beside it. The list
 * is held by reference, so rows follow the caller's changes once the view is refreshed. The
 * selection is a bare position, not an item, so it can point at a different row after the list
 * changes. setSelected does not redraw anything; the highlight moves only when getView runs again.
 */
package com.evmero.nettv.route;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevan.eyetv.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the device's Wi-Fi list (keys wifi_ssid, wifi_security): the SSID, its security and a
 * lock for secured networks; the selected row is highlighted. -1 means no row is selected.
 */
public class NetStreamAirWifiAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = Color.rgb(0xbb, 0xde, 0xfb);
	private final LayoutInflater mInflater;
	private final ArrayList<HashMap<String, String>> mData;
	private int mSelected = -1;

	public NetStreamAirWifiAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old state, so every field, the lock and the background below
		// must be set on each call.
		View row = convertView != null ? convertView
				: mInflater.inflate(R.layout.at_netstream_wifi_item, parent, false);
		HashMap<String, String> item = mData.get(position);
		String security = item.get("wifi_security");
		((TextView) row.findViewById(R.id.text_ssid)).setText(item.get("wifi_ssid"));
		((TextView) row.findViewById(R.id.text_security)).setText(security);
		// The constant-first comparison copes with a missing security value; such a row shows the
		// lock.
		row.findViewById(R.id.image_lock).setVisibility(
				"Open".equalsIgnoreCase(security) ? View.INVISIBLE : View.VISIBLE);
		row.setBackgroundColor(position == mSelected ? SELECTED_COLOR : Color.TRANSPARENT);
		return row;
	}

	public void setSelected(int position) {
		mSelected = position;
	}

	public int getSelected() {
		return mSelected;
	}

	/** The selected row's data, or null when none is selected. */
	public HashMap<String, String> getSelectedItem() {
		// Guards against a stale index, for example selection 5 after the list shrinks to 3 rows
		// returns null.
		return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : null;
	}

	public void initSelected() {
		mSelected = -1;
	}
}

package com.evmero.nettv.route;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.britevan.eyetv.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of WifiListActivity's network list. The selected row opens its credential area: a password
 * field for WPA-style networks, or four WEP keys with their type (0 ASCII, 1 HEX) and the default
 * key for WEP networks. What is typed there is kept here (getPassword, getWifi_item_keyValues) and
 * cleared when another row is selected. The connect button is enabled while a row is selected.
 */
public class WifiAdapter extends SimpleAdapter {
	private static final int SELECTED_COLOR = Color.rgb(0xbb, 0xde, 0xfb);
	private static final int[] WEP_KEY_IDS = { R.id.et_wep_key1, R.id.et_wep_key2, R.id.et_wep_key3, R.id.et_wep_key4 };
	private static final int[] WEP_TYPE_IDS = { R.id.sp_wep_key1, R.id.sp_wep_key2, R.id.sp_wep_key3, R.id.sp_wep_key4 };

	/**
	 * The same list SimpleAdapter binds, so positions here match its rows.
	 */
	private final ArrayList<HashMap<String, String>> mData;
	private int mSelected = -1;
	private Button mConnectedButton;
	private String mPassword = "";
	/**
	 * Credentials of the selected row only. setSelected resets them when a different row is
	 * chosen.
	 */
	private final String[] mWepKeys = { "", "", "", "" };
	private final int[] mWepTypes = { 0, 0, 0, 0 };
	private int mDefaultKey = 0;

	public WifiAdapter(Context context, ArrayList<HashMap<String, String>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// SimpleAdapter binds the from/to fields. Everything after this is set on every call
		// because views are recycled between rows.
		View row = super.getView(position, convertView, parent);
		String security = mData.get(position).get("wifi_security");
		boolean open = "Open".equalsIgnoreCase(security);
		// A null security is neither open nor WEP, so it gets the password field. Any value
		// containing "WEP", in any case, gets the key area.
		boolean wep = security != null && security.toUpperCase().contains("WEP");
		boolean selected = position == mSelected;
		row.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
		row.findViewById(R.id.image_lock).setVisibility(open ? View.INVISIBLE : View.VISIBLE);
		// At most one credential area is visible, and none for an open network.
		row.findViewById(R.id.layout_wifi_item_bottom).setVisibility(selected && !open && !wep ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.layout_wifi_item_key).setVisibility(selected && wep ? View.VISIBLE : View.GONE);

		// Runs for every row: unselected rows only lose the previous row's watcher.
		bindText((EditText) row.findViewById(R.id.edit_pwd), selected, -1);
		for (int i = 0; i < 4; i++) {
			bindText((EditText) row.findViewById(WEP_KEY_IDS[i]), selected, i);
			bindSpinner((Spinner) row.findViewById(WEP_TYPE_IDS[i]), selected, i);
		}
		bindSpinner((Spinner) row.findViewById(R.id.apcli_default_key), selected, -1);
		return row;
	}

	/** The signal is not known for the device's networks; no image then. */
	@Override
	public void setViewImage(ImageView v, String value) {
		// Skips SimpleAdapter, which would read "" as an image resource id or URI.
		if (value == null || value.length() == 0) {
			v.setImageDrawable(null);
		} else {
			super.setViewImage(v, value);
		}
	}

	/** Shows the kept text in the selected row and keeps what is typed there (key -1: password). */
	private void bindText(EditText edit, boolean selected, final int key) {
		// The watcher is stored in the view's tag under R.id.edit_pwd for all five fields. A
		// recycled field still carries the watcher of the row it last showed. Without removing it,
		// typing would overwrite the wrong kept value.
		TextWatcher old = (TextWatcher) edit.getTag(R.id.edit_pwd);
		if (old != null) {
			edit.removeTextChangedListener(old);
			edit.setTag(R.id.edit_pwd, null);
		}
		if (!selected) {
			return;
		}
		String text = key < 0 ? mPassword : mWepKeys[key];
		// Set only when different, so redraws do not reset the cursor. This happens before the new
		// watcher is added, so it is not stored back.
		if (!text.equals(edit.getText().toString())) {
			edit.setText(text);
		}
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (key < 0) {
					mPassword = s.toString();
				} else {
					mWepKeys[key] = s.toString();
				}
			}
		};
		edit.addTextChangedListener(watcher);
		edit.setTag(R.id.edit_pwd, watcher);
	}

	/** Same for the key type spinners (key 0..3) and the default key spinner (key -1). */
	private void bindSpinner(Spinner spinner, boolean selected, final int key) {
		// Cleared first so restoring the selection on a recycled spinner is not recorded against
		// the previous row's key.
		spinner.setOnItemSelectedListener(null);
		if (!selected) {
			return;
		}
		// Key type positions: 0 ASCII, 1 HEX. Default key positions: 0..3.
		spinner.setSelection(key < 0 ? mDefaultKey : mWepTypes[key], false);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (key < 0) {
					mDefaultKey = position;
				} else {
					mWepTypes[key] = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setMConnectedButton(Button button) {
		mConnectedButton = button;
		// button must not be null. Connect is enabled only while a row is selected.
		mConnectedButton.setEnabled(mSelected >= 0);
	}

	/** Selects a row; selecting another row clears the credentials typed so far. */
	public void setSelected(int position) {
		// Re-selecting the same row keeps what was typed. setSelected(-1) clears the credentials
		// and disables connect.
		if (position != mSelected) {
			mPassword = "";
			for (int i = 0; i < 4; i++) {
				mWepKeys[i] = "";
				mWepTypes[i] = 0;
			}
			mDefaultKey = 0;
		}
		mSelected = position;
		if (mConnectedButton != null) {
			mConnectedButton.setEnabled(mSelected >= 0);
		}
	}

	public int getSelected() {
		return mSelected;
	}

	public HashMap<String, String> getSelectedItem() {
		return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : null;
	}

	public String getPassword() {
		return mPassword;
	}

	/**
	 * The WEP keys as JSON: apcli_default_key (0-based), apcli_key1..4 and apcli_key1type..4type.
	 */
	public String getWifi_item_keyValues() {
		JSONObject json = new JSONObject();
		try {
			// For example, with nothing typed and the second key as default:
			// {"apcli_default_key":1,"apcli_key1":"","apcli_key1type":0,…} through key4.
			json.put("apcli_default_key", mDefaultKey);
			for (int i = 0; i < 4; i++) {
				json.put("apcli_key" + (i + 1), mWepKeys[i]);
				json.put("apcli_key" + (i + 1) + "type", mWepTypes[i]);
			}
		} catch (JSONException e) {
			// not thrown for these values
		}
		return json.toString();
	}
}

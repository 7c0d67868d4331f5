/*
 * Offers two linked spinners for choosing a Unicable system: manufacturers from the settings'
 * static list and the products of the selected manufacturer, each list starting with an 'other'
 * entry at position 0. The constructor fills both with the given names preselected; after that, a
 * manufacturer picked by the user rebuilds the product list. The getters turn the selections back
 * into names, with 'other' giving an empty string.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Netstream4SatSettings;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.UIUtils;

import java.util.Vector;

public class UnicableManufacturerProductPopup extends BasePopup {
	/**
	 * Set on the first touch of the manufacturer spinner, so selection events from the initial
	 * setup do not rebuild the product list and drop the preselected product.
	 */
	protected boolean mAllowChange = false;
	protected Spinner mManufacturerList;
	protected Spinner mProductList;

	public UnicableManufacturerProductPopup(Activity activity, String unicableManufacturer, String unicableProduct) {
		super(activity);

		mDialogBuilder.setTitle(activity.getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_system_change));

		View view = mLayoutInflater.inflate(Config.isTabletMode() ? R.layout.popup_unicable_manufacturer_product_tablet : R.layout.popup_unicable_manufacturer_product_phone, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);
		
		mManufacturerList = (Spinner) view.findViewById(R.id.manufacturer_list);
		mProductList = (Spinner) view.findViewById(R.id.product_list);
		
		updateManufacturer(unicableManufacturer, unicableProduct);

		mManufacturerList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAllowChange = true;
				return false;
			}
		});

		mManufacturerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int index, long id) {
				if (mAllowChange) {
					String name = "";

					// Position 0 is 'other', which is passed on as an empty manufacturer name.
					if(index > 0) {
						name = (String)mManufacturerList.getAdapter().getItem(index);
					}

					// Passes an empty product name so no earlier product stays selected; 'other'
					// is chosen unless a product's name is itself empty.
					updateProducts(name, "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});		
	}
	
	protected void updateManufacturer(String unicableManufacturer, String unicableProduct) {
		ArrayAdapter<String> items = UIUtils.getSpinnerAdapter(mActivity);

		items.add(mActivity.getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_system_manufacturer_other));
		
		int selection = 0;
		int index = 0;

		// Manufacturer n sits at position n+1; a null or unmatched name keeps 'other' selected,
		// and the last case-insensitive match wins.
		for(Netstream4SatSettings.UnicableManufacturer manufacturer : Netstream4SatSettings.UnicableManufacturerList) {
			items.add(manufacturer.name);
			
			if(unicableManufacturer != null && unicableManufacturer.equalsIgnoreCase(manufacturer.name)) {
				selection = index + 1;
			}
			index++;
		}

		mManufacturerList.setAdapter(items);
		mManufacturerList.setSelection(selection);
		
		updateProducts(unicableManufacturer, unicableProduct);
	}
	
	protected void updateProducts(String unicableManufacturer, String unicableProduct) {
		ArrayAdapter<String> items = UIUtils.getSpinnerAdapter(mActivity);

		items.add(mActivity.getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_system_product_other));
		
		int selection = 0;
		
		Vector<Netstream4SatSettings.UnicableProduct> products = Netstream4SatSettings.getUnicableProductsForManufacturer(unicableManufacturer);
		
		// When the lookup returns null, the list holds only the 'other' entry.
		if(products != null) {
			for(int index = 0; index < products.size(); index++) {
				Netstream4SatSettings.UnicableProduct product = products.get(index);
				items.add(product.name);		

				// unicableProduct must not be null here, since equalsIgnoreCase is called on it.
				if(unicableProduct.equalsIgnoreCase(product.name)) {
					selection = index + 1;
				}
			}
		}
		
		mProductList.setAdapter(items);
		mProductList.setSelection(selection);
		// Products can only be picked once a real manufacturer, not 'other', is selected.
		mProductList.setEnabled(mManufacturerList.getSelectedItemPosition() > 0);
	}
	
	public String getUnicableManufacturer() {
		int curManufacturer = mManufacturerList.getSelectedItemPosition();

		// Positions 0 ('other') and -1 (no selection) both return the empty string;
		// getUnicableProduct below follows the same rule.
		if(curManufacturer > 0) {
			return (String)mManufacturerList.getAdapter().getItem(curManufacturer);
		} else {
			return "";
		}
	}

	public String getUnicableProduct() {
		int curProduct = mProductList.getSelectedItemPosition();

		if(curProduct > 0) {
			return (String)mProductList.getAdapter().getItem(curProduct);
		} else {
			return "";
		}
	}
}

package com.britevan.eyetv.utils;

import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItem;

import java.util.List;
import java.util.Vector;

/**
 * Utilities to manipulate my list items and views.
 */
public class ListViewUtils {

    /**
     * Sets the height of the ListView to allow
     * to embed it into a ScrollView
     * @param allItemsHaveSameHeight - may be true, if all items have the same height.
     */
    public static void setListViewHeightBasedOnChildren(ListView myListView, boolean allItemsHaveSameHeight) {
        ListAdapter listAdapter = myListView.getAdapter();
        // If there is no adapter, the height is left unchanged.
        if (listAdapter != null) {

            final int itemCount = listAdapter.getCount();
            int totalListHeight = 0;
            for (int i = 0; i < itemCount ; i++) {
                // Each row is inflated without a convertView just to measure it. This costs one
                // view per item and is meant for short lists.
                View listItem = listAdapter.getView(i, null, myListView);
                // A MeasureSpec of 0 means UNSPECIFIED, so each row reports its natural height
                // rather than one limited by the list width.
                listItem.measure(0, 0);
                final int itemHeight = listItem.getMeasuredHeight();
                if (allItemsHaveSameHeight) {
                    // My item sizes do not change. I can use the size of the first item for all items
                    totalListHeight += (itemCount * itemHeight);
                    break;
                } else {
                    // The exact size for special items is calculated.
                    totalListHeight += itemHeight;
                }
            }

            int totalDividerHeight = 0;
            // There are dividers only between items, so n items have n - 1 dividers.
            if (itemCount > 1) {
                final int dividerHeight = myListView.getDividerHeight();
                totalDividerHeight = dividerHeight * ( itemCount -  1);
            }
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            // Padding is added because the measured rows exclude the list's own padding.
            params.height = totalListHeight + totalDividerHeight + myListView.getPaddingTop() + myListView.getPaddingBottom();
            myListView.setLayoutParams(params);
        }

    }

    /**
     * Replaces the state list background of the view.
     * The normal background is set in the tile mode.
     */
    public static View fixBackgroundTiledMode(View listview) {
        if (listview != null) {
            final Drawable bg = listview.getBackground();
            // Only StateListDrawable backgrounds are replaced. Any other background is kept as it
            // is.
            if (bg != null && bg instanceof StateListDrawable ) {
                final Resources res = listview.getResources();

                final Drawable pressed = res.getDrawable(R.drawable.listitem_background_selected);
                Drawable normal = res.getDrawable(R.drawable.listitem_monotone_background_normal);
                Drawable selected = res.getDrawable(R.drawable.listitem_monotone_background_hover);
                if (normal != null && normal instanceof BitmapDrawable) {
                    final BitmapDrawable bmp = (BitmapDrawable) normal;
                    // mutate() is called before the tile mode is set, so the repeat does not leak
                    // into other users of the same resource.
                    bmp.mutate(); // makes the drawable state independent
                    bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
                // I use the same drawable for selected and activated.
                states.addState(new int[] {android.R.attr.state_selected, android.R.attr.state_enabled}, selected);
                states.addState(new int[] {android.R.attr.state_activated, android.R.attr.state_enabled}, selected);
                // The catch-all normal state must be added last, or it would hide the pressed,
                // selected and activated entries.
                states.addState(new int[] { }, normal);

                UIUtils.setBackground(listview, states);
            }
        }
        return listview;
    }

    /**
     * Changes the over scroll effect.
     * Uses "if content scrolls" if the setting was "always".
     */
    public static ListView updateOverScrollMode(ListView listview) {
        boolean updateMode = false;
        if (listview != null) {
            final int mode = listview.getOverScrollMode();
            // Only the ALWAYS setting is changed. NEVER and IF_CONTENT_SCROLLS are kept.
            updateMode = (mode == View.OVER_SCROLL_ALWAYS);
            if (updateMode) {
                listview.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            }
        }
        return listview;
    }
    public static View updateOverScrollMode(View listViewHolder) {
        // The holder is expected to contain a ListView with the id stdlist. Otherwise the call
        // gets null and makes no change.
        updateOverScrollMode((ListView) listViewHolder.findViewById(R.id.stdlist));
        return listViewHolder;
    }

    /**
     * Updates the view types in the Vector of ListItem objects.
     * Creates a vector of classes used as lookup table to extract the view types
     * of the listview based on the runtime class object.
     * @return The number of view types, which is the size of the vector
     */
    public static int updateViewTypes(List<? extends ListItem> items) {
        if (items != null && items.size() > 0) {
            final Vector<Class<?>> classes = new Vector<Class<?>>();
            for (int i = 0; i < items.size(); i++) {
                final ListItem item = items.get(i);
                final Class<?> clazz = item.getClass();
                // The view type is the index of the item's class in first-seen order. For example,
                // with the classes A, B, A, C, the types are 0, 1, 0 and 2, and the method returns
                // 3.
                int itemViewType = classes.indexOf(clazz);
                if (itemViewType < 0) {
                    itemViewType = classes.size();
                    classes.add(clazz);
                }
                item.setItemViewType(itemViewType);
            }
            return classes.size();
        }
        // An empty or null list still reports one view type, because an adapter needs at least
        // one.
        return 1;
    }

    /**
     * Changes the view of a simple text item with an indicator icon
     * @param items - All items in the list
     * @param checkedItem - The item which has to display the check mark
     */
    public static void updateCheckMarks(List<? extends ListItem> items, ListItem checkedItem) {
        if (items != null) {
            for (ListItem i : items) {
                if (i != null && i instanceof SimpleTextItem) {
                    ((SimpleTextItem)i).changeRightIcon(i == checkedItem ? R.drawable.tablecheckmark_sel : 0);
                }
            }
        }
    }
}

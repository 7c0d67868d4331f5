/*
 * Shows a popup whose contents, inflated from a layout id, are placed inside the popup_bubble
 * frame, whose background is a layer drawable. Before each show, calcTrianglePosition measures the
 * anchor's center against the visible display frame, and moveTriangle shifts layers 1 and 2 by
 * that offset and sets their alpha from gravity and mShowTriangle. Key events on the contents are
 * passed to the optional listener. The add, remove and lookup helpers act on the contents only
 * when they are a ViewGroup.
 */
package com.britevan.eyetv.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.ListViewUtils;

public class PopupBubble extends PopupView implements View.OnKeyListener {
    /**
     * Background of the popup_bubble root; moveTriangle moves and fades layers 1 and 2.
     */
    protected final LayerDrawable mDrawable;
    protected final View mContents;
    protected View.OnKeyListener mKeyListener;

    public PopupBubble(Context context,
            View anchor, int popupContextId,
            PopupWindow.OnDismissListener dismissListener, int gravity) {
        // Passes no key listener, so onKey only returns false.
        this(context, anchor, popupContextId, dismissListener, null, gravity);
    }

    public PopupBubble(Context context,
            View anchor, int popupContextId,
            PopupWindow.OnDismissListener dismissListener,
            View.OnKeyListener keyListener, int gravity) {

        super(context, anchor, dismissListener, gravity);
        setContentView(R.layout.popup_bubble);
        // The cast needs the root's background to be a LayerDrawable with at least three layers.
        mDrawable = (LayerDrawable) getContentView().getBackground();
        mContents = createView(popupContextId);
        mGravity = gravity;
        ((ViewGroup) getContentView()).addView(mContents);
        mContents.setOnKeyListener(this);
        mKeyListener = keyListener;
    }

    @Override
    public void show(int xoff, int yoff) {
        // Recomputed on every show, so the offset follows the anchor's current position.
        moveTriangle(calcTrianglePosition());
        super.show(xoff, yoff);
    }

    private void moveTriangle(int offset) {
        // Each layer is fully shown or hidden. Layer 1 is hidden for TOP gravity, layer 2 for
        // BOTTOM, and both when mShowTriangle is false.
        mDrawable.getDrawable(1)
                .setAlpha((Gravity.TOP != mGravity) && mShowTriangle ? 255 : 0);
        mDrawable.getDrawable(2)
                .setAlpha((Gravity.BOTTOM != mGravity) && mShowTriangle ? 255 : 0);
        // Only the left inset is set, to the same offset for both layers.
        mDrawable.setLayerInset(1,
                offset, 0, 0, 0);
        mDrawable.setLayerInset(2,
                offset, 0, 0, 0);
    }

    private int calcTrianglePosition() {
        Rect rectAnchor = new Rect();
        mAnchor.getGlobalVisibleRect(rectAnchor);
        Rect displayFrame = new Rect();
        mContents.getWindowVisibleDisplayFrame(displayFrame);
        int popupWidth = getWidthPopup();
        // Anchor center in window x coordinates; the space on each side is measured from it.
        int leftWidthAvailable = rectAnchor.left + rectAnchor.width() / 2;
        int rightWidthAvailable = displayFrame.width()
                - (rectAnchor.left + rectAnchor.width() / 2);
        int leftPopupPosition = leftWidthAvailable - popupWidth / 2;
        int rightPopupPosition = rightWidthAvailable - popupWidth / 2;
        int offset;

        // Example: popup width 400 and anchor center 150 give leftPopupPosition -50, trianglePos
        // 50 and offset -100.
        if (leftPopupPosition < 0) {
            int trianglePos = popupWidth / 2 - leftWidthAvailable;
            offset = -trianglePos * 2;
        } else if (rightPopupPosition < 0) {
            int trianglePos = leftWidthAvailable
                    - (displayFrame.width() - popupWidth / 2);
            offset = trianglePos * 2;
        } else {
            offset = 0;
        }
        return offset;
    }

    protected boolean isViewGroup() {
        return mContents instanceof ViewGroup;
    }

    protected View createView(int resId) {
        // Inflated against the content view for layout params only; the view returned by
        // ListViewUtils.updateOverScrollMode is the one the constructor attaches.
        return ListViewUtils.updateOverScrollMode(
                mInflater.inflate(resId, (ViewGroup) getContentView(), false));
    }

    protected void addView(View child) {
        if (isViewGroup()) {
            ((ViewGroup) mContents).addView(child);
        }
    }

    protected void removeView(View child) {
        if (isViewGroup()) {
            ((ViewGroup) mContents).removeView(child);
        }
    }

    protected void removeAllViews() {
        if (isViewGroup()) {
            ((ViewGroup) mContents).removeAllViews();
        }
    }

    protected int getChildCount() {
        // Contents that are not a group count as one child.
        return isViewGroup() ? ((ViewGroup) mContents).getChildCount() : 1;
    }

    protected View findViewWithTag(int id) {
        // findViewWithTag compares with equals, so the boxed Integer matches only views tagged
        // with an equal Integer.
        return isViewGroup() ? ((ViewGroup) mContents).findViewWithTag(id)
                : null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The listener's result is ignored and false is always returned, so the event still
        // reaches default handling.
        if (mKeyListener != null) {
            mKeyListener.onKey(v, keyCode, event);
        }
        return false;
    }
}

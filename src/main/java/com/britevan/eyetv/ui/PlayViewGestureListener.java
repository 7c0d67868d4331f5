/*
 * Turns raw touches into single and double taps for the play view: the owner passes each
 * MotionEvent to onTouchEvent, the wrapped GestureDetector calls back into this listener, and the
 * listener forwards the taps to the handler.
 */
package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    protected GestureDetector mGestureDetector;
    protected PlayViewGestureListenerInterface mHandler;

    public PlayViewGestureListener( Activity activity, PlayViewGestureListenerInterface handler ) {
        mHandler = handler;
        mGestureDetector = new GestureDetector( activity, this);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // process the event
        mHandler.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mHandler.onDoubleTap();
        return true;
    }

    public interface PlayViewGestureListenerInterface {
        void onSingleTap();
        void onDoubleTap();
    }
}

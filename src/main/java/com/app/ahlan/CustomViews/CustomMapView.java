/*
 * Keeps a map's touch gestures from being taken over by its parent. Each press asks the parent to
 * stop intercepting, each release lets it intercept again, and every event then passes on to
 * MapView's normal handling.
 */
package com.app.ahlan.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Without this, a scrolling parent could intercept a drag and the map would stop
            // panning partway through the gesture.
            case MotionEvent.ACTION_DOWN:
                System.out.println("locked");
                this.
                        getParent().
                        requestDisallowInterceptTouchEvent(true);
                break;

            // Releasing on lift restores normal parent scrolling for the next gesture.
            case MotionEvent.ACTION_UP:
                System.out.println("unlocked");
                // Allow the parent to intercept touch events.
                this
                        .getParent()
                        .requestDisallowInterceptTouchEvent(false);

                break;
        }

        // Handle MapView's touch events.
        return super.dispatchTouchEvent(ev);
    }
}

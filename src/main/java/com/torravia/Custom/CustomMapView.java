/*
 * Map view that takes touch gestures away from its scrolling parent while a finger is down, so
 * dragging pans the map instead of scrolling the container around it.
 */
package com.torravia.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

public class CustomMapView extends MapView {

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN :
                // Disallow the parent to intercept touch events.
                System.out.println("locked");
                // From this press until ACTION_UP, the parent must pass every event through to the
                // map.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow the parent to intercept touch events.
                System.out.println("unlocked");

                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:

        }
        // Every event, including down and up, still reaches MapView for normal map handling.
        return super.dispatchTouchEvent(event);
    }
}

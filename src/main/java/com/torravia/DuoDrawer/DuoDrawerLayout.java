/*
 * Lays a menu view behind a content view and animates the content sideways and smaller to reveal
 * the menu. onFinishInflate sorts the children into menu and content. openDrawer and closeDrawer
 * set mOpen and start a 250 ms animation from the current slide to 1 or 0. Each frame of that
 * animation moves and scales the content and reports the slide to the listener. While mOpen is
 * true, touches on the content are taken from its children, and a finished tap closes the drawer.
 */
package com.torravia.DuoDrawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/**
 * Holds the menu (its DuoMenuView child, behind) and the content (its other child, in front).
 * Opening slides the content aside, a little smaller, to show the menu; closing slides it back.
 * A tap on the content while open closes the drawer.
 */
public class DuoDrawerLayout extends RelativeLayout {

    private static final float CONTENT_OFFSET = 0.7f;
    private static final float CONTENT_SCALE = 0.8f;

    private View mMenuView;
    private View mContentView;
    private DrawerLayout.DrawerListener mDrawerListener;
    /**
     * The target state. It is set before the animation starts, so it flips at once while mSlide is
     * still moving.
     */
    private boolean mOpen;
    /**
     * Current slide fraction, from 0 (closed) to 1 (open). Each new animation starts from this
     * value, so reversing midway continues from where the content is.
     */
    private float mSlide;
    private ValueAnimator mAnimator;
    private final Rect mContentRect = new Rect();

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child that is not a DuoMenuView becomes the content, so with several such children
        // the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DuoMenuView) {
                mMenuView = child;
            } else {
                mContentView = child;
            }
        }
        if (mContentView.getBackground() == null) {
            mContentView.setBackgroundColor(Color.WHITE);
        }
        // Taps on the content never fall through to the menu lying behind it.
        mContentView.setClickable(true);
        // Put on top of the menu in drawing and touch order, so it covers the menu while the
        // drawer is closed.
        bringChildToFront(mContentView);
    }

    public View getMenuView() {
        return mMenuView;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerListener = listener;
    }

    public boolean isDrawerOpen() {
        return mOpen;
    }

    public void openDrawer() {
        mOpen = true;
        slideTo(1f);
    }

    public void closeDrawer() {
        mOpen = false;
        slideTo(0f);
    }

    private void slideTo(final float target) {
        // Cancelling the running animation stops its frames from competing with the new one;
        // mSlide keeps the value it last reached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSlide, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applySlide((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
        // The listener hears "opened" or "closed" as the animation starts, not when it ends.
        if (mDrawerListener != null) {
            if (target == 1f) {
                mDrawerListener.onDrawerOpened(mMenuView);
            } else {
                mDrawerListener.onDrawerClosed(mMenuView);
            }
        }
    }

    private void applySlide(float slide) {
        mSlide = slide;
        // The menu is on the start side, so the content moves toward the end side.
        float direction = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -1f : 1f;
        // On a 1000 px wide layout at slide 0.5, the content moves 350 px and scales to 0.9. Fully
        // open, it moves 700 px at scale 0.8.
        mContentView.setTranslationX(direction * getWidth() * CONTENT_OFFSET * slide);
        float scale = 1f - (1f - CONTENT_SCALE) * slide;
        mContentView.setScaleX(scale);
        mContentView.setScaleY(scale);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerSlide(mMenuView, slide);
        }
    }

    private boolean isOnContent(MotionEvent ev) {
        mContentView.getHitRect(mContentRect);
        return mContentRect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the whole gesture keeps the content's own buttons from reacting while the menu is
        // shown.
        if (mOpen && isOnContent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mOpen && isOnContent(ev)) {
            // Only the finger lifting closes the drawer. Down and move events are still consumed
            // so that the gesture goes on to reach the up event.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeDrawer();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}

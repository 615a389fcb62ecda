/*
 * Connects a Toolbar's navigation button to a DuoDrawerLayout. The button toggles the drawer, a
 * DrawerArrowDrawable follows the slide fraction, and the accessibility description names the
 * action the next tap will take. It gets the slide and open/closed callbacks only once it is
 * passed to the layout's setDrawerListener, and syncState must be called to install the icon and
 * the click handler.
 */
package com.torravia.DuoDrawer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's navigation button of a DuoDrawerLayout: it opens or closes the drawer, and its
 * arrow follows the drawer's slide.
 */
public class DuoDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity mActivity;
    private final DuoDrawerLayout mDrawerLayout;
    private final Toolbar mToolbar;
    private final int mOpenDrawerContentDescRes;
    private final int mCloseDrawerContentDescRes;
    private final DrawerArrowDrawable mArrow;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout drawerLayout, Toolbar toolbar,
                           @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
        mOpenDrawerContentDescRes = openDrawerContentDescRes;
        mCloseDrawerContentDescRes = closeDrawerContentDescRes;
        mArrow = new DrawerArrowDrawable(toolbar.getContext());
    }

    public void syncState() {
        // Sets the arrow straight to its end state, without animation, which suits a layout that
        // may already be open.
        mArrow.setProgress(mDrawerLayout.isDrawerOpen() ? 1f : 0f);
        mToolbar.setNavigationIcon(mArrow);
        updateDescription();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the layout's state at tap time, so a tap during an animation reverses it.
                if (mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                } else {
                    mDrawerLayout.openDrawer();
                }
            }
        });
    }

    private void updateDescription() {
        // Describes the next action: an open drawer gets the "close" text, a closed one the "open"
        // text.
        mToolbar.setNavigationContentDescription(mActivity.getString(
                mDrawerLayout.isDrawerOpen() ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes));
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Progress 0 draws the three-line icon and 1 the arrow, so the icon morphs along with the
        // content.
        mArrow.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}

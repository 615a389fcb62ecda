/*
 * Walks the app from its launch screen as a device would, keeping its own stack of built
 * activities. Each pass sleeps briefly and runs the main looper for 500 ms of its clock. It then
 * either builds and pushes the activity the top one started, or pops a finishing top and, if that
 * one was started for result, hands its result to the activity now on top. The requests deque
 * moves in step with the stack, one entry for each activity above the bottom one.
 */
package com.torravia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravia.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import apiserver.ApiServer;

/**
 * The start command (README): starts the API server stand-in, launches SplashActivity as the
 * launcher would, follows the screens it opens until one stays, then prints that screen's visible
 * texts and saves it as target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Deque<Activity> stack = new ArrayDeque<>();
        Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // quiet goes back to 0 on every push or pop, so the loop ends only after 12 passes in a
        // row with no change: about 1.2 s of real sleep and 6 s of looper time.
        for (int quiet = 0; quiet < 12 && !stack.isEmpty(); quiet++) {
            // The real sleep lets work on other threads post its replies before the looper runs
            // them.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Activity top = stack.peek();
            ShadowActivity shadow = shadowOf(top);
            // getNextStartedActivity takes the intent off the shadow's queue, so each start is
            // followed only once.
            Intent next = shadow.getNextStartedActivity();
            // An intent with no component names no class to build, so it is consumed here and not
            // followed.
            if (next != null && next.getComponent() != null) {
                ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
                // A plain startActivity leaves no for-result record; the request code -1 given
                // here makes the pop branch skip handing back a result.
                requests.push(forResult != null ? forResult : new ShadowActivity.IntentForResult(next, -1, null));
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup().get());
                quiet = 0;
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                ShadowActivity.IntentForResult request = requests.pop();
                if (request.requestCode >= 0)
                    shadowOf(stack.peek()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                quiet = 0;
            } else if (top.isFinishing()) {
                stack.pop();
            }
        }
        Activity screen = stack.peek();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Depth first: a view that is not shown hides its whole subtree, and a TextView with empty
     * text prints its hint instead, so empty input fields still show up.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}

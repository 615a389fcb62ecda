/*
 * Shows a full-screen pager of images and videos fetched from the server, with one dot per item
 * marking the current page. onCreate starts a five-second timer and a Skip button, and either one
 * closes the screen. If the device is online, a progress dialog appears and a POST carrying the
 * stored token is queued; the response listener replaces mediaItems, builds the adapter and builds
 * the dots. The page-change listener later uses mediaItems, dots and the adapter's views at the
 * same positions to swap the active dot and to pause or start videos.
 */
package com.torravia.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.CustomAdapter.ViewPagerVideoOrImagesAdapter;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.models.VideoImage;
import com.torravia.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewVideoOrImageActivity extends BaseActivity {
    TextView skip;

    ViewPager viewPager;

    LinearLayout sliderDotspanel;
    /**
     * Filled only after a successful response, with one dot per entry of mediaItems, so dots[i]
     * matches pager page i.
     */
    private ImageView[] dots;

    ViewPagerVideoOrImagesAdapter viewPagerVideoOrImagesAdapter;

    /**
     * Starts empty and is swapped for the parsed list in onResponse, so the adapter and the page
     * listener both see the list from the latest response.
     */
    ArrayList<VideoImage> mediaItems = new ArrayList<>();
    ProgressDialog progressDialog;
    UniversalVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_video_or_image);
        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        sliderDotspanel = findViewById(R.id.SliderDots);


        // The total is 5000 ms with 1000 ms ticks, but onTick does nothing, so only onFinish
        // matters: the screen closes five seconds after creation even if a video is still playing
        // or the request has not returned.
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
               finish();
            }

        }.start();  // this method will start the count down timer.


        // When offline, only an error dialog is shown and the pager stays empty until the timer or
        // Skip closes the screen.
        if (Utility.isConnectingToInternet(ViewVideoOrImageActivity.this)) {
            progressDialog=new ProgressDialog();
            // Shown before the request is queued so that both the success and the error listener
            // have a dialog to dismiss.
            progressDialog.show(getFragmentManager(), "dasdffdf");

            // The token form field is added by the getParams override below, and the body is
            // parsed only after Utility.checkRequestStatus accepts it.
            final StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_splash_contents", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mediaItems.clear();
                    try {

                        Log.d("sixwwwww",response);
                        if (Utility.checkRequestStatus(response)) {
                            final JSONObject Main = new JSONObject(response);


                            // The "media" array becomes a new list that replaces mediaItems rather than
                            // filling the old one.
                            mediaItems = new Gson().fromJson(Main.optJSONArray("media").toString(), new TypeToken<ArrayList<VideoImage>>() {
                            }.getType());

                            // The adapter and the dots are built only for a non-empty list; an
                            // empty list takes the branch below instead.
                            if (mediaItems.size() > 0) {

                                viewPagerVideoOrImagesAdapter = new ViewPagerVideoOrImagesAdapter(ViewVideoOrImageActivity.this, mediaItems);
                                viewPager.setAdapter(viewPagerVideoOrImagesAdapter);

                                // One dot per item. onPageSelected indexes dots by the same
                                // positions as mediaItems.
                                dots = new ImageView[mediaItems.size()];

                                for (int i = 0; i < mediaItems.size(); i++) {
                                    dots[i] = new ImageView(ViewVideoOrImageActivity.this);
                                    dots[i].setImageResource(R.drawable.non_active_dot);

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );

                                    // Margins are in pixels, giving 8 px on the left and right of
                                    // each dot and none above or below.
                                    params.setMargins(8, 0, 8, 0);

                                    sliderDotspanel.addView(dots[i], params);

                                }

                                // The pager opens on page 0, so the first dot starts active
                                // without waiting for onPageSelected.
                                dots[0].setImageResource(R.drawable.active_dot);


                            }
                            // An empty media array shows the no-result toast and closes the screen
                            // at once.
                            if (mediaItems.size() < 1) {
                                Utility.showToast(R.string.no_result, false);
                                finish();


                            }

                            // isAdded guards the dismiss so it runs only while the dialog fragment
                            // is attached.
                            if (progressDialog.isAdded())
                                progressDialog.dismiss();

                        } else {

                            Utility.showToast(getResources().getString(R.string.Session), false);



                        }

                    }//try
                    catch (JSONException e) {
                        e.printStackTrace();

                    }


                    // Runs after the try/catch, so the dialog is also closed when parsing throws a
                    // JSONException.
                    progressDialog.dismiss();

                }//response string
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any network or HTTP failure, the dialog is closed and a connection-error
                    // toast is shown; the pager stays empty.
                    progressDialog.dismiss();

                    error.printStackTrace();

                    Utility.showToast(R.string.connection_error, false);


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();

                    // Sends the token saved in preferences under "token" as a POST form field.
                    params.put("token", Utility.getStringFromPref(ViewVideoOrImageActivity.this, "token"));

                    return params;
                }
            };


            App.getInstance().addToRequestQueue(request);
        } else Utility.showErrorDialog(ViewVideoOrImageActivity.this, getString(R.string.no_internet));


        // Registered whether or not a request was sent; it relies on dots and the adapter built in
        // onResponse.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every dot is reset to inactive, and every item whose mediaItems type is "2" has
                // the videoView in the adapter view at the same position paused. This way a video
                // left behind stops playing.
                for (int j = 0; j < mediaItems.size(); j++) {
                    dots[j].setImageResource(R.drawable.non_active_dot);
                    if (mediaItems.get(j).getType().equals("2")) {
                        UniversalVideoView universalVideoView= viewPagerVideoOrImagesAdapter.views.get(j).getView().findViewById(R.id.videoView);
                        universalVideoView.pause();
                    }

                }
                // After the reset, the selected page's video starts if its adapter view has type
                // "2". For example, moving from page 0 to page 1 where item 1 is type "2": every
                // video pauses, video 1 starts, and dot 1 turns active.
                if (viewPagerVideoOrImagesAdapter.views.get(i).getType().equals("2")) {
                    UniversalVideoView universalVideoView= viewPagerVideoOrImagesAdapter.views.get(i).getView().findViewById(R.id.videoView);
                    universalVideoView.start();

                }

                dots[i].setImageResource(R.drawable.active_dot);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}

/*
 * Builds every page of a splash ViewPager up front in the constructor and keeps them in views, one
 * Page per VideoImage. instantiateItem only attaches the stored view and destroyItem only detaches
 * it. A page's view, and any video state in it, therefore outlives swiping away. The public views
 * list lets callers reach each page's view and type.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torravia.R;
import com.torravia.models.VideoImage;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;

/**
 * Splash media pages: type "2" is a video, anything else an image. Every page view is built up
 * front, so views holds a live view for each position.
 */
public class ViewPagerVideoOrImagesAdapter extends PagerAdapter {

    private static final String MEDIA_URL = "https://shop.example/uploads/splash/";

    public ArrayList<Page> views = new ArrayList<>();

    public ViewPagerVideoOrImagesAdapter(Activity context, ArrayList<VideoImage> items) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            VideoImage item = items.get(i);
            // Inflated with no parent, because the pager attaches the view later in
            // instantiateItem.
            View view = inflater.inflate(R.layout.item_video_image, null, false);
            // Only the exact type "2" makes a video page, and getType must not be null.
            if (item.getType().equals("2")) {
                UniversalVideoView videoView = view.findViewById(R.id.videoView);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(MEDIA_URL + item.getFile()));
                // The first page is shown without a page change, so its video starts here.
                if (i == 0) {
                    videoView.start();
                }
            } else {
                ImageView imageView = view.findViewById(R.id.img_slide);
                imageView.setVisibility(View.VISIBLE);
                // Glide is bound to the activity, so image loads follow that activity's lifecycle.
                Glide.with(context).load(MEDIA_URL + item.getFile()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            views.add(new Page(view, item.getType()));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position).getView();
        // The same view instance is reattached each time, so destroyItem must have removed it
        // first; adding a view that still has a parent throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A page's view and its media type. */
    public static class Page {
        private final View view;
        private final String type;

        Page(View view, String type) {
            this.view = view;
            this.type = type;
        }

        public View getView() {
            return view;
        }

        public String getType() {
            return type;
        }
    }
}

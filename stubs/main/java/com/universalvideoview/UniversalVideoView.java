// Stand-in for the UniversalVideoView library (not served): a video player view; it hands on to
// android.widget.VideoView (start/pause are VideoView's).
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

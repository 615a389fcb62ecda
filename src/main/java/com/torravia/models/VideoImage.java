package com.torravia.models;

/**
 * A splash media item of get_splash_contents: type "2" is a video, else an image; file is the
 * file name under uploads/splash/.
 */
public class VideoImage {
    private String type;
    private String file;

    public String getType() {
        return type;
    }

    public String getFile() {
        return file;
    }
}

// Stand-in for the Album library (its served build needs the pre-AndroidX support library): a picked
// file, by its path on this device.
package com.yanzhenjie.album;

public class AlbumFile {
    private final String path;

    AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

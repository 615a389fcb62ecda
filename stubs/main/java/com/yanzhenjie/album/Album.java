// Stand-in for the Album library (its served build needs the pre-AndroidX support library, whose
// resources clash with AndroidX's): picks one image through the system picker (ACTION_GET_CONTENT,
// image/*) and hands back its file path (a content:// pick is copied to the cache dir first), or
// reports a cancel. A headless androidx Fragment added to the host receives the picker's result.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class Album {

    public static Choice image(Context context) {
        return new Choice(((FragmentActivity) context).getSupportFragmentManager());
    }

    public static Choice image(Fragment fragment) {
        return new Choice(fragment.getChildFragmentManager());
    }

    public static final class Choice {
        private final FragmentManager fragmentManager;

        Choice(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public SingleWrapper singleChoice() {
            return new SingleWrapper(fragmentManager);
        }
    }

    public static final class SingleWrapper {
        private final FragmentManager fragmentManager;
        private Action<ArrayList<AlbumFile>> resultAction;
        private Action<String> cancelAction;

        SingleWrapper(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** Whether the album offers the camera; the system picker decides that itself. */
        public SingleWrapper camera(boolean camera) {
            return this;
        }

        /** The album's grid width; the system picker lays itself out. */
        public SingleWrapper columnCount(int count) {
            return this;
        }

        public SingleWrapper onResult(Action<ArrayList<AlbumFile>> action) {
            resultAction = action;
            return this;
        }

        public SingleWrapper onCancel(Action<String> action) {
            cancelAction = action;
            return this;
        }

        public void start() {
            PickerFragment picker = new PickerFragment();
            picker.wrapper = this;
            fragmentManager.beginTransaction().add(picker, "album-picker").commitNow();
            try {
                picker.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), 1);
            } catch (ActivityNotFoundException e) {
                picker.finish();
                cancel(e.getMessage());
            }
        }

        private void cancel(String reason) {
            if (cancelAction != null) {
                cancelAction.onAction(reason);
            }
        }
    }

    /** Headless fragment that starts the picker for a result and reports it to its wrapper. */
    public static final class PickerFragment extends Fragment {
        SingleWrapper wrapper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (wrapper == null) {
                // Re-created by the system without its wrapper: there is no one to report to.
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            SingleWrapper wrapper = this.wrapper;
            Context context = getContext();
            finish();
            if (wrapper == null || context == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                wrapper.cancel("canceled");
                return;
            }
            try {
                String path = pathOf(context, data.getData());
                if (wrapper.resultAction != null) {
                    ArrayList<AlbumFile> files = new ArrayList<>();
                    files.add(new AlbumFile(path));
                    wrapper.resultAction.onAction(files);
                }
            } catch (IOException e) {
                wrapper.cancel(e.getMessage());
            }
        }

        void finish() {
            if (isAdded()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        /** The file path of a file:// pick; a content:// pick is copied into the cache dir. */
        private static String pathOf(Context context, Uri uri) throws IOException {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            ContentResolver resolver = context.getContentResolver();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File file = new File(context.getCacheDir(),
                    "album_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot read " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        }
    }
}

// Stand-in for the VolleyPlus library (not served): the image loader, which the app names only as
// the type of a field it never sets; it has no members.
package com.android.volley.toolbox;

public class ImageLoader {
}

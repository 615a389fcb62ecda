package android.support.v4.app;

/**
 * Stand-in for the pre-AndroidX support library's Fragment, which Glide 3 names in its with(...)
 * overloads. The app's fragments are AndroidX ones, so none is ever one of these.
 */
public class Fragment {
}

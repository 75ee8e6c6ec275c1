/*
 * Stand-in for the old support library's Fragment, which Glide 3.7.0 names in its API
 * (Glide.with(Fragment)). The app is built on androidx and never hands Glide this type.
 */
package android.support.v4.app;

public class Fragment {
}

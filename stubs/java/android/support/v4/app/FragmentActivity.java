/*
 * Stand-in for the old support library's FragmentActivity, which Glide 3.7.0 names in its API
 * (Glide.with overloads, an instanceof test in RequestManagerRetriever). The app is built on
 * androidx, so no instance of this type exists and Glide takes its android.app.Activity path.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

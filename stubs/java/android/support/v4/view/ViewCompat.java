/*
 * Stand-in for the support library's ViewCompat (com.android.support:support-v4), which
 * hellocharts 1.5.8 calls and which has no place beside AndroidX here. Like a Jetifier mapping, it
 * hands the call on to AndroidX's androidx.core.view.ViewCompat. Called members only.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
    }
}

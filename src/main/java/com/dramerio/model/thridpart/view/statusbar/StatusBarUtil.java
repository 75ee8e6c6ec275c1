package com.dramerio.model.thridpart.view.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/** Colours the status bar and keeps views clear of it. */
public class StatusBarUtil {

    /** Paints the status bar in color, darkened by alpha (0 to 255; 0 keeps the colour). */
    public static void setColor(Activity activity, int color, int alpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /** Adds the status bar's height to the view's top padding (for a view drawn under a translucent bar). */
    public static void setViewPadingTop(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}

/*
 * Shows a short toast with a failed request's message, and does nothing when the entity is null or
 * its message is null or empty.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/** Shows a failed request's message. */
public class ErrorUtils {
    public static void showEventError(Context context, VolleyEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getMsg())) {
            Toast.makeText(context, entity.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}

package com.dramerio.view.utils;

import android.content.Context;

import com.dramerio.library.view.R;

/**
 * Names of the POS service's codes: pay type, trade type and trade place ("1", "2", ... index the
 * matching string array from 1); an unknown code is shown as it came.
 */
public class ConstantUtils {
    /** The device type of a GB28181 device: its video is opened through the GB28181 requests (RTMP). */
    public static final String DEVICE_TYPE_GB28181 = "4";

    public static boolean isSupportRtmp(com.dramerio.model.thridpart.module.bean.IStoreChannel channel) {
        return channel != null && DEVICE_TYPE_GB28181.equals(channel.getDeviceType());
    }

    public static String getPayType(Context context, String code) {
        return name(context, R.array.pos_pay_types, code);
    }

    public static String getTradeType(Context context, String code) {
        return name(context, R.array.pos_trade_types, code);
    }

    public static String getTradePlaces(Context context, String code) {
        return name(context, R.array.pos_trade_places, code);
    }

    private static String name(Context context, int arrayRes, String code) {
        String[] names = context.getResources().getStringArray(arrayRes);
        try {
            int i = Integer.parseInt(code.trim());
            return i >= 1 && i <= names.length ? names[i - 1] : code;
        } catch (NumberFormatException e) {
            return code;
        }
    }
}

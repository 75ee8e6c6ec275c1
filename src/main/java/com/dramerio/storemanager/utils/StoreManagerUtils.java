/*
 * Shared helpers and constants for the store-manager screens: request codes and intent extra keys,
 * key-event injection, parsing of id and number strings, chart axis labels, and label rewriting.
 * getAxisValues builds per-day or per-hour labels for a range type, and getAxisValuesByMonth maps
 * the same type codes to lists of yyyy-MM month labels through two getCurrectMonth overloads. Most
 * helpers return a default instead of throwing when parsing fails, though getCorrectValue does
 * not.
 */
package com.dramerio.storemanager.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.text.TextUtils;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.storemanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StoreManagerUtils {
    /**
     * Request codes that tell activity results apart; the values only need to be distinct from
     * each other.
     */
    public static final int REQUEST_CODE_SELECT_STORE = 1;
    public static final int REQUEST_CODE_SELECT_DATE = 2;
    public static final int REQUEST_CODE_SELECT_ABNORMAL = 3;
    public static final int REQUEST_CODE_SELECT_ABNORMAL_TYPE = 4;
    /**
     * Keys for intent extras and one broadcast action string; sender and receiver must use the
     * same constant.
     */
    public static final String EXTRA_ABNORMAL_EVENT_ID = "abnormal_event_id";
    public static final String EXTRA_ABNORMAL_ID = "abnormal_id";
    public static final String EXTRA_ABNORMAL_STATUS = "abnormal_status";
    public static final String EXTRA_ABNORMAL_TYPE = "abnormal_type";
    public static final String EXTRA_ABNORMAL_TRADE_ID = "abnormal_trade_id";
    public static final String EXTRA_ABNORMAL_TYPE_DATA = "abnormal_type_data";
    public static final String CORRECT_REFRESH_ACTION = "correct_refresh";

    public static void simulateKey(final int KeyCode) {
        // Runs on a new thread so the synchronous key send does not block the caller; any failure
        // is logged and swallowed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    L.e("Exception when sendKeyDownUpSync", e.toString());
                }
            }
        }.start();
    }

    public static ArrayList<String> getStoreIds(String ids) {
        ArrayList<String> sids = new ArrayList<String>();
        // String.split drops trailing empty pieces, so "a,b," gives two ids, while an empty input
        // gives one empty id. Null input throws.
        String[] s = ids.split(",");
        for (String id : s) {
            sids.add(id);
        }
        return sids;
    }

    public static String getCorrectValue(String money, Context context) {
        if (TextUtils.isEmpty(money)) {
            return "0";
        }

        // Input that is not a whole number throws NumberFormatException here; values above 99999
        // are replaced by a resource string instead of the digits.
        int value = Integer.valueOf(money);
        if (value > 99999) {
            return context.getString(R.string.storemanager_str_41);
        }
        return money;
    }

    public static String[] getAxisValues(int type, String startTime, String endTime) {
        switch (type) {
            // Type 0 gives 24 hourly labels, "00:00" through "23:00".
            case 0:
                String[] xValues1 = new String[24];
                for (int i = 0; i < xValues1.length; i++) {
                    xValues1[i] = String.format("%02d", i) + ":00";
                }
                return xValues1;
            case 1:
                String[] xValues2 = DateUtils.getAllDateBetweenDate1AndDateYMD(startTime, endTime);
                return xValues2;
            case 2:
                String[] xValues3 = new String[7];
                for (int i = 0; i < xValues3.length; i++) {
                    // The argument counts down from length-1 to 0, so index 0 gets the largest
                    // offset and the last index gets 0.
                    xValues3[i] = DateUtils.getInstance().createDateToYMD(xValues3.length - i - 1);
                }
                return xValues3;
            case 4:
                Calendar calendar = Calendar.getInstance();
                // Moves to the previous month; its day count sizes the array, and each loop pass
                // sets the day explicitly, so a 30-day month yields labels for days 1 to 30.
                calendar.add(Calendar.MONTH, -1);
                int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                String[] xValues4 = new String[maxDays];
                for (int i = 0; i < xValues4.length; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i + 1);
                    xValues4[i] = DateUtils.getInstance().createDateToYMD(calendar.getTime());
                }
                return xValues4;
            case 3:
                String[] xValues5 = new String[30];
                for (int i = 0; i < xValues5.length; i++) {
                    xValues5[i] = DateUtils.getInstance().createDateToYMD(xValues5.length - i - 1);
                }
                return xValues5;
            case 6:
                String[] xValues6 = new String[90];
                for (int i = 0; i < xValues6.length; i++) {
                    xValues6[i] = DateUtils.getInstance().createDateToYMD(xValues6.length - i - 1);
                }
                return xValues6;
            case 7:
                String[] xValues7 = new String[180];
                for (int i = 0; i < xValues7.length; i++) {
                    xValues7[i] = DateUtils.getInstance().createDateToYMD(xValues7.length - i - 1);
                }
                return xValues7;
            case 5:
                // If either bound is empty, control falls through to default and the method
                // returns null; unknown type codes return null too.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    String[] xValues8 = DateUtils.getAllDateBetweenDate1AndDateYMD(startTime, endTime);
                    return xValues8;
                }
            default:
                break;
        }

        return null;
    }

    public static float strToFloat(String val) {
        // Empty or unparseable input yields 0f, since parse errors are caught and ignored.
        Float f = 0f;
        if (!TextUtil.isEmpty(val)) {
            try {
                f = Float.parseFloat(val);
            } catch (Exception e) {
            }
        }
        return f;
    }

    public static String[] getAxisValuesByMonth(int type, String startTime, String endTime) {
        switch (type) {
            case 0:
                // Type 0 looks back one day, so it gives one month, or two when yesterday was in
                // the previous month. Type 1 has no case and returns null.
                return getCurrectMonth(1);
            case 2:
                return getCurrectMonth(7);
            case 3:
                return getCurrectMonth(30);
            case 6:
                return getCurrectMonth(90);
            case 7:
                return getCurrectMonth(180);
            case 4:
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);
                String prevMonth = new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
                return getCurrectMonth(prevMonth, prevMonth);
            case 5:
                String[] xValues;
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    xValues = getCurrectMonth(startTime, endTime);
                } else {
                    // With a missing bound, the result is one slot holding null rather than an
                    // empty array.
                    xValues = new String[1];
                }
                return xValues;
        }
        return null;
    }

    /**
     * 从今天往前推指定天数，返回期间涉及的所有月份
     */
    private static String[] getCurrectMonth(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String end = sdf.format(new Date());
        // Both ends are formatted as yyyy-MM, so only their months matter; for example, a 30-day
        // look-back that crosses a month boundary gives the earlier month and the current one.
        String start = sdf.format(new Date(System.currentTimeMillis() - day * 24 * 60 * 60 * 1000L));
        String[] vals = getCurrectMonth(start, end);
        return vals;
    }

    /**
     * 自定义选择时间月份
     */
    private static String[] getCurrectMonth(String start, String end) {
        List<String> months = new ArrayList<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        try {
            Date startDate = df.parse(start);
            Date endDate = df.parse(end);
            String formatEnd = df.format(endDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            Date temp;
            // Adds months from start while they are before end; end itself is then appended if
            // absent. Equal bounds give one entry, and a start one month before end gives two.
            while (calendar.getTime().before(endDate)) {
                temp = calendar.getTime();
                months.add(df.format(temp));
                calendar.add(Calendar.MONTH, 1);
            }
            if (!months.contains(formatEnd)) {
                months.add(formatEnd);
            }
        } catch (Exception e) {
        }
        return months.toArray(new String[months.size()]);
    }

    public static String getCorrectStr(String chooseStatus, Context context) {
        // Only the first matching label is rewritten, because each branch returns at once; replace
        // changes every occurrence of that label. A null status throws.
        if (chooseStatus.contains(context.getString(R.string.storemanager_str_39))) {
            return chooseStatus.replace(context.getString(R.string.storemanager_str_39), context.getString(R.string.storemanager_str_36));
        }
        if (chooseStatus.contains(context.getString(R.string.storemanager_str_40))) {
            return chooseStatus.replace(context.getString(R.string.storemanager_str_40), context.getString(R.string.manager_str_abnormal_zhifu));
        }
        return chooseStatus;
    }
}

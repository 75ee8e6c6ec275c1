/*
 * Static helpers behind a home screen of data tiles, keyed by numeric tag strings and widget id
 * strings. The tag helpers are pure lookups: a tag maps to widget ids, a display name, a unit, a
 * formatted value or a screen to open. The layout helpers build the module list asynchronously.
 * getHomeModuleNetList asks GlovalModuleUtil for the permitted modules, fork2NetDataByLocal merges
 * a layout JSON with the local default from LanguageUtils, and filterPermissionData drops entries
 * and sub-items without permission. The result is handed to a CallBackListener; the only shared
 * state is the public static lists and numbers declared at the top.
 */
package com.dramerio.view.utils;

import android.content.Context;
import android.text.TextUtils;

import com.frame.lib.log.L;
import com.frame.lib.utils.JUtils;
import com.frame.lib.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;

public class HomePageUtils {
    public static int MAX_SHOW_TYPES = 8;
    public static int AVERAGE_TYPE = 8;
    public static String START_DATE = "2019-01-01";
    /**
     * Tag codes for the default tile set; each one gets a non-null list from getWidgetIds and a
     * non-empty resource id in getItemName. Arrays.asList gives a fixed-size list, so add or
     * remove on it throws UnsupportedOperationException.
     */
    public static List<String> DEFAULT_STORE_ITEMS = Arrays.asList(new String[]{"101001", "105", "101", "101008", "101009", "102", "107001", "104002", "104003", "105001", "105005", "102001", "107002"});
    /**
     * Tag codes for the JZKL tile set; each one is matched by jzkl_getWidgetIds and has a name in
     * getItemName, including 101016 and 101017, which getWidgetIds does not know.
     */
    public static List<String> JZKL_DEFAULT_STORE_ITEMS = Arrays.asList(new String[]{"101001", "105", "101008", "102", "107001", "104002", "104003", "105001", "105005", "102001", "107002","101017","101016"});

    /**
     * Returns the widget ids tied to a tag, or null for any tag not listed, so callers must check
     * for null. The returned lists are fixed-size, and a null tag throws NullPointerException in
     * the string switch.
     */
    public static List<String> getWidgetIds(String tag) {
        switch (tag) {
            case "101003":
            case "101002":
            case "101001":
            case "101004":
            case "101005":
                return Arrays.asList(new String[]{"1000066", "1000064"});
            case "101":
                return Arrays.asList(new String[]{"1000066", "1000064", "1000046"});
            case "101008":
            case "101009":
            case "101010":
                return Arrays.asList(new String[]{"1000066", "1000065"});
            case "101011":
            case "102":
                return Arrays.asList(new String[]{"1000066", "1000064", "1000065"});
            case "104002":
            case "104003":
                return Arrays.asList(new String[]{"1000094"});
            case "105001":
            case "105003":
            case "105004":
            case "105005":
                return Arrays.asList(new String[]{"1000044"});
            case "102001":
                return Arrays.asList(new String[]{"1000046"});
            case "102002":
            case "105":
                return Arrays.asList(new String[]{"1000046", "1000064"});
            case "107001":
            case "107002":
            case "107003":
                return Arrays.asList(new String[]{"1000067"});
            case "101007":
                return Arrays.asList(new String[]{"1000066", "1000077"});
        }
        return null;
    }
    /**
     * Same lookup as getWidgetIds for the JZKL set: several tags that map to more than one id
     * there collapse to the single id 1000103 here. Unlisted tags return null.
     */
    public static List<String> jzkl_getWidgetIds(String tag) {
        switch (tag) {
            case "101008":
            case "101017":
            case "101016":
            case "101":
            case "102":
            case "101001":
                return Arrays.asList(new String[]{"1000103"});
            case "104002":
            case "104003":
                return Arrays.asList(new String[]{"1000094"});
            case "105001":
            case "105003":
            case "105004":
            case "105005":
                return Arrays.asList(new String[]{"1000044"});
            case "102001":
                return Arrays.asList(new String[]{"1000046"});
            case "102002":
            case "105":
                return Arrays.asList(new String[]{"1000046", "1000064"});
            case "107001":
            case "107002":
            case "107003":
                return Arrays.asList(new String[]{"1000067"});

        }
        return null;
    }

    /**
     * True only for the five tags 107001, 107002, 107003, 104002 and 104003; the index it sets is
     * used only for that membership test.
     */
    public static boolean getManagerData(String tag){
        int index = -1;
        switch (tag) {
            case "107001":
                index = 0;
                break;
            case "107002":
                index = 1;
                break;
            case "107003":
                index = 2;
                break;
            case "104002":
                index = 3;
                break;
            case "104003":
                index = 4;
                break;
        }
        return index == 0||index == 1||index == 2||index == 3||index == 4;
    }

    /**
     * Maps a tag to a localized name through a string resource. The tag must parse as an int, or
     * Integer.parseInt throws NumberFormatException; a numeric tag with no case leaves titleId at
     * 0 and returns "".
     */
    public static String getItemName(Context context, String tag){
        int titleId = 0;
        switch (Integer.parseInt(tag)){
            case 101010:
                titleId = R.string.str_store_data_kedanjia;
                break;
            case 101008:
                titleId = R.string.str_store_data_xiaofeidanshu;
                break;
            case 101009:
                titleId = R.string.str_store_data_total_sales;
                break;
            case 101011:
                titleId = R.string.str_store_data_liandailv;
                break;
            case 101:
                titleId = R.string.str_store_data_jindianzhuanhualv;
                break;
            case 102:
                titleId = R.string.str_store_data_chengjiaolv;
                break;
            case 101001:
                titleId = R.string.str_store_data_renliankeliu2;
                break;
            case 101003:
                titleId = R.string.str_store_data_daodianlaoguke;
                break;
            case 101002:
                titleId = R.string.str_store_data_daodianxinguke;
                break;
            case 101004:
                titleId = R.string.str_store_data_daodianhuiyuan;
                break;
            case 101005:
                titleId = R.string.str_store_data_renjuntingliushichang;
                break;
            case 107001:
                titleId = R.string.str_store_data_shijianzongshu;
                break;
            case 107002:
                titleId = R.string.str_store_data_daichulishijianshu;
                break;
            case 107003:
                titleId = R.string.str_store_data_daiyanshoushijianshu;
                break;
            case 104003:
                titleId = R.string.str_store_data_aijianceyichangdanshu;
                break;
            case 104002:
                titleId = R.string.str_store_data_yichangzongshu;
                break;
            case 102001:
                titleId = R.string.str_store_data_putongkeliu;
                break;
            case 105:
            case 102002:
                titleId = R.string.str_store_data_guodianrenshu;
                break;
            case 105001:
                titleId = R.string.str_store_data_daodiancheliu;
                break;
            case 105003:
                titleId = R.string.str_store_data_daodianxincheshu;
                break;
            case 105004:
                titleId = R.string.str_store_data_duocidaodiancheliangshu;
                break;
            case 105005:
                titleId = R.string.str_store_data_cheliangpingjuntingliushichang;
                break;
            case 101007:
                titleId = R.string.str_store_data_gukehuitoulv;
                break;
            case 101017:
                titleId = R.string.str_store_data_human_effect;
                break;
            case 101016:
                titleId = R.string.str_store_data_plateau_effect;
                break;
        }
        String name = "";
        if (titleId != 0){
            name = context.getString(titleId);
        }
        return name;
    }

    /**
     * Only tags 102, 101011, 101 and 101007 set index to 0 to 3, and those four values are
     * multiplied by 100 before formatting, so "0.25" becomes "25.0". For the other tags the string
     * is passed through unchanged.
     */
    public static String getItemValue(String val, String tag, Context context){
        int index = -1;
        switch (tag) {
            case "101007":
                index = 3;
                break;
            case "101":
                index = 2;
                break;
            case "102":
                index = 0;
                break;
            case "101011":
                index = 1;
                break;
        }
        String payDescribe = val;
        // Float.valueOf throws NumberFormatException here when one of the four percentage tags has
        // a non-numeric value; other tags reach stringToFloat, which maps bad input to -1 instead.
        if (index == 0 || index == 1 || index == 2||index==3) {
            payDescribe = String.valueOf(Float.valueOf(payDescribe)*100);
        }
        return JUtils.dataUnit(LanguageUtils.isZh(), stringToFloat(payDescribe), context);

    }

    /**
     * Chooses 0, 1 or 2 decimals from the rounded hundredths of the fraction. "2.0" gives a=0 and
     * "2"; "3.5" gives a=50 and "3.5"; "1.25" gives a=25 and "1.25". "0.999" rounds a to 100 and
     * prints "1". The input must parse as a float, or NumberFormatException is thrown.
     */
    public static String getFloatValue(String val) {
        float f = Float.valueOf(val);
        // The (int) cast truncates toward zero, so for negatives the fraction is negative too;
        // -1.5 gives a=-50, and -50 % 10 is 0, so one decimal is printed.
        int a = Math.round((f - (int) f) * 100);
        if (a % 100 == 0) {
            return String.format("%.0f", f);
        } else if (a % 10 == 0) {
            return String.format("%.1f", f);
        } else {
            return String.format("%.2f", f);
        }
    }

    /**
     * Returns -1 for null, empty or non-numeric input, so -1 cannot be told apart from a real
     * value of -1.
     */
    public static float stringToFloat(String val){
        if (val == null||val.length()<=0||!Util.isDouble(val)){
            return -1;
        }
        return Float.parseFloat(val);
    }

    /**
     * Seconds to minutes as a float string: "90" gives "1.5". Empty or null gives "0", while other
     * non-numeric text throws NumberFormatException.
     */
    public static String changeSecondToMinute(String val) {
        if (TextUtils.isEmpty(val)) return "0";
        return String.valueOf(Float.parseFloat(val) / 60);
    }

    /**
     * Seconds to hours in the same way: "5400" gives "1.5".
     */
    public static String changeSecondToHour(String val) {
        if (TextUtils.isEmpty(val)) return "0";
        return String.valueOf(Float.parseFloat(val) / 3600);
    }

    /**
     * Same tag parsing and "" fallback as getItemName, but returns the unit string. Tags 101005
     * and 105005 use minute and hour units, while the four percentage tags scaled in getItemValue
     * share the percent unit.
     */
    public static String getItemUnit(Context context, String tag){
        int titleId = 0;
        switch (Integer.parseInt(tag)){
            case 101010:
            case 101009:
            case 101016:
            case 101017:
                titleId = R.string.str_store_data_yuan;
                break;
            case 101008:
            case 104002:
            case 104003:
                titleId = R.string.str_store_data_dan;
                break;
            case 101001:
            case 101002:
            case 101003:
            case 101004:
            case 102001:
            case 105:
            case 102002:
                titleId = R.string.str_store_data_ren;
                break;
            case 105003:
            case 105001:
            case 105004:
                titleId = R.string.str_store_data_liang;
                break;
            case 101007:
            case 101011:
            case 101:
            case 102:
                titleId = R.string.str_store_data_percent;
                break;
            case 101005:
                titleId = R.string.str_store_data_min;
                break;
            case 105005:
                titleId = R.string.str_store_data_hour;
                break;
            case 107001:
            case 107002:
            case 107003:
                titleId = R.string.str_store_data_jian;
                break;
        }
        String unit = "";
        if (titleId != 0){
            unit = context.getString(titleId);
        }
        return unit;
    }

    /**
     * Index must lie within ChartUtils.COLORS, or ArrayIndexOutOfBoundsException is thrown; no
     * wrapping is done.
     */
    public static int getItemTextColor(int index){
        return ChartUtils.COLORS[index];
    }

    /**
     * Opens the screen for a tag. For the first two groups isJZKL sends every tag to the JZKL
     * screen; otherwise it picks the repeat-customer screen with page 2 or 5. Unknown tags do
     * nothing.
     */
    public static void jumpToTargetActivity(Context context, String tag, boolean isJZKL) {
        switch (tag) {
            case "101003":
            case "101002":
            case "101001":
            case "101004":
            case "101005":
            case "101":
                if(isJZKL){
                    gotoJZKL(context);
                }else {
                    ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(context, null, null, 2);
                }
                break;
            case "101010":
            case "101008":
            case "101009":
            case "101011":
            case "102":
                if(isJZKL){
                    gotoJZKL(context);
                }else {
                    ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(context, null, null, 5);
                }
                break;
            case "104002":
            case "104003":
                ActivityRoute.getInstance().jumpToStoreManagerMainActivity(context);
                break;
            case "105001":
            case "105003":
            case "105004":
            case "105005":
                ActivityRoute.getInstance().jumpToTrafficStatisticsActivity(context, 1);
                break;
            case "102001":
                ActivityRoute.getInstance().jumpToAnalyzerMainActivity(context, null, null);
                break;
            // These two tags are matched on purpose so that tapping them opens nothing.
            case "102002":
            case "105":
                break;
            case "107001":
            case "107002":
            case "107003":
                ActivityRoute.getInstance().jumpToEventMainActivity(context, ActivityRoute.PAGE_COUNT_INDEX);
                break;
            // With isJZKL set, 101007 opens nothing.
            case "101007":
                if (!isJZKL)
                ActivityRoute.getInstance().jumpToRepeatCustomerMainActivity(context, null, null, 3);
                break;
            // These two tags open the JZKL screen whatever isJZKL says.
            case "101017":
            case "101016":
                gotoJZKL(context);
                break;

        }
    }

    private static void gotoJZKL(Context context) {
        ActivityRoute.getInstance().jumpToJzklMainActivity(context, null, null);
    }


    /**
     * Feeds the local default layout JSON into getHomeModuleNetList, so it is still merged and
     * permission-filtered. The result is then sorted by numeric order before reaching the
     * listener.
     */
    public static void getHomeModuleDefaultList(final CallBackListener listener) {
        getHomeModuleNetList(LanguageUtils.getHOME_APP_MODULE(),new CallBackListener() {
            @Override
            public void callBack(ArrayList<SortJsonEntity> sortTabList) {
                //按order排序
                Collections.sort(sortTabList, new Comparator<SortJsonEntity>() {
                        @Override
                        public int compare(SortJsonEntity t0, SortJsonEntity t1) {
                            // Orders are parsed with StringUtils.strToInt and compared by
                            // subtraction, giving ascending order; Collections.sort is stable, so
                            // entries with equal order keep their relative position.
                            int sort0 = StringUtils.strToInt(t0.order);
                            int sort1 = StringUtils.strToInt(t1.order);
                            return sort0- sort1;
                        }
                    }
                );
                // A null listener is allowed; the sorted list is then discarded.
                if(null != listener){
                    listener.callBack(sortTabList);
                }
            }
        });
    }

    /**
     * Receives the finished module list, either from a GlovalModuleUtil response callback or, in
     * the failure path, from onFailed.
     */
    public interface CallBackListener {
        public void callBack(ArrayList<SortJsonEntity> sortTabList);
    }

    /**
     * Keeps only entries whose relationWidget is a permitted widget, then trims the sub-items of
     * the 1000066 entry, caps them through setGKFXpageData and removes 1000062 through setRLDG.
     * Output order follows the input order of the permitted ids.
     */
    private static ArrayList<SortJsonEntity> filterPermissionData(final ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId,ArrayList<SortJsonEntity> sortJsonEntities) {
        ArrayList<SortJsonEntity> mSortJsonEntities = new ArrayList<>();

        // Entries with an empty relationWidget are skipped here and never match a permitted id
        // below, so every kept entry has a non-null relationWidget; the equals calls further down
        // rely on that.
        List<String> relationWidgetList = new ArrayList();
        for(int i = 0; i <sortJsonEntities.size(); i++){
            if(!TextUtil.isEmpty(sortJsonEntities.get(i).relationWidget)){
                relationWidgetList.add(sortJsonEntities.get(i).relationWidget);
            }
        }
        List<String> permissionWidget = getPermissionIdList(allModuleWidgetId, relationWidgetList);

        // Example: entries with widgets [A, B, C] where only A and C are permitted give
        // permissionWidget [A, C], and the output holds the A entry followed by the C entry.
        for(int i = 0;i<permissionWidget.size();i++){
            for(int j = 0; j <sortJsonEntities.size(); j++){
                if(permissionWidget.get(i).equals(sortJsonEntities.get(j).relationWidget)){
                    mSortJsonEntities.add(sortJsonEntities.get(j));
                }
            }
        }

        //过滤 relationWidget = 1000066 的子项权限
        for (SortJsonEntity entity : mSortJsonEntities) {
            // Each sub-item carries a list of widget ids and is kept only when all of them are
            // permitted. A sub-item that is null or has no id list is dropped, because only the
            // branch below adds to finalSubList.
            if (entity.relationWidget.equals("1000066")) {
                if (null != entity.sub && !entity.sub.isEmpty()) {
                    List<SortJsonEntity.SortSubEntity> finalSubList = new ArrayList<>();
                    for (SortJsonEntity.SortSubEntity subEntity : entity.sub) {
                        if(null != subEntity && null!= subEntity.relationWidget && !subEntity.relationWidget.isEmpty()){
                            List<String> intList = subEntity.relationWidget;
                            List<String> finalList = getPermissionIdList(allModuleWidgetId, intList);

                            // getPermissionIdList returns the subset of intList that is permitted,
                            // so equal sizes mean every id passed; [X, Y] with only X permitted
                            // gives size 1 against 2, and the sub-item is dropped.
                            if(null != finalList && finalList.size() == intList.size()){
                                finalSubList.add(subEntity);
                            }
                        }
                    }
                    entity.sub = finalSubList;
                }
            }
        }
        // Runs after the per-sub filtering, so a cap of three keeps the first three sub-items that
        // passed it.
        setGKFXpageData(allModuleWidgetId, mSortJsonEntities);
       setRLDG(mSortJsonEntities);
        return mSortJsonEntities;
    }

    /**
     * Removes every 1000062 entry when the current user's guider id is null, empty or "0";
     * otherwise the list is left as is.
     */
    private static void  setRLDG(ArrayList<SortJsonEntity> mSortJsonEntities){

        String id = AppMgrUtils.getInstance().getUser().getGuider_id();
        if(id == null || TextUtil.isEmpty(id) || "0".equals(id)){
       // Walks backwards so that removing an element does not shift the next one to be checked.
       for (int i = mSortJsonEntities.size() - 1 ; i >= 0 ; i --){
           SortJsonEntity entity = mSortJsonEntities.get(i);
           if(entity.relationWidget.equals("1000062")){
               mSortJsonEntities.remove(entity);
           }
       }
        }
    }

    /**
     * For the 1000066 entry, when none of the widgets 1000064, 1000046 and 1000065 is permitted,
     * keeps at most its first three sub-items and renumbers their order to "1", "2" and "3".
     * Permission lookups go through GlovalModuleUtil.isHasWidgetById2.
     */
    private static void setGKFXpageData(ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId, ArrayList<SortJsonEntity> mSortJsonEntities) {
        for (SortJsonEntity entity : mSortJsonEntities) {
            if ("1000066".equals(entity.relationWidget)) {
                boolean isHasOpenModel = GlovalModuleUtil.isHasWidgetById2("1000064", allModuleWidgetId);
                boolean isHasAnalizerModel = GlovalModuleUtil.isHasWidgetById2("1000046", allModuleWidgetId);
                boolean isHasManagerModel = GlovalModuleUtil.isHasWidgetById2("1000065", allModuleWidgetId);
                // If the entry has no sub-items, sub becomes an empty list rather than staying
                // null.
                if (!isHasOpenModel && !isHasAnalizerModel && !isHasManagerModel) {
                    //三个模块都没有权限时，只保留前三条子项
                    List<SortJsonEntity.SortSubEntity> finalSubList = new ArrayList<>();
                    if (null != entity.sub && !entity.sub.isEmpty()) {
                        if(entity.sub.size() > 0) {
                            entity.sub.get(0).order ="1";
                            finalSubList.add(entity.sub.get(0));
                        }
                        if(entity.sub.size() > 1) {
                            entity.sub.get(1).order ="2";
                            finalSubList.add(entity.sub.get(1));
                        }
                        if(entity.sub.size() > 2) {
                            entity.sub.get(2).order ="3";
                            finalSubList.add(entity.sub.get(2));
                        }
                    }

                    entity.sub = finalSubList;
                }
            }
        }
    }

    /**
     * Returns, in input order, the ids from relationWidget found in the permitted module list; a
     * null or empty module list yields an empty result, which filters everything out.
     */
    private static List<String> getPermissionIdList(final ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId, List<String> relationWidget) {
        ArrayList<String> permissionId = new ArrayList<>();
        checkPermission(allModuleWidgetId, relationWidget, permissionId, 0);
        return permissionId;
    }

    /**
     * Recursive walk that checks one id per call, starting at iStart and appending hits to
     * permissionId. Recursion depth equals the number of ids, so one stack frame is used per id.
     * Example: ids [A, B, C] with only B permitted leaves permissionId as [B].
     */
    private static void checkPermission(final ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId, List<String> relationWidgets, List<String> permissionId, int iStart) {
        if(null != allModuleWidgetId && !allModuleWidgetId.isEmpty()){
            if(null != relationWidgets && relationWidgets.size() > iStart){
                if (GlovalModuleUtil.isHasWidgetById2(relationWidgets.get(iStart), allModuleWidgetId)) {
                    permissionId.add(relationWidgets.get(iStart));
                }
                // Recurses only while ids remain, so the last call returns without another frame.
                iStart ++;
                if(iStart < relationWidgets.size()){
                    checkPermission(allModuleWidgetId, relationWidgets, permissionId, iStart);
                }
            }
        }
    }

    /**
     * On success, HOME_APP_MODULE is merged with the local default layout and filtered by
     * permission. An empty HOME_APP_MODULE, or any exception while parsing or merging, falls back
     * to the default list. On failure a log line is written and the listener gets the local default
     * layout sorted by order, without permission filtering.
     */
    public static void getHomeModuleNetList(final String HOME_APP_MODULE,final CallBackListener listener) {
        GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
            @Override
            public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId) {
                // The permitted modules are copied into a new list for filtering, while
                // fork2NetDataByLocal reads the original list for names.
                ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetIdList = new ArrayList<>();
                ArrayList<SortJsonEntity> sortTabList = new ArrayList<>();
                allModuleWidgetIdList.clear();
                allModuleWidgetIdList.addAll(allModuleWidgetId);
                // Any exception from JSON parsing or merging, such as a NullPointerException from
                // an entry without a sub list, lands in the catch below and falls back to the
                // default list.
                try {
                    if(!TextUtils.isEmpty(HOME_APP_MODULE)) { //返回的key不为空时，与原来本地数据进行对比
                        sortTabList.addAll(filterPermissionData(allModuleWidgetIdList, fork2NetDataByLocal(allModuleWidgetId, HOME_APP_MODULE)));
                        if (listener != null) {
                            listener.callBack(sortTabList);
                        }
                    }else{
                        getHomeModuleDefaultList(new CallBackListener() {
                            @Override
                            public void callBack(ArrayList<SortJsonEntity> sortTabList) {
                                if (listener != null) {
                                    listener.callBack(sortTabList);
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    // Logs only the message of the exception; the fallback result still reaches
                    // the listener.
                    L.e("scliang8888", "---------getAllModule的gson转化失败--------------"+e.getMessage());
                    getHomeModuleDefaultList(new CallBackListener() {
                        @Override
                        public void callBack(ArrayList<SortJsonEntity> sortTabList) {
                            if (listener != null) {
                                listener.callBack(sortTabList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                L.e("scliang8888", "---------getAllModule是null"+entity.getMsg()+"--------------");
                // The local default is parsed with Gson; a null parse result is replaced by an
                // empty list so that sort and callback still run, while malformed JSON throws from
                // here.
                ArrayList<SortJsonEntity> defaultList = new Gson().fromJson(LanguageUtils.getHOME_APP_MODULE(), new TypeToken<List<SortJsonEntity>>(){}.getType());
                if (defaultList == null) {
                    defaultList = new ArrayList<>();
                }
                Collections.sort(defaultList, new Comparator<SortJsonEntity>() {
                    @Override
                    public int compare(SortJsonEntity t0, SortJsonEntity t1) {
                        return StringUtils.strToInt(t0.order) - StringUtils.strToInt(t1.order);
                    }
                });
                if (listener != null) {
                    listener.callBack(defaultList);
                }
            }
        });
    }

    /**
     * Merges a layout JSON with the local default layout, matching entries by relationWidget. The
     * JSON supplies the order, local entries missing from it are appended, and entries that are
     * not local are dropped. Names come from the module list, and sub-items, units and widget ids
     * come from the local copy.
     */
    private static ArrayList<SortJsonEntity> fork2NetDataByLocal(final ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId,String string) {
        Gson gson = new Gson();
        // Parses both lists with Gson; malformed JSON throws, and a JSON "null" gives a null list
        // that fails in the loop below, reaching the caller's catch.
        ArrayList<SortJsonEntity> mUsedNavigationBars = gson.fromJson(string, new TypeToken<List<SortJsonEntity>>(){}.getType());
        ArrayList<SortJsonEntity> localSortTabList = gson.fromJson(LanguageUtils.getHOME_APP_MODULE(), new TypeToken<List<SortJsonEntity>>(){}.getType());//本地默认导航数据

        ArrayList<SortJsonEntity> finalSortTabList = new ArrayList<>();
        ArrayList<SortJsonEntity> sortTabList = new ArrayList<>();
        ArrayList<SortJsonEntity> zeroSortTabList = new ArrayList<>();

        // Entries with order "0" are kept apart and placed after all ordered entries; the others
        // are sorted by numeric order.
        for (SortJsonEntity mUsedNavigationBar : mUsedNavigationBars) {//返回的json先排序
            if ("0".equals(mUsedNavigationBar.order)) {
                zeroSortTabList.add(mUsedNavigationBar);
            } else {
                sortTabList.add(mUsedNavigationBar);
            }
        }
        Collections.sort(sortTabList, new Comparator<SortJsonEntity>() {
            @Override
            public int compare(SortJsonEntity t0, SortJsonEntity t1) {
                int sort0 = StringUtils.strToInt(t0.order);
                int sort1 = StringUtils.strToInt(t1.order);
                return sort0 - sort1;
            }
        });
        // Local entries are checked against the parsed list by relationWidget. A local entry
        // absent from it gets a new order one past the current count of ordered entries, so with
        // two ordered entries the first added local one gets "3". Absent local entries with order
        // "0" join the tail group instead.
        for (SortJsonEntity localSort : localSortTabList) {      //比较本地默认的数据,从而得到最新的sort
            if (!isTagInList(mUsedNavigationBars,localSort) && !"0".equals(localSort.order)) {
                localSort.order = String.valueOf(sortTabList.size() + 1);
                sortTabList.add(localSort);
            } else if (!isTagInList(mUsedNavigationBars,localSort) && "0".equals(localSort.order)) {     //replace new data sort = 0;
                zeroSortTabList.add(localSort);
            }
        }

        // Final order is the sorted entries, then the appended local entries, then every order "0"
        // entry.
        finalSortTabList.addAll(sortTabList);
        finalSortTabList.addAll(zeroSortTabList);

        // Drops entries whose relationWidget has no local counterpart; i-- re-checks the index
        // after the list shifts left.
        for (int i = 0; i < finalSortTabList.size(); i++) {   //比较本地默认的数据，多余的丢弃
            if (!isTagInList(localSortTabList,finalSortTabList.get(i))) {
                finalSortTabList.remove(i);
                i--;
            }
        }
        // Each kept entry is paired with the first local entry of the same relationWidget; the
        // break stops at that match.
        for (SortJsonEntity abFlag : finalSortTabList) {       //比较本地默认的数据，比较具体的name和unit
            for (SortJsonEntity localbFlag : localSortTabList) {
                if (abFlag.relationWidget.equals(localbFlag.relationWidget)) {
                    abFlag.name = getModuleName(abFlag.relationWidget, allModuleWidgetId, localbFlag.name);
                    List<SortJsonEntity.SortSubEntity> subEntityXSList = abFlag.sub;
                    List<SortJsonEntity.SortSubEntity> localSubEntityXSList = localbFlag.sub;
                    // Local sub-items whose tag is missing are appended to the entry's sub list,
                    // so every local sub-item appears once the loop ends. A null sub list on the
                    // entry throws here.
                    for (SortJsonEntity.SortSubEntity sortSubEntity : localSubEntityXSList) {
                        if (!isSubInList(subEntityXSList,sortSubEntity) ) {
                            subEntityXSList.add(sortSubEntity);
                        }
                    }
                    // Sub-items whose tag is absent from the local list are removed, with i--
                    // keeping the walk aligned after each removal.
                    for (int i = 0; i < subEntityXSList.size(); i++) {
                        SortJsonEntity.SortSubEntity sortSubEntity = subEntityXSList.get(i);
                        SortJsonEntity.SortSubEntity subEntity;
                        if ((subEntity = isSubInLocalList(localSubEntityXSList,sortSubEntity)) == null) {
                            subEntityXSList.remove(i);
                            i--;
                        } else {
                            // Surviving sub-items take their name, unit and widget ids from the
                            // local definition, so only tag and position come from the parsed
                            // list.
                            sortSubEntity.name = subEntity.name;
                            sortSubEntity.unit = subEntity.unit;
                            sortSubEntity.relationWidget = subEntity.relationWidget;
                        }
                    }
                    break;
                }
            }
        }
        return finalSortTabList;
    }

    /**
     * Looks up a display name for a widget in the module list, falling back to defaultName for a
     * null or empty list, an empty id, no match or an empty name.
     */
    private static String getModuleName(String relationWidgetId, ArrayList<GlovalModuleUtil.ModuleBean> allModuleWidgetId,String defaultName){
        if(allModuleWidgetId == null || allModuleWidgetId.size() <=0 || TextUtils.isEmpty(relationWidgetId)){
            return defaultName;
        }
        String name = "";

        // Only the first module with a matching widgetId is used; the method returns inside the
        // loop on that match.
        for(int i = 0;i<allModuleWidgetId.size();i++){
             if(relationWidgetId.equals(allModuleWidgetId.get(i).widgetId)){
                 // Language "en" reads widget_e_name; "zh" and every other language read widget.
                 if ("zh".equals(LanguageUtils.getInstance().obtainLanguage())) {
                     name = allModuleWidgetId.get(i).widget;
                 }else if("en".equals(LanguageUtils.getInstance().obtainLanguage())){
                     name = allModuleWidgetId.get(i).widget_e_name;
                 }else{
                     name = allModuleWidgetId.get(i).widget;
                 }

                 if(TextUtils.isEmpty(name)){
                     return defaultName;
                 }else{
                     return name;
                 }
             }
        }
        return defaultName;
    }

    /**
     * Matches by relationWidget; equals is called on the probe's value, so it must be non-null.
     */
    private static boolean isTagInList(ArrayList<SortJsonEntity> item, SortJsonEntity bFlag) {
        for (SortJsonEntity aFlag : item) {
            if (bFlag.relationWidget.equals(aFlag.relationWidget)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches sub-items by tag; the probe's tag must be non-null for the same reason.
     */
    private static boolean isSubInList(List<SortJsonEntity.SortSubEntity> item, SortJsonEntity.SortSubEntity subEntity) {
        for (SortJsonEntity.SortSubEntity entity : item) {
            if (subEntity.tag.equals(entity.tag)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Same tag match as isSubInList but returns the matching element from the list, or null when
     * none matches.
     */
    private static SortJsonEntity.SortSubEntity isSubInLocalList(List<SortJsonEntity.SortSubEntity> item, SortJsonEntity.SortSubEntity subEntity) {
        for (SortJsonEntity.SortSubEntity entity : item) {
            if (subEntity.tag.equals(entity.tag)) {
                return entity;
            }
        }
        return null;
    }

    //按区间归一化，结果不超过1
    public static float getCorrectVal(float val, float valMin, float valMax) {
        // Example: val 15 with range 10 to 30 gives (15-10)/20 = 0.25; val 40 gives 1.5, which is
        // capped to 1; val 5 gives -0.25, as nothing limits the low end.
        float currentTime = valMax - valMin;
        // A range below 0.00001, including zero or a max below min, skips the division, so val is
        // returned as given except for the cap: with min and max both 5, val 3 becomes 1 and val
        // 0.5 stays 0.5.
        boolean isZero = currentTime < 0.00001F;
        if (!isZero) {
            val = (val - valMin) / currentTime;
        }
        if (val > 1) {
            val = 1;
        }
        return val;
    }
}

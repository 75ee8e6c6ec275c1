package com.dramerio.model.util;

import android.content.Context;

import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * Date ranges, comparison ranges, titles and metric cells of the home modules.
 */
public class HomePageMenuType {

    /** A module's date range and the two ranges it can be compared with (all yyyy-MM-dd). */
    public static class ChooseDateInfo {
        public String startDate;
        public String endDate;
        /** 环比: the same number of days just before. */
        public String hbLastStartDate;
        public String hbLastEndDate;
        /** 同比: the same days a year earlier. */
        public String tbLastStartDate;
        public String tbLastEndDate;
        public String info;
        public boolean isHoliday;
    }

    /** One metric cell: its type (tag), the current value, the value shown, the comparison value. */
    public static class ContentBean {
        public String type;
        public String num;
        public String showNum;
        public String lastNum;

        public ContentBean(String type) {
            this.type = type;
        }
    }

    /** The module's configured title, or "" for its default one. */
    public static String getModuleTtitle(CModuleOtherConfigs configs) {
        return configs == null || configs.moduleTitle == null ? "" : configs.moduleTitle;
    }

    public static class DateType {
        /** "1" today, "2" yesterday, "3" the last 7 days, "4" the last 30 days (both up to yesterday). */
        public static ChooseDateInfo getChooseDateInfo(SortJsonEntity entity, String dateType, Context context) {
            int from = 0, to = 0;
            if ("2".equals(dateType)) {
                from = to = 1;
            } else if ("3".equals(dateType)) {
                from = 7;
                to = 1;
            } else if ("4".equals(dateType)) {
                from = 30;
                to = 1;
            }
            DateUtils du = DateUtils.getInstance();
            int days = from - to + 1;
            ChooseDateInfo info = new ChooseDateInfo();
            info.startDate = du.createDateToYMD(from);
            info.endDate = du.createDateToYMD(to);
            info.hbLastStartDate = du.createDateToYMD(from + days);
            info.hbLastEndDate = du.createDateToYMD(to + days);
            info.tbLastStartDate = lastYear(info.startDate);
            info.tbLastEndDate = lastYear(info.endDate);
            info.info = info.startDate.equals(info.endDate) ? info.startDate : info.startDate + " ~ " + info.endDate;
            return info;
        }

        private static String lastYear(String ymd) {
            return (Integer.parseInt(ymd.substring(0, 4)) - 1) + ymd.substring(4);
        }
    }

    public static class CompareType {
        /** A module set to compare with last year carries unit "tb"; any other compares with the period before. */
        public static boolean isTongbi(SortJsonEntity entity) {
            return entity != null && "tb".equals(entity.unit);
        }
    }
}

package com.dramerio.model.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns names into pinyin for their sort letters.
 */
public class SortLetterUtils {

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private static class SortLetterUtilsHolder {
        private static final SortLetterUtils mgr = new SortLetterUtils();
    }

    public static SortLetterUtils getInstance() {
        return SortLetterUtilsHolder.mgr;
    }

    private SortLetterUtils() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Each Chinese character becomes its first (most common) reading in lowercase pinyin without
     * tone; every other character stays as it is. Example: "长安1店" gives "changan1dian".
     */
    public String parserWordsToPinyin(String words) {
        StringBuilder sb = new StringBuilder();
        for (char c : words.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid one
            }
            if (pinyin != null && pinyin.length > 0)
                sb.append(pinyin[0]);
            else
                sb.append(c);
        }
        return sb.toString();
    }
}

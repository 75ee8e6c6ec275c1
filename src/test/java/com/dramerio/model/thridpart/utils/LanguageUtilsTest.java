/*
 * Exercises LanguageUtils' stored language choice and what is derived from it: the locale put on
 * contexts, web URLs with a language parameter, the privacy-policy URL and the localized default
 * tables. Each test saves a locale, or nothing, and then reads the static getters, which follow
 * the saved choice even when the application context itself keeps another locale.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void theChoiceIsStoredAppliedToContextsAndPicksUrlsAndTables() {
        // With the last argument true the choice is both saved and put on app, so
        // isSameWithSetting finds the context matching the stored setting.
        LanguageUtils.changeAppLanguage(app, Locale.CHINA, true);
        assertTrue(LanguageUtils.isZh());
        assertEquals(Locale.CHINA, LanguageUtils.getAppLocale(app));
        assertTrue(LanguageUtils.isSameWithSetting(app));
        // For Chinese the URL comes back unchanged.
        assertEquals("https://x.example/p?a=1", LanguageUtils.getWebUrl("https://x.example/p?a=1"));
        assertEquals("事件总数", LanguageUtils.getDEFAULT_STORE_MANAGE_ITEMS().get(0).name);

        // Saving alone leaves app's own locale as China, hence isSameWithSetting is false, while
        // attachBaseContext returns a context carrying the saved US locale.
        LanguageUtils.saveLanguageSetting(app, Locale.US);
        assertFalse(LanguageUtils.isSameWithSetting(app));
        assertEquals(Locale.US, LanguageUtils.getAppLocale(LanguageUtils.attachBaseContext(app)));
        assertTrue(LanguageUtils.isEn());
        // For English, lang=en goes right after the "?" ahead of the existing parameters, or
        // becomes the whole query when the URL has none.
        assertEquals("https://x.example/p?lang=en&a=1", LanguageUtils.getWebUrl("https://x.example/p?a=1"));
        assertEquals("https://x.example/p?lang=en", LanguageUtils.getWebUrl("https://x.example/p"));
        assertEquals("https://ms.vendor.example/en/legal/privacy", LanguageUtils.getPrivacypolicyUrl());
        assertEquals("kaoqinjiyu_en", LanguageUtils.getKaoqinjiyu());
        assertEquals("Total events", LanguageUtils.getDEFAULT_STORE_MANAGE_ITEMS().get(0).name);
        assertTrue(LanguageUtils.getHOME_APP_MODULE().contains("Event statistics"));
    }

    @Test
    public void anyOtherLanguageGetsTheChineseVariants() {
        // France is neither Chinese nor English; the checks below show it gets the Chinese URL,
        // privacy path and tables.
        LanguageUtils.saveLanguageSetting(app, Locale.FRANCE);
        assertFalse(LanguageUtils.isZh());
        assertFalse(LanguageUtils.isEn());
        assertEquals("https://x.example/p?a=1", LanguageUtils.getWebUrl("https://x.example/p?a=1"));
        assertEquals("https://ms.vendor.example/zh/legal/privacy", LanguageUtils.getPrivacypolicyUrl());
        assertEquals("销售总额", LanguageUtils.getDEFAULT_STORE_PROFIT_ITEMS().get(0).name);
        // The fallback profit table has 15 rows.
        assertEquals(15, LanguageUtils.getDEFAULT_STORE_PROFIT_ITEMS().size());
    }

    @Test
    public void withNothingSavedTheContextKeepsItsLocale() {
        Locale before = LanguageUtils.getAppLocale(app);
        // With no saved choice attachBaseContext leaves the locale as it was, isSameWithSetting
        // has nothing to match and is false, and obtainLanguage reports the context's own language
        // code.
        assertEquals(before, LanguageUtils.getAppLocale(LanguageUtils.attachBaseContext(app)));
        assertFalse(LanguageUtils.isSameWithSetting(app));
        assertEquals(before.getLanguage(), LanguageUtils.obtainLanguage());
    }
}

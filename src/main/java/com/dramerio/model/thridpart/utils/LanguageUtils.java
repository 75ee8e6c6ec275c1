/*
 * Keeps the app's display language in step with a language and country pair saved in shared
 * preferences. attachBaseContext and setConfiguration read that pair and override the locale in
 * the context's resource configuration when it differs. On API 24 and up they return a new
 * configuration context; on older releases they rewrite the existing resources. changeAppLanguage
 * applies a given Locale and can save it as the new pair. obtainLanguage resolves the current
 * language code, preferring the saved one, and every selector below it returns English text,
 * tables or URLs for "en" and the Chinese variant for any other code.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.frame.lib.log.L;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.http.manager.homepage.entity.StoreSettingEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers around the in-app locale, plus bilingual constant data; the single instance field
 * exists only to back getInstance.
 */
public class LanguageUtils {

    /**
     * Preference keys for the saved choice. LOCALE_LANGUAGE holds Locale.getLanguage() and
     * LOCALE_COUNTRY holds Locale.getCountry() of the last locale passed to saveLanguageSetting.
     * An empty stored language is treated as no choice by setConfiguration and
     * createConfigurationResources.
     */
    public static final String LOCALE_LANGUAGE = "locale_language";
    /**
     * Read back together with LOCALE_LANGUAGE; the country must match as well for
     * isSameWithSetting, or for the override checks, to see the current locale as unchanged.
     */
    public static final String LOCALE_COUNTRY = "locale_country";
    /**
     * Two-letter region codes in the upper-case form that Locale.getCountry() returns; paired with
     * the language codes below, they describe a zh-CN or en-US locale.
     */
    public static final String COUNTRY_ZH = "CN";
    public static final String COUNTRY_EN = "US";
    /**
     * Lower-case language codes compared with the result of obtainLanguage. The comparisons are
     * exact and case-sensitive, so only "en" picks the English variants, and anything else,
     * including "zh", falls through to the Chinese ones.
     */
    public static final String LANGUAGE_ZH = "zh";
    public static final String LANGUAGE_EN = "en";
    /**
     * Currency code text; the English metric tables below use the same "CNY" text as the unit of
     * money values.
     */
    public static final String PRICE_EN = "CNY";

    /**
     * Holds the object handed out by getInstance; it is created on the first call and reused after
     * that.
     */
    private static LanguageUtils instance;

    /**
     * Returns the lazily created instance. The class declares no instance fields, so the object
     * carries no state and all behaviour lives in the static methods.
     */
    public static LanguageUtils getInstance() {
        if (instance == null) {
            instance = new LanguageUtils();
        }
        return instance;
    }

    /**
     * Produces the context that an Activity or Application should attach as its base so that
     * resources resolve in the saved language. The caller must attach the returned value. On API
     * 24 and up it is a new context and the argument's own resources are left as found. On older
     * releases the argument's resources are changed in place and the same object is returned.
     */
    public static Context attachBaseContext(Context context) {
        // Configuration.setLocales and LocaleList exist only from API 24 (N), which is why the
        // new-context path is limited to those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The configured context from createConfigurationResources is returned at once, so the
            // trailing return of the original context is reached only on older releases.
            return createConfigurationResources(context);
        }else {
            // Below N, the locale is written into the given context's Resources through
            // updateConfiguration, so the unchanged context object can be returned afterwards.
            setConfiguration(context);
        }
        return context;
    }

    /**
     * android N 以前
     * @param context
     */
    public static void setConfiguration(Context context) {
        // Starts from the locale the context's resources already use; it stays in effect unless a
        // saved choice differs from it.
        Locale appLocale = getAppLocale(context);
        // Stored codes are read with an empty default, so on a device where no language was ever
        // saved both values come back as empty strings.
        String locale_language = (String) SharedPreferencesUtils.getData(context, LOCALE_LANGUAGE,"");
        String locale_country = (String) SharedPreferencesUtils.getData(context, LOCALE_COUNTRY,"");
        // Overrides only when a language has been saved and the saved pair does not exactly match
        // the current locale. Example: resources in en_US and saved zh/CN make isSameLocal false,
        // so the locale becomes zh_CN. Saved zh with an empty country against zh_CN also counts as
        // different, because the country must match too, and gives a locale with no region. With
        // nothing saved, the current locale is kept.
        if(!TextUtils.isEmpty(locale_language) && !isSameLocal(appLocale,locale_language,locale_country)){
            // The Locale constructor takes the stored strings as given; an empty country produces
            // a language-only locale.
            appLocale = new Locale(locale_language, locale_country);
        }

        // The Configuration comes from the same Resources object that updateConfiguration writes
        // to below, so the change lands on this context's resources.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        
        // Configuration.setLocale was added in API 17 (JELLY_BEAN_MR1). Earlier releases expose
        // only the public locale field, so both routes set the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(appLocale);
        } else {
            configuration.locale = appLocale;
        }

        // Applies the edited configuration to this Resources object and keeps the current display
        // metrics. Strings and other resources looked up through it afterwards resolve against
        // appLocale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
    
    /**
     * Builds a context whose resources use the saved language, for API 24 and up. It repeats the
     * decision made in setConfiguration, so a change to the override rule must be made in both
     * methods to keep old and new releases consistent.
     */
    private static Context createConfigurationResources(Context context) {

        // Configuration read before the locale is chosen; it is edited below and handed to
        // createConfigurationContext.
        Configuration configuration = context.getResources().getConfiguration();
        Locale appLocale = getAppLocale(context);
        // Stored values are read through the passed context here, whereas isSameWithSetting and
        // obtainLanguage read them through the application context.
        String locale_language = (String) SharedPreferencesUtils.getData(context, LOCALE_LANGUAGE,"");
        String locale_country = (String) SharedPreferencesUtils.getData(context, LOCALE_COUNTRY,"");
        // Same rule as in setConfiguration: a non-empty saved language that differs from the
        // current language or country replaces the locale; otherwise the current one is kept.
        if(!TextUtils.isEmpty(locale_language) && !isSameLocal(appLocale,locale_language,locale_country)){
            // Example: current locale de_DE and saved en/US, so the new context resolves resources
            // as en_US.
            appLocale = new Locale(locale_language, locale_country);
        }
        // setLocale sets the primary locale, and setLocales replaces the whole priority list with
        // a one-entry list, so no other system language remains as a fallback during resource
        // lookup.
        configuration.setLocale(appLocale);
        configuration.setLocales(new LocaleList(appLocale));

        // createConfigurationContext returns a new Context built on the edited configuration; the
        // override reaches resource lookups only through that returned context.
        return context.createConfigurationContext(configuration);
    }

    /**
     * 修改应用内语言
     * @param context
     * @param locale
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean needSaveLanguage) {
        // Switches the app's language at run time to the given Locale, whatever is saved. The
        // configuration of this context's resources is edited and written back on every API level.
        // When needSaveLanguage is true, the choice is also saved, so later attachBaseContext
        // calls and obtainLanguage follow it. NewBaseApplication.initLocale runs last on every
        // path.
        Resources resources = context.getResources();
        // The display metrics are captured up front because updateConfiguration needs them
        // together with the edited configuration.
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // The literals 24 and 17 are the API levels of N and JELLY_BEAN_MR1, matching the named
        // version checks in the other methods.
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, both the primary locale and a one-entry LocaleList are set, mirroring
            // createConfigurationResources.
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            context.createConfigurationContext(configuration);

        }else if(Build.VERSION.SDK_INT >= 17){
            // API 17 to 23: setLocale exists, but LocaleList does not.
            configuration.setLocale(locale);
        } else {
            // Before API 17, only the public locale field can be assigned.
            configuration.locale = locale;
        }
        // Runs after all three branches, so the new locale takes effect in this context's
        // Resources on every API level.
        resources.updateConfiguration(configuration, dm);

        // When false, the saved pair is left as it was. The next attachBaseContext call then
        // overrides this locale with the saved one if they differ, and obtainLanguage keeps
        // answering with the saved code.
        if(needSaveLanguage){
            // Only the language and country are saved; any script or variant in the Locale is
            // dropped, because later restores rebuild the locale from those two parts alone.
            saveLanguageSetting(context, locale);
        }
        // Called after the optional save, so when saving was requested the new pair is already
        // written by the time it runs.
        NewBaseApplication.getInstance().initLocale();
    }

    /**
     * Saves the two parts of a Locale as separate string entries under LOCALE_LANGUAGE and
     * LOCALE_COUNTRY. A Locale without a region stores an empty country; for example, new
     * Locale("en") saves "en" and "". Both entries are overwritten together, so an old country
     * never survives next to a new language.
     */
    public static void saveLanguageSetting(Context context,Locale locale){
        SharedPreferencesUtils.saveData(context,LOCALE_LANGUAGE,locale.getLanguage());
        SharedPreferencesUtils.saveData(context,LOCALE_COUNTRY,locale.getCountry());
    }

    /**
     * 获取当前语言的Locale
     *
     * @return
     */
    public static Locale getAppLocale(Context context) {
        // Reports the locale the given context's resources currently use. It reflects changes made
        // by setConfiguration, by changeAppLanguage, or by createConfigurationResources for the
        // context it returned. Two contexts with different configurations can therefore give
        // different answers.
        Locale appLocale;
        // Reads the context's own resources, not the system ones, so it sees the overrides applied
        // by this class.
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24, a configuration carries a priority list, and entry 0 is the primary locale,
        // the one this class puts first through setLocales.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            appLocale = configuration.getLocales().get(0);
        } else {
            // Before N, the single locale field is the only source.
            appLocale = configuration.locale;
        }
        return appLocale;
    }

    /**
     * 手机系统语言
     *
     * @return
     */
    public static Locale getSystemLocale() {
        // Reads the device-wide configuration from Resources.getSystem(), which is separate from
        // the app's own resources, so the in-app overrides made by this class do not change what
        // it returns.
        Locale systemLocale = Resources.getSystem().getConfiguration().locale;
        String language = systemLocale.getLanguage();
        String country = systemLocale.getCountry();
        return systemLocale;
    }

    /*
    * 是否跟应用内setting语言是否一致
    * */
    public static boolean isSameWithSetting(Context context){
        // Checks whether the given context's current locale equals the saved pair. Both language
        // and country must match: zh_CN with saved zh/CN gives true, while saved zh with an empty
        // country gives false. When nothing is saved, both stored values are empty, so any locale
        // with a non-empty language gives false.
        Locale appLocale = getAppLocale(context);
        // Locale getters return a lower-case language and an upper-case country, the same form
        // that saveLanguageSetting stores, so a locale saved earlier compares equal.
        String language = appLocale.getLanguage();
        String countryCode = appLocale.getCountry();

        // The saved pair is read through the application context whichever context was passed in,
        // so every caller compares against the same stored values.
        String locale_language = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_LANGUAGE,"");
        String locale_country = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_COUNTRY,"");
        if(language.equals(locale_language) && countryCode.equals(locale_country)){
            return true;
        }
        return false;
    }

    /**
     * Exact match of a Locale against a language and country given as strings; setConfiguration
     * and createConfigurationResources use it for their override checks. Both parts must be equal.
     * Locale getters return an empty string rather than null for a missing part, so a locale
     * without a region matches only an empty country argument. A null argument makes equals return
     * false.
     */
    public static boolean isSameLocal(Locale locale,String language,String country){
        String appLanguage = locale.getLanguage();
        String appCountry = locale.getCountry();
        if(appLanguage.equals(language) && appCountry.equals(country)){
            return true;
        }
        return false;
    }

    // 返回语言形式：zh、en格式，且保持通过appContext传参会与通过activeContext传参的语言类型保持一致
    public static String obtainLanguage(){
        Locale appLocale = getAppLocale(NewBaseApplication.getAppContext());
        String language = appLocale.getLanguage();
        String countryCode = appLocale.getCountry();
        // The fallback applies only as getData's default. Once a language is saved, the
        // application locale no longer affects the result, even if changeAppLanguage later
        // switched it without saving.
        String locale_language = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_LANGUAGE,language);
        String locale_country = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_COUNTRY,countryCode);
        // Only the language is returned, without the region, so zh_CN and zh_TW both yield "zh".
        return locale_language;
    }

    /**
     * True only when the resolved language is exactly "zh", using the same
     * saved-then-application-locale lookup as obtainLanguage. The region is not considered, so a
     * saved zh with any country counts.
     */
    public static boolean isZh(){
        // Resolution goes through the application context, like obtainLanguage, so an Activity
        // with a different locale cannot change the answer.
        Locale appLocale = getAppLocale(NewBaseApplication.getAppContext());
        String language = appLocale.getLanguage();
        String countryCode = appLocale.getCountry();
        String locale_language = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_LANGUAGE,language);
        String locale_country = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_COUNTRY,countryCode);
        // LANGUAGE_ZH is the receiver of equals, so a null from getData gives false rather than an
        // exception.
        if(LANGUAGE_ZH.equals(locale_language)){
            return true;
        }
        return false;
    }

    /**
     * Mirror of isZh for "en". For a language that is neither, such as "fr", both isZh and isEn
     * return false.
     */
    public static boolean isEn(){
        Locale appLocale = getAppLocale(NewBaseApplication.getAppContext());
        String language = appLocale.getLanguage();
        String countryCode = appLocale.getCountry();
        String locale_language = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_LANGUAGE,language);
        String locale_country = (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), LOCALE_COUNTRY,countryCode);
        // Any region counts; for example, a saved en/GB pair returns true here.
        if(LANGUAGE_EN.equals(locale_language)){
            return true;
        }
        return false;
    }

    /**
     * Adds lang=en to a web address when the resolved language is English and returns any other
     * address unchanged. Example: page?a=1 becomes page?lang=en&a=1, and page becomes
     * page?lang=en. A null url throws a NullPointerException from contains.
     */
    public static String getWebUrl(String url){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        // The language is resolved on each call, so a newly saved choice takes effect on the next
        // address built.
        String webUrlLanguage = obtainLanguage();
        if(LANGUAGE_EN.equals(webUrlLanguage)){
            // contains looks for a literal '?', while replaceFirst below needs a regular
            // expression that matches that same character.
            if(url.contains("?")){
                // The pattern is a character class because replaceFirst takes a regular
                // expression, and a bare question mark is a quantifier there. Only the first '?'
                // is replaced, so the new parameter goes right after it and the existing
                // parameters follow it.
                url = url.replaceFirst("[?]", "?lang=en&");
            }else{
                // With no '?' present, the parameter starts a new query string at the end of the
                // address.
                url = url + "?lang=en";
            }
        }else if(LANGUAGE_ZH.equals(webUrlLanguage)){
        }
        // The final address is passed to L.i under the tag webUrlLanguage, whichever branch ran.
        L.i("webUrlLanguage",url);
        return url;
    }

    /**
     * Chooses between two name strings by language: "kaoqinjiyu_en" for English, and "kaoqinjiyu"
     * for Chinese and for any other code, since the final return repeats the Chinese value.
     */
    public static String getKaoqinjiyu(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String webUrlLanguage = obtainLanguage();
        if(LANGUAGE_EN.equals(webUrlLanguage)){
            return "kaoqinjiyu_en";
        }else if(LANGUAGE_ZH.equals(webUrlLanguage)){
            // The zh branch and the fallback return the same name, so a third language needs its
            // own branch before the final return.
            return "kaoqinjiyu";
        }
        return "kaoqinjiyu";
    }

    /**
     * Returns the privacy policy address for the resolved language. The English page is used for
     * "en"; the Chinese page, set as the initial value, is used for "zh" and for every other code
     * such as "fr". The chosen address is passed to L.i before returning.
     */
    public static String getPrivacypolicyUrl(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String url = "https://ms.vendor.example/zh/legal/privacy";
        // Resolved on each call through obtainLanguage, so saving a new language changes the next
        // address returned.
        String language = obtainLanguage();
        if(LANGUAGE_EN.equals(language)){
            url = "https://ms.vendor.example/en/legal/privacy";
        }else if(LANGUAGE_ZH.equals(language)){
        }
        L.i("getPrivacypolicyUrl",url);
        return url;
    }

    /**
     * Default metric list with Chinese labels. Each StoreSettingEntity is built from five strings:
     * a numeric code, a comma-separated list of further codes, a label, a "0" or "1" string and a
     * unit. Several first-argument codes, such as 101008 and 105001, also appear as tag values in
     * HOME_APP_MODULE below. Arrays.asList gives a fixed-size list over the array, so callers can
     * set elements, but add or remove throws UnsupportedOperationException.
     */
    private static List<StoreSettingEntity> JZKL_DEFAULT_STORE_PROFIT_ITEMS = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("101008", "1000103", "消费单数", "0", "单"),
            new StoreSettingEntity("102", "1000103", "成交率", "0", "%"),

            new StoreSettingEntity("105", "1000046,1000064", "过店人数", "0", "人"),
            new StoreSettingEntity("101001", "1000103", "精准客流", "0", "人"),
            new StoreSettingEntity("102001", "1000046", "普通客流", "0", "人"),

            new StoreSettingEntity("105003", "1000044", "到店新车数", "0", "辆"),
            new StoreSettingEntity("105001", "1000044", "到店车流", "0", "辆"),
            new StoreSettingEntity("105004", "1000044", "多次到店车辆数", "0", "辆"),

            new StoreSettingEntity("105005", "1000044", "车辆平均停留时长", "0", "时"),

            new StoreSettingEntity("101", "1000103", "进店转化率", "0", "%"),
            new StoreSettingEntity("101017", "1000103", "人效", "0", "元"),
            new StoreSettingEntity("101016", "1000103", "坪效", "0", "元")
    });

    /**
     * English counterpart of the list above: the same twelve entries with the same codes, flags
     * and order, and only the labels and units translated, with "CNY" in place of the Chinese
     * money unit. The two lists are aligned entry by entry, so a change to one needs the same
     * change in the other.
     */
    private static List<StoreSettingEntity> JZKL_DEFAULT_STORE_PROFIT_ITEMS_EN = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("101008", "1000103", "Number of consumption", "0", "Orders"),
            new StoreSettingEntity("102", "1000103", "Turnover rate", "0", "%"),

            new StoreSettingEntity("105", "1000046,1000064", "Number of passers-by", "0", "People"),
            new StoreSettingEntity("101001", "1000103", "Accurate People Counting", "0", "People"),
            new StoreSettingEntity("102001", "1000046", "Common passenger flow", "0", "People"),

            new StoreSettingEntity("105003", "1000044", "New Sets arrived at the store", "0", "Set"),
            new StoreSettingEntity("105001", "1000044", "Traffic flow to the store", "0", "Set"),
            new StoreSettingEntity("105004", "1000044", "Number of Sets visited the store for Hours", "0", "Set"),

            new StoreSettingEntity("105005", "1000044", "Average duration of the Set ", "0", "Hour"),

            new StoreSettingEntity("101", "1000103", "In-store conversion rate", "0", "%"),
            new StoreSettingEntity("101017", "1000103", "HR efficiency", "0", "CNY"),
            new StoreSettingEntity("101016", "1000103", "Surface efficiency", "0", "CNY")
    });

    /**
     * Default profit list in Chinese for the non-JZKL case, with fifteen entries and "0" as the
     * fourth argument on each. For the shared codes 101008, 102, 101001 and 101, it cites 1000064
     * or 1000065 where the JZKL list cites 1000103. It adds 101009, 101010, 101011, 101004 and
     * 101005 and leaves out 101017 and 101016.
     */
    private static List<StoreSettingEntity> DEFAULT_STORE_PROFIT_ITEMS = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("101009", "1000065", "销售总额", "0", "元"),
            new StoreSettingEntity("101008", "1000065", "消费单数", "0", "单"),
            new StoreSettingEntity("101010", "1000065", "客单价", "0", "元"),
            new StoreSettingEntity("102", "1000064,1000065", "成交率", "0", "%"),
            new StoreSettingEntity("101011", "1000064,1000065", "连带率", "0", "%"),

            new StoreSettingEntity("105", "1000046,1000064", "过店人数", "0", "人"),
            new StoreSettingEntity("101001", "1000064", "精准客流", "0", "人"),
            new StoreSettingEntity("102001", "1000046", "普通客流", "0", "人"),
            new StoreSettingEntity("101004", "1000064", "到店会员", "0", "人"),

            new StoreSettingEntity("105003", "1000044", "到店新车数", "0", "辆"),
            new StoreSettingEntity("105001", "1000044", "到店车流", "0", "辆"),
            new StoreSettingEntity("105004", "1000044", "多次到店车辆数", "0", "辆"),

            new StoreSettingEntity("101005", "1000064", "人均停留时长", "0", "时"),
            new StoreSettingEntity("105005", "1000044", "车辆平均停留时长", "0", "时"),
            new StoreSettingEntity("101", "1000064,1000046", "进店转化率", "0", "%")
    });

    /**
     * English version of DEFAULT_STORE_PROFIT_ITEMS, aligned entry for entry: the same fifteen
     * codes, related codes, flags and order, with labels and units in English.
     */
    private static List<StoreSettingEntity> DEFAULT_STORE_PROFIT_ITEMS_EN  = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("101009", "1000065", "Total sales volume", "0", "CNY"),
            new StoreSettingEntity("101008", "1000065", "Number of consumption", "0", "Orders"),
            new StoreSettingEntity("101010", "1000065", "Per customer transaction", "0", "CNY"),
            new StoreSettingEntity("102", "1000064,1000065", "Turnover rate", "0", "%"),
            new StoreSettingEntity("101011", "1000064,1000065", "Joint rate", "0", "%"),

            new StoreSettingEntity("105", "1000046,1000064", "Number of passers-by", "0", "People"),
            new StoreSettingEntity("101001", "1000064", "Accurate People Counting", "0", "People"),
            new StoreSettingEntity("102001", "1000046", "Common passenger flow", "0", "People"),
            new StoreSettingEntity("101004", "1000064", "members visited the store", "0", "People"),

            new StoreSettingEntity("105003", "1000044", "New Sets arrived at the store", "0", "Set"),
            new StoreSettingEntity("105001", "1000044", "Traffic flow to the store", "0", "Set"),
            new StoreSettingEntity("105004", "1000044", "Number of Sets visited the store for Hours", "0", "Set"),

            new StoreSettingEntity("101005", "1000064", "Average duration of stay", "0", "Hour"),
            new StoreSettingEntity("105005", "1000044", "Average duration of the Set ", "0", "Hour"),
            new StoreSettingEntity("101", "1000064,1000046", "In-store conversion rate", "0", "%")
    });

    /**
     * Default management list in Chinese with five entries, each carrying "1" as the fourth
     * argument where the profit lists carry "0". Its first-argument codes 107001 to 107003, 104002
     * and 104003 also appear as sub-item tags under the modules tagged 107 and 104 in
     * HOME_APP_MODULE.
     */
    private static List<StoreSettingEntity> DEFAULT_STORE_MANAGE_ITEMS = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("107001", "1000067", "事件总数", "1", "件"),
            new StoreSettingEntity("107002", "1000067", "待处理事件数", "1", "件"),
            new StoreSettingEntity("107003", "1000067", "待验收事件数", "1", "件"),
            new StoreSettingEntity("104002", "1000094", "异常总数", "1", "单"),
            new StoreSettingEntity("104003", "1000096", "ai检测异常单数", "1", "单")
    });

    /**
     * English counterpart of DEFAULT_STORE_MANAGE_ITEMS, with the same five codes, related codes
     * and flags in the same order.
     */
    private static List<StoreSettingEntity> DEFAULT_STORE_MANAGE_ITEMS_EN = Arrays.asList(new StoreSettingEntity[]{
            new StoreSettingEntity("107001", "1000067", "Total events", "1", "pcs"),
            new StoreSettingEntity("107002", "1000067", "Events to be handled", "1", "pcs"),
            new StoreSettingEntity("107003", "1000067", "Events to be inspected and accepted", "1", "pcs"),
            new StoreSettingEntity("104002", "1000094", "Total abnormal orders", "1", "Orders"),
            new StoreSettingEntity("104003", "1000096", "ai Number of abnormal orders detected", "1", "Orders")
    });

    /**
     * Returns the JZKL default list for the resolved language: the English list only for "en", and
     * the Chinese list for "zh" and every other code. The static list itself is returned, so every
     * caller shares it; setting an element or changing an entity object alters what later callers
     * receive.
     */
    public static List<StoreSettingEntity> getJZKL_DEFAULT_STORE_PROFIT_ITEMS(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String language = obtainLanguage();
        // The constant is the receiver of equals, so a null language falls through to the Chinese
        // list instead of throwing.
        if(LANGUAGE_EN.equals(language)){
            return JZKL_DEFAULT_STORE_PROFIT_ITEMS_EN;
        }else if(LANGUAGE_ZH.equals(language)){
            return JZKL_DEFAULT_STORE_PROFIT_ITEMS;
        }
        // Codes other than "en" and "zh", such as "fr", end up here with the Chinese list.
        return JZKL_DEFAULT_STORE_PROFIT_ITEMS;
    }

    /**
     * Same selection for the general default profit list: English for "en" and Chinese otherwise,
     * returning the shared static list and not a new one.
     */
    public static List<StoreSettingEntity> getDEFAULT_STORE_PROFIT_ITEMS(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String language = obtainLanguage();
        if(LANGUAGE_EN.equals(language)){
            return DEFAULT_STORE_PROFIT_ITEMS_EN;
        }else if(LANGUAGE_ZH.equals(language)){
            return DEFAULT_STORE_PROFIT_ITEMS;
        }
        return DEFAULT_STORE_PROFIT_ITEMS;
    }

    /**
     * Selects the five-entry management list by language in the same way; an unknown code such as
     * "fr" reaches the final return and gets the Chinese list.
     */
    public static List<StoreSettingEntity> getDEFAULT_STORE_MANAGE_ITEMS(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String language = obtainLanguage();
        if(LANGUAGE_EN.equals(language)){
            return DEFAULT_STORE_MANAGE_ITEMS_EN;
        }else if(LANGUAGE_ZH.equals(language)){
            return DEFAULT_STORE_MANAGE_ITEMS;
        }
        return DEFAULT_STORE_MANAGE_ITEMS;
    }

    /**
     * Default home-screen module configuration as JSON array text with Chinese labels, returned
     * as-is by getHOME_APP_MODULE and never parsed in this class. It holds ten module objects
     * tagged 100 to 109, each with string fields ableSetting, compareType, dateType, name, order,
     * relationWidget and tag, plus a sub array. relationWidget is a plain string on modules but a
     * string array on the sub items that carry it, so a parser must accept both shapes. All
     * numbers are written as strings.
     */
    private static final String HOME_APP_MODULE = "[\n" +
            "    {\n" +
            "        \"ableSetting\": \"0\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"导购任务\",\n" +
            "        \"order\": \"1\",\n" +
            "        \"relationWidget\": \"1000062\",\n" +
            "        \"sub\": [],\n" +
            "        \"tag\": \"100\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"顾客分析\",\n" +
            "        \"order\": \"2\",\n" +
            "        \"relationWidget\": \"1000066\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"总客流\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"101001\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_ecr\",\n" +
            "                \"name\": \"进店转化率\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"101006\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000046\",\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_account\",\n" +
            "                \"name\": \"销售额\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"101009\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"vip_all\",\n" +
            "                \"name\": \"到店会员\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101004\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"stay_time\",\n" +
            "                \"name\": \"平均停留时长\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101005\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"分\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_count\",\n" +
            "                \"name\": \"消费单数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101008\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"单\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_pct\",\n" +
            "                \"name\": \"客单价\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101010\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_apr\",\n" +
            "                \"name\": \"连带率\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101011\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\",\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_buy_rate\",\n" +
            "                \"name\": \"成交率\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101012\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\",\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"101\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"客流统计\",\n" +
            "        \"order\": \"3\",\n" +
            "        \"relationWidget\": \"1000046\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"enter_count\",\n" +
            "                \"name\": \"客流总量\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"102001\",\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"average_enter_count\",\n" +
            "                \"name\": \"店均客流\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"102003\",\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pcr\",\n" +
            "                \"name\": \"过店转化率\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"102007\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pass_count\",\n" +
            "                \"name\": \"过店人数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102002\",\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"amount\",\n" +
            "                \"name\": \"销售额\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102004\",\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pct\",\n" +
            "                \"name\": \"客单价\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102005\",\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unit_price\",\n" +
            "                \"name\": \"件单价\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102006\",\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"buy_rate\",\n" +
            "                \"name\": \"成交率\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102008\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"apr\",\n" +
            "                \"name\": \"连带率\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102009\",\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"102\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"algorithmModel\": [],\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"悠巡\",\n" +
            "        \"order\": \"4\",\n" +
            "        \"relationWidget\": \"1000089\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"alarm_count\",\n" +
            "                \"name\": \"报警统计\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"103001\",\n" +
            "                \"unit\": \"次\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"most_store\",\n" +
            "                \"name\": \"报警最多门店\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"103002\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"device_count\",\n" +
            "                \"name\": \"报警设备数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"103003\",\n" +
            "                \"unit\": \"个\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"103\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"悠掌柜\",\n" +
            "        \"order\": \"5\",\n" +
            "        \"relationWidget\": \"1000094\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"trade_total\",\n" +
            "                \"name\": \"收银总单数\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"104001\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unusual_num\",\n" +
            "                \"name\": \"异常总数\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"104002\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"ai_num\",\n" +
            "                \"name\": \"AI检测\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"104003\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unusual_max_type\",\n" +
            "                \"name\": \"最多异常类型\",\n" +
            "                \"order\": \"4\",\n" +
            "                \"tag\": \"104004\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"104\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"车流统计\",\n" +
            "        \"order\": \"6\",\n" +
            "        \"relationWidget\": \"1000044\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"到店车辆\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"105001\",\n" +
            "                \"unit\": \"辆\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"stay_time\",\n" +
            "                \"name\": \"总停留时长\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"105002\",\n" +
            "                \"unit\": \"小时\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"first\",\n" +
            "                \"name\": \"首次到店\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"105003\",\n" +
            "                \"unit\": \"辆\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"firstplus\",\n" +
            "                \"name\": \"多次到店\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"105004\",\n" +
            "                \"unit\": \"辆\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"105\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"0\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"巡店考评\",\n" +
            "        \"order\": \"7\",\n" +
            "        \"relationWidget\": \"1000034\",\n" +
            "        \"sub\": [],\n" +
            "        \"tag\": \"106\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"事件统计\",\n" +
            "        \"order\": \"8\",\n" +
            "        \"relationWidget\": \"1000067\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"event_total\",\n" +
            "                \"name\": \"事件总数\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"107001\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"waiting_handle_num\",\n" +
            "                \"name\": \"待处理事件数\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"107002\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"important_event\",\n" +
            "                \"name\": \"重点事件类型\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"107005\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"waiting_check_num\",\n" +
            "                \"name\": \"待验收事件数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107003\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"del_num\",\n" +
            "                \"name\": \"已删除事件数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107004\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"bad_store\",\n" +
            "                \"name\": \"待提升门店\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107006\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"fine_store\",\n" +
            "                \"name\": \"优秀门店\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107007\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"107\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"1\",\n" +
            "        \"name\": \"人形报警\",\n" +
            "        \"order\": \"9\",\n" +
            "        \"relationWidget\": \"1000063\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"human_sdr\",\n" +
            "                \"name\": \"门店布防率\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"108001\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"开通设备在线率\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"108003\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"alarm_count\",\n" +
            "                \"name\": \"报警总数\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"108004\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"human_store\",\n" +
            "                \"name\": \"开通门店数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108002\",\n" +
            "                \"unit\": \"家\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"device_count\",\n" +
            "                \"name\": \"报警设备数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108005\",\n" +
            "                \"unit\": \"个\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_count\",\n" +
            "                \"name\": \"已处理报警\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108006\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"un_deal_count\",\n" +
            "                \"name\": \"未处理报警\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108007\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_no_online_count\",\n" +
            "                \"name\": \"线下处理报警数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108008\",\n" +
            "                \"unit\": \"件\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_event_count\",\n" +
            "                \"name\": \"创建事件报警数\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108009\",\n" +
            "                \"unit\": \"件\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"108\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"精准客流\",\n" +
            "        \"order\": \"10\",\n" +
            "        \"relationWidget\": \"1000103\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"精准客流\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"109001\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"人\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_count\",\n" +
            "                \"name\": \"消费单数\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"109002\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"单\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_buy_rate\",\n" +
            "                \"name\": \"成交率\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"109003\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_pf\",\n" +
            "                \"name\": \"人效\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109004\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_af\",\n" +
            "                \"name\": \"店效/坪效\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109005\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"元\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_ecr\",\n" +
            "                \"name\": \"进店转化率\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109006\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"109\"\n" +
            "    }\n" +
            "]";


    /**
     * English counterpart of HOME_APP_MODULE, with the same ten modules, tags, orders, keys, flags
     * and relationWidget values in the same sequence; only the name and unit texts differ. The
     * modules tagged 100 and 106 have ableSetting "0" and an empty sub array. Only the module
     * tagged 108 has dateType "1", and only the module tagged 103 has an algorithmModel field.
     * Edits to one string need the same edit in the other to keep both languages aligned.
     */
    private static final String HOME_APP_MODULE_EN = "[\n" +
            "    {\n" +
            "        \"ableSetting\": \"0\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Task of shopping guide\",\n" +
            "        \"order\": \"1\",\n" +
            "        \"relationWidget\": \"1000062\",\n" +
            "        \"sub\": [],\n" +
            "        \"tag\": \"100\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Customer analysis\",\n" +
            "        \"order\": \"2\",\n" +
            "        \"relationWidget\": \"1000066\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"Total passenger flow\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"101001\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_ecr\",\n" +
            "                \"name\": \"In-store conversion rate\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"101006\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000046\",\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_account\",\n" +
            "                \"name\": \"Sales volume\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"101009\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"vip_all\",\n" +
            "                \"name\": \"Members visited the store\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101004\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"stay_time\",\n" +
            "                \"name\": \"Average duration of stay\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101005\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\"\n" +
            "                ],\n" +
            "                \"unit\": \"Minute\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_count\",\n" +
            "                \"name\": \"Number of consumption \",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101008\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"Orders\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_pct\",\n" +
            "                \"name\": \"Per customer transaction\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101010\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_apr\",\n" +
            "                \"name\": \"Joint rate\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101011\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\",\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_buy_rate\",\n" +
            "                \"name\": \"Turnover rate\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"101012\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000064\",\n" +
            "                    \"1000065\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"101\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Passenger flow analysis\",\n" +
            "        \"order\": \"3\",\n" +
            "        \"relationWidget\": \"1000046\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"enter_count\",\n" +
            "                \"name\": \"Total passenger flow\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"102001\",\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"average_enter_count\",\n" +
            "                \"name\": \"Average passenger flow of the store\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"102003\",\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pcr\",\n" +
            "                \"name\": \"Passers-by conversion rate\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"102007\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pass_count\",\n" +
            "                \"name\": \"Number of passers-by\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102002\",\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"amount\",\n" +
            "                \"name\": \"Sales volume\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102004\",\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"pct\",\n" +
            "                \"name\": \"Per customer transaction\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102005\",\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unit_price\",\n" +
            "                \"name\": \"unit price\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102006\",\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"buy_rate\",\n" +
            "                \"name\": \"Turnover rate\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102008\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"apr\",\n" +
            "                \"name\": \"Joint rate\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"102009\",\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"102\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"algorithmModel\": [],\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Intelligent Inspection\",\n" +
            "        \"order\": \"4\",\n" +
            "        \"relationWidget\": \"1000089\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"alarm_count\",\n" +
            "                \"name\": \"Alarm statistics\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"103001\",\n" +
            "                \"unit\": \"Times\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"most_store\",\n" +
            "                \"name\": \"Store with the most alarms\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"103002\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"device_count\",\n" +
            "                \"name\": \"Number of alarm devices\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"103003\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"103\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Intelligent Payment\",\n" +
            "        \"order\": \"5\",\n" +
            "        \"relationWidget\": \"1000094\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"trade_total\",\n" +
            "                \"name\": \"Total cashiering\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"104001\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unusual_num\",\n" +
            "                \"name\": \"Total abnormal\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"104002\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"ai_num\",\n" +
            "                \"name\": \"AI Testing\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"104003\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"unusual_max_type\",\n" +
            "                \"name\": \"Most abnormal types\",\n" +
            "                \"order\": \"4\",\n" +
            "                \"tag\": \"104004\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"104\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Traffic flow statistics\",\n" +
            "        \"order\": \"6\",\n" +
            "        \"relationWidget\": \"1000044\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"Sets arriving at the store\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"105001\",\n" +
            "                \"unit\": \"Set\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"stay_time\",\n" +
            "                \"name\": \"Total duration of stay\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"105002\",\n" +
            "                \"unit\": \"Hour\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"first\",\n" +
            "                \"name\": \"First visit to the store\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"105003\",\n" +
            "                \"unit\": \"Set\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"firstplus\",\n" +
            "                \"name\": \"Visit the store for times\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"105004\",\n" +
            "                \"unit\": \"Set\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"105\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"0\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Online assessment\",\n" +
            "        \"order\": \"7\",\n" +
            "        \"relationWidget\": \"1000034\",\n" +
            "        \"sub\": [],\n" +
            "        \"tag\": \"106\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Event statistics\",\n" +
            "        \"order\": \"8\",\n" +
            "        \"relationWidget\": \"1000067\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"event_total\",\n" +
            "                \"name\": \"Total events\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"107001\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"waiting_handle_num\",\n" +
            "                \"name\": \"Number of pending events\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"107002\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"important_event\",\n" +
            "                \"name\": \"Key event type\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"107005\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"waiting_check_num\",\n" +
            "                \"name\": \"Number of events to be inspected\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107003\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"del_num\",\n" +
            "                \"name\": \"Number of events deleted\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107004\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"bad_store\",\n" +
            "                \"name\": \"Store to be upgraded\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107006\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"fine_store\",\n" +
            "                \"name\": \"Excellent store\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"107007\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"107\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"1\",\n" +
            "        \"name\": \"HR efficiency\",\n" +
            "        \"order\": \"9\",\n" +
            "        \"relationWidget\": \"1000063\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"human_sdr\",\n" +
            "                \"name\": \"Store deployment rate\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"108001\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"name\": \"Online rate of enabled equipment\",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"108003\",\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"alarm_count\",\n" +
            "                \"name\": \"Total number of alarms\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"108004\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"human_store\",\n" +
            "                \"name\": \"Number of enabled stores\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108002\",\n" +
            "                \"unit\": \"Stores\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"device_count\",\n" +
            "                \"name\": \"Number of alarm devices\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108005\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_count\",\n" +
            "                \"name\": \"Warning handled\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108006\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"un_deal_count\",\n" +
            "                \"name\": \"Unhandled alarms\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108007\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_no_online_count\",\n" +
            "                \"name\": \"Number of offline processing alarms\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108008\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"deal_event_count\",\n" +
            "                \"name\": \"Alarms to event creation\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"108009\",\n" +
            "                \"unit\": \"pcs\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"108\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"ableSetting\": \"1\",\n" +
            "        \"compareType\": \"2\",\n" +
            "        \"dateType\": \"3\",\n" +
            "        \"name\": \"Accurate People Counting\",\n" +
            "        \"order\": \"10\",\n" +
            "        \"relationWidget\": \"1000103\",\n" +
            "        \"sub\": [\n" +
            "            {\n" +
            "                \"key\": \"all\",\n" +
            "                \"name\": \"Accurate People Counting\",\n" +
            "                \"order\": \"1\",\n" +
            "                \"tag\": \"109001\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"People\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"trade_count\",\n" +
            "                \"name\": \"Number of consumption \",\n" +
            "                \"order\": \"2\",\n" +
            "                \"tag\": \"109002\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"Orders\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_buy_rate\",\n" +
            "                \"name\": \"Turnover rate\",\n" +
            "                \"order\": \"3\",\n" +
            "                \"tag\": \"109003\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_pf\",\n" +
            "                \"name\": \"HR efficiency\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109004\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_af\",\n" +
            "                \"name\": \"Store efficiency/Surface efficiency\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109005\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"CNY\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"key\": \"face_ecr\",\n" +
            "                \"name\": \"In-store conversion rate\",\n" +
            "                \"order\": \"0\",\n" +
            "                \"tag\": \"109006\",\n" +
            "                \"relationWidget\": [\n" +
            "                    \"1000103\"\n" +
            "                ],\n" +
            "                \"unit\": \"%\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"tag\": \"109\"\n" +
            "    }\n" +
            "]";



    /**
     * Returns the module JSON text for the resolved language: the English text for "en", and the
     * Chinese text for "zh" and for any other code. The constant itself is returned on every call.
     */
    public static String getHOME_APP_MODULE(){
        LanguageUtils languageUtils = LanguageUtils.getInstance();
        String language = obtainLanguage();
        // Only an exact "en" selects HOME_APP_MODULE_EN; a null or unexpected language falls
        // through to the Chinese text without an exception.
        if(LANGUAGE_EN.equals(language)){
            return HOME_APP_MODULE_EN;
        }else if(LANGUAGE_ZH.equals(language)){
            return HOME_APP_MODULE;
        }
        return HOME_APP_MODULE;
    }
}

/*
 * Sets up a detail screen with a collapsing app bar whose toolbar background fades in as the
 * content scrolls, a row of four tabs that toasts the selected tab's text, and four CustomLayout
 * views fed fixed description strings. onCreate reads the route type and id from the intent, then
 * initView binds views and chooses the title by type, setTab builds the tabs, and thecustomlayout
 * fills the custom layouts. toggleEllipsize is a helper that waits for layout, cuts text to a line
 * budget and appends a coloured tail. The descriptionText field is shared state that theZhankai
 * and thecustomlayout overwrite before use.
 */
package com.dramerio.evaluation.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dramerio.evaluation.view.CustomLayout;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.statusbar.StatusBarCompat;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;

public class EvaluationDetailInfoNewActivity extends BaseActivity {

    AppBarLayout app_bar;

    Toolbar toolbar;
    CollapsingToolbarLayout toolbarLayout;

    TextView tv_title;
    TextView tv_right;

    TextView tv_zongfen;
    TextView tv_defen;

    LinearLayout layout_tab;
    TabLayout tabLayout;


    String descriptionText = "aaaaaaaabccccccdddddddd666666666666666666666666666666666666666666666666666666666666666666deeeeeeeee";

    private String examineId;

    /**
     * Defaults to the evaluation type; onCreate replaces it with the intent extra, falling back to
     * the same default when the extra is absent.
     */
    public int currentType = ActivityRoute.TYPE_TYPE_KP_MANAGE_EVALUATION;

    /**
     * Shared between theZhankai's click listener and its toggleEllipsize calls, so the line limit
     * and the text rendering always use the same expanded or collapsed state.
     */
    boolean isExpandDescripe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_detail_new);
        // Must run before initView, because initView picks the title from currentType.
        this.currentType = getIntent().getIntExtra(ActivityRoute.TYPE_KP_MANAGE, ActivityRoute.TYPE_TYPE_KP_MANAGE_EVALUATION);
        this.examineId = getIntent().getStringExtra("id");
        initView();

        setTab();
        thecustomlayout();


    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_defen = (TextView) findViewById(R.id.tv_defen);
        tv_zongfen = (TextView) findViewById(R.id.tv_zongfen);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        layout_tab = (LinearLayout) findViewById(R.id.layout_tab);

        // Only the inspect type gets the alternative title; any other value, including the
        // default, gets the evaluation title.
        if (currentType == ActivityRoute.TYPE_TYPE_KP_MANAGE_INSPECT) {
            tv_title.setText(R.string.evaluation_xdt_151);
        } else {
            tv_title.setText(R.string.evaluation_xdt_150);
        }
        tv_right.setOnClickListener(view -> {
            finish();
        });


        StatusBarCompat.setTranslucent(getWindow(), true);
        StatusBarUtil.setViewPadingTop(this, toolbar);
        StatusBarCompat.setLightStatusBar(getWindow(), true);

        setSupportActionBar(toolbar);
        // The toolbar starts white at alpha 0, so it is invisible while the bar is expanded and
        // the offset listener below fades it in.
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.getBackground().setAlpha(0);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.comm_icon_titleback);

        toolbarLayout.setTitleEnabled(false);


        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // its absolute value is the distance scrolled.
                int imageHeight = Math.abs(verticalOffset);
                // When getTotalScrollRange is 0, imageHeight 0 is not less than 0, so the else
                // branch runs and the division below is never reached with a zero divisor.
                if (imageHeight < appBarLayout.getTotalScrollRange()) {
                    // Alpha scales linearly with scroll: with a range of 300 and an offset of
                    // -150, 150 * 255 / 300 = 127.5, truncated to 127.
                    int alphaNum = (int) (imageHeight * 255.0f / appBarLayout.getTotalScrollRange());
                    toolbar.getBackground().setAlpha(alphaNum);


                    // Until the bar is fully collapsed, the tab row borrows the app bar
                    // background; once collapsed it takes the tab layout's own background.
                    layout_tab.setBackground(app_bar.getBackground());
                } else {
                    toolbar.getBackground().setAlpha(255);

                    layout_tab.setBackground(tabLayout.getBackground());
                }
                toolbar.setTitle("");
            }
        });
    }

    private void setTab() {
        // Tabs are added in array order, so positions 0 to 3 match these four labels.
        String[] items = new String[]{"全部", "失分项", "满分项", "忽略项"};
        for (int i = 0; i < items.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(items[i]));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                Toast.makeText(EvaluationDetailInfoNewActivity.this, tab.getText(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Installs a click toggle that switches the TextView between 2 lines and unlimited lines,
     * re-rendering through toggleEllipsize each time, and performs one initial render in the
     * current state.
     */
    private void theZhankai(TextView tv) {
        descriptionText = "tv2\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8\u4ed8llllllllllllllllllllllh\u5494\u5494\u5494\u5494\u5494\u5494\u5eb7\u5eb7\u5eb7\u5eb7\u574e\u574e\u5777\u5777\u5eb7\u5eb7\u5eb7\u5eb7\u574e\u574e\u5777\u5777\u6269\u560e\u560e\u560e\u560e\u560e\u8fc7\u8fc7\u8fc7\u8fc7\u8fc7\u8fc7\u8fc7\u8fc7\u8fc7\u6025\u6025\u6025\u6025\u574e\u574e\u5777\u5777\u5feb\u5feb\u5feb\u5feb\u5feb\u5feb";


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpandDescripe) {
                    isExpandDescripe = false;
                    // Changing maxLines triggers a relayout, which fires the one-shot layout
                    // listener that the toggleEllipsize call below registers.
                    tv.setMaxLines(2);
                } else {
                    isExpandDescripe = true;
                    tv.setMaxLines(Integer.MAX_VALUE);
                }
                toggleEllipsize(EvaluationDetailInfoNewActivity.this, tv, 2, descriptionText, "展开全部", R.color.red, isExpandDescripe);
            }
        });

        toggleEllipsize(EvaluationDetailInfoNewActivity.this, tv, 2, descriptionText, "展开全部", R.color.red, isExpandDescripe);

    }

    /**
     * Looks up four CustomLayout views and hands each a different string through test(text, true,
     * true); descriptionText is left holding the last of them.
     */
    private void thecustomlayout() {
        CustomLayout mCustomLayout = (CustomLayout) findViewById(R.id.customlayout);

        CustomLayout mcustomlayout2 = (CustomLayout) findViewById(R.id.customlayout2);
        CustomLayout mcustomlayout3 = (CustomLayout) findViewById(R.id.customlayout3);
        CustomLayout mcustomlayout4 = (CustomLayout) findViewById(R.id.customlayout4);


        descriptionText = "\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u793a\u4e0d,icon\u5168\u90e8\u663e\u793a";
        mCustomLayout.test(descriptionText, true, true);

        descriptionText = "\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u793a111111gggggggggggggggggggggggggggggggggggggggggggggggggggggggggggfffffff,icon\u5168\u90e8\u663e\u793a";
        mcustomlayout2.test(descriptionText, true, true);


        descriptionText = "\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u793a\u4e0d\u54d2\u54d2\u54d2\u54d2icon\u5168\u90e8\u663e\u793a11111112113114115116117";
        mcustomlayout3.test(descriptionText, true, true);


        descriptionText = "\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u4e00\u884c\u663e\u793a\u4e0d\u4e0b\uff0c\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a\u4e0d\u793a2111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111,icon\u5168\u90e8\u663e\u793a";
        mcustomlayout4.test(descriptionText, true, true);


    }


    /**
     * Returns at once on null or empty text; otherwise defers the work to the next global layout
     * so that getWidth() returns a measured width instead of 0. With hasExpend true the full text
     * is shown; otherwise the text is cut to fit line rows minus room for tailText.
     */
    public void toggleEllipsize(final Context context, TextView textView, int line, final String text, final String tailText, final int color, final boolean hasExpend) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (hasExpend) {
                    textView.setText(text);
                } else {
                    // The padding of both sides is subtracted, not just the end side.
                    int endPadding = textView.getPaddingLeft() + textView.getPaddingRight();
                    TextPaint paint = textView.getPaint();

                    // The tail width is estimated as text size times character count, treating
                    // each character as one em wide: a 42px size and a 4-character tail give
                    // 168px.
                    float needWidth = textView.getTextSize() * tailText.length();
                    float restWidth = textView.getWidth() - endPadding;

                    // 可用宽度 = 行数 × 单行宽度 − 尾部文字所需宽度
                    restWidth = line * restWidth - needWidth;

                    CharSequence ellipsizeText = TextUtils.ellipsize(text, paint, restWidth, TextUtils.TruncateAt.END);

                    String str = String.valueOf(ellipsizeText);

                    // A shorter result means the text was cut, so only then is the tail appended;
                    // text that fits is set unchanged, without a tail.
                    if (str.length() < text.length()) {
                        str += tailText;
                        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(str);
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(color));
                        // The colour span covers only the appended tail, from str.length() -
                        // tailText.length() to the end.
                        spannableBuilder.setSpan(span, str.length() - tailText.length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.setText(spannableBuilder);
                    } else {
                        textView.setText(text);
                    }
                }

                // The listener removes itself so it runs once per call; otherwise every later
                // layout pass would rewrite the text and set off another layout.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Divides pixels by screen density: at density 3.0, 90px gives 30dp.
     */
    public static float px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * applyDimension multiplies by density, and the cast truncates toward zero: 5dp at density 1.5
     * gives 7.5, returned as 7.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


}

/*
 * Hosts three analysis pages in a ViewPager, switched by swiping or by three radio buttons, with a
 * title-bar action that opens PassengerAnalyzerPosMainActivity. onCreate reads the starting page
 * from the intent and builds the views, and fillAdapter then creates the fragments, registers the
 * first one with the event bus and selects the starting page. On each page change onPageSelected
 * moves event-bus registration to the fragment now shown, checks the matching radio and records
 * the index. RESULT_OK activity results are forwarded to that current fragment.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.AnalyzerFragmentPagerAdapter;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFragment1;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament3;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerFrament4;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.CommonRadioButtonTwoText;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析中心
 */
public class AnalyzerMainActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Static, so shared by all instances. It is written only in onPageSelected, so before the
     * first page change it holds its default or a value left by an earlier instance.
     */
    public static int currentPageIndex;//当前page index
    public static int PAGE_STORE_QUERY = 1;//门店查询
    /**
     * Intent key for the page index to open on, read in onCreate.
     */
    public static String EXTRA_ANALYZER_PAGE_INDEX = "extra_analyzer_page_index";

    /**
     * The fragment currently registered with the event bus and receiving forwarded activity
     * results; onPageSelected swaps it.
     */
    private BaseFragment curFragment;
    AnalyzerFragment1 frament1;
    /**
     * An AnalyzerFrament4 sits at page index 1 and an AnalyzerFrament3 at index 2, matching radio2
     * and radio3.
     */
    AnalyzerFrament4 frament2;
    AnalyzerFrament3 frament3;
    private ViewPager mPager;//页卡内容
    private AnalyzerFragmentPagerAdapter mPagerAdapter;
    /**
     * Starts at 0, may be replaced by the intent extra, and is kept equal to the selected page by
     * onPageSelected.
     */
    private int currIndex = 0;//当前页卡编号

    private CommonRadioButtonTwoText radio1;
    private CommonRadioButtonTwoText radio2;
    private CommonRadioButtonTwoText radio3;

    //------------------------------------------start of lifecycle-------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzermaina);
        // When the extra is absent, the current value 0 is the default, so the first page opens.
        currIndex = getIntent().getIntExtra(EXTRA_ANALYZER_PAGE_INDEX, currIndex);
        // initViews must run first because fillAdapter uses mPager.
        initViews();
        fillAdapter();
    }

    //------------------------------------------end of lifecycle-------------------------------------

    //------------------------------------------start of R.layout xml-------------------------------------
    private void initViews() {
        mPager = findViewById(R.id.kpmanager_vp);
        mPager.addOnPageChangeListener(this);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);

        radio1.setName(getString(R.string.analyzer_radio1));
        radio2.setName(getString(R.string.analyzer_pos35));
        radio3.setName(getString(R.string.analyzer_pos34));

        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
    }

    private void fillAdapter() {

        List<Fragment> fragments = new ArrayList<Fragment>();
        frament1 = new AnalyzerFragment1();
        // Only the first page receives the store id, and it is null when the caller sent none.
        String storeId = getIntent().getStringExtra("store_id");
        frament1.setStoreId(storeId);
        curFragment = frament1;
        // Registered here because onPageSelected only moves registration on a page change, so page
        // 0 shown first would otherwise get no events.
        curFragment.EventBusRegister();
        fragments.add(frament1);
        frament2 = new AnalyzerFrament4();
        fragments.add(frament2);
        frament3 = new AnalyzerFrament3();
        fragments.add(frament3);
        mPagerAdapter = new AnalyzerFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(mPagerAdapter);
        // A limit of 3 per side covers all three pages, so none is destroyed while switching.
        mPager.setOffscreenPageLimit(3);
        mPager.setCurrentItem(currIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets the inherited mResultCode as the result and finishes, and the key is still
            // passed to the base class.
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped, and the rest go only to the fragment on
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        curFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当新的页面被选中时调用
     */
    @Override
    public void onPageSelected(int arg0) {
        currentPageIndex = arg0;
        curFragment.EventBusUnregister();
        // The cast needs the item at that index to be a BaseFragment.
        curFragment = (BaseFragment) mPagerAdapter.getItem(currentPageIndex);
        curFragment.EventBusRegister();
        // Each case hides the second right title button and checks the radio for that page,
        // keeping the radios in step when the user swipes.
        switch (arg0) {
            case 0:
                mTvRight2.setVisibility(View.GONE);
                radio1.setChecked(true);
                break;

            case 1:
                mTvRight2.setVisibility(View.GONE);
                radio2.setChecked(true);
                break;

            case 2:
                mTvRight2.setVisibility(View.GONE);
                radio3.setChecked(true);
                break;
        }
        currIndex = arg0;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onClick(View v) {
        // Only the pager is moved here, and the resulting onPageSelected call does the radio and
        // event-bus updates.
        int id = v.getId();
        if (id == R.id.radio1) {
            mPager.setCurrentItem(0);

        } else if (id == R.id.radio2) {
            mPager.setCurrentItem(1);

        } else if (id == R.id.radio3) {
            mPager.setCurrentItem(2);
        }
    }

    /**
     * This method will be invoked when the scroll state changes
     * state                  The new scroll state.
     * SCROLL_STATE_IDLE : The pager is currently not dragged or set
     * SCROLL_STATE_DRAGGING :The pager is currently being dragged, either by touch or by a fake drag
     * SCROLL_STATE_SETTLING :The item has been released and is currently settling to the correct position
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //------------------------------------------end of R.layout xml-------------------------------------

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(getString(R.string.info_module_name_analyzer));
        right.setText(R.string.analyzer_klcx26);
        right.setVisibility(View.VISIBLE);
        mTvRight2.setText("");
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comm_shaixuan);
        // setCompoundDrawables draws using the drawable's own bounds, so without setting them to
        // the intrinsic size the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvRight2.setCompoundDrawables(null, null, drawable, null);
        // The second right button gets a filter icon but stays hidden, and onPageSelected keeps it
        // hidden on every page.
        mTvRight2.setVisibility(View.GONE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        startActivity(new Intent(this, PassengerAnalyzerPosMainActivity.class));
    }

    @Override
    public void onTitleBarClickRight2(View v) {
        super.onTitleBarClickRight2(v);
    }

}

/*
 * Shows an overlay on StorePlayerActivity with a count line, pause and loop buttons, and a receipt
 * panel for one POS trade. initUI binds the widgets, shows "--" as the count and hides the receipt
 * panel. initData then takes the activity's OverlayControlListener, passes it both buttons and
 * labels them from the activity's mIsPause and mIsLoopTrade flags. showTrade reveals the panel,
 * and fillTrade writes the trade fields, sizes the commodity list to fit every row and applies
 * per-field visibility and title overrides read through PosShareUtils. A store-name lookup can
 * reply late, so a sequence counter makes sure only the newest trade's reply is applied.
 */
package com.dramerio.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.PlayerPosOverlayPaymentMethodAdapter;
import com.dramerio.view.utils.ConstantUtils;

import java.util.List;

/**
 * The layout comes from getLayoutResId; initUI must run before initData, updateNum, showEmpty or
 * fillTrade, because those use the fields it binds.
 */
public class PlayerPosOverlayFragment extends BaseFragment {

    /**
     * Holds the count text, which is only ever written through updateNum.
     */
    private TextView mTxtNum;
    /**
     * Public so that code outside the fragment can reach it; initData passes it to the listener's
     * onPause and sets its label.
     */
    public Button mBtnPause;
    /**
     * Public like mBtnPause; initData passes it to onLoop and labels it from the activity's loop
     * flag.
     */
    public Button mBtnLoop;
    private LinearLayout mLLyTrade;
    private TextView mShibie_id;
    /**
     * Remembers the visibility asked for by showShiBieBtn, so a call made before initUI has bound
     * mShibie_id still takes effect when initUI runs.
     */
    private boolean mShowShiBieBtn = false;
    /**
     * Stays null until initData copies it from the activity, so every click handler checks it
     * first and does nothing while it is null.
     */
    private OverlayControlListener mListener;
    private StorePlayerActivity mActivity;
    /**
     * Created on the first fillTrade and then reused, receiving each later trade's settlements
     * through updateAdapter.
     */
    private PlayerPosOverlayPaymentMethodAdapter paymentMethodAdapter;
    /**
     * Bumped on every fillTrade and captured by that call's store lookup callback. For example,
     * trade A takes seq 1 and trade B takes seq 2; if A's reply arrives after B started, 1 != 2
     * and the reply is dropped, so A's store name never overwrites B's.
     */
    private int mStoreQuerySeq = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_posoverlay;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        // Casts the inherited host to StorePlayerActivity; hosting this fragment in any other
        // activity throws ClassCastException here.
        mActivity = (StorePlayerActivity) act;

        mTxtNum = (TextView) v.findViewById(R.id.view_posoverlay_fragment_num);
        mBtnPause = (Button) v.findViewById(R.id.view_posoverlay_fragment_pause);
        mShibie_id = (TextView) v.findViewById(R.id.shibie_id);
        // A click on this label asks the activity to open its store-manager correction popup; the
        // handler needs no listener, so it works before initData.
        mShibie_id.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                mActivity.showStoreManagerCorrectPop();
            }
            
        });
        // Forwards pause clicks to the listener; clicks made before initData sets mListener are
        // ignored.
        mBtnPause.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                if (mListener != null) {
                    mListener.onPauseClick();
                }
            }
            
        });
        mBtnLoop = (Button) v.findViewById(R.id.view_posoverlay_fragment_loop);
        // Forwards loop clicks the same way; a null listener makes the click a no-op.
        mBtnLoop.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                if (mListener != null) {
                    mListener.onLoopClick();
                }
            }
            
        });
        mLLyTrade = (LinearLayout) v.findViewById(R.id.view_posoverlay_fragment_tradelayout);

        // The initial state is a "--" count and a hidden receipt, until a real number and a trade
        // arrive.
        updateNum("--");
        // showEmpty uses INVISIBLE rather than GONE, so the receipt area keeps its space in the
        // layout while empty.
        showEmpty();
        // Applies any visibility that showShiBieBtn recorded before the view existed.
        if (mShowShiBieBtn) {
            mShibie_id.setVisibility(View.VISIBLE);
        } else {
            mShibie_id.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call before or after initUI: it changes the view only once the view is bound, and it
     * always records the flag for initUI to apply.
     */
    public void showShiBieBtn(boolean show) {
        if (mShibie_id != null) {
            if (show) {
                mShibie_id.setVisibility(View.VISIBLE);
            } else {
                mShibie_id.setVisibility(View.GONE);
            }
        }
        mShowShiBieBtn = show;
    }

    /**
     * Wires the overlay controls once the views exist; it relies on initUI having set mActivity
     * and both buttons.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The listener is taken only when arguments are present, although it is read from the
        // activity and not from the arguments; with no arguments the buttons stay unwired.
        if (getArguments() != null) {
            mListener = mActivity.mOverlayControlListener;
            if (mListener == null) {
                L.w("devlog",  "监听参数为null");
            } else {
                if (mListener != null) {
                    // Hands both buttons to the listener so it can drive them directly, rather
                    // than only getting click callbacks.
                    mListener.onPause(mBtnPause);
                    mListener.onLoop(mBtnLoop);
                }
            }
        } else {
            L.w("devlog",  "监听参数未设置");
        }
        // These labels are set after the listener calls, so they decide the text the buttons show
        // at this point: player_view_6 when paused, otherwise player_view_1.
        mBtnPause.setText(((StorePlayerActivity) act).mIsPause ? act.getResources().getString(R.string.player_view_6) : act.getResources().getString(R.string.player_view_1));
         // Loop label: player_view_5 when mIsLoopTrade is set, otherwise player_view_2.
         mBtnLoop.setText(((StorePlayerActivity) act).mIsLoopTrade ? act.getResources().getString(R.string.player_view_5) : act.getResources().getString(R.string.player_view_2));
        // A play_type of 5 hides the whole control row; when there are no arguments, or any other
        // value is given, the row stays visible.
        if(getArguments() != null && getArguments().getInt("play_type") == 5){
            v.findViewById(R.id.view_posoverlay_fragment_control_rly).setVisibility(View.GONE);
        }
    }

    /**
     * Formats num into str_posoverlay_29, for example "12" or the "--" placeholder. The isAdded
     * guard skips the update while the fragment is detached, because getResources needs a host.
     */
    public void updateNum(String num) {
        if (isAdded()) {
            mTxtNum.setText(getResources().getString(R.string.str_posoverlay_29, num));
        }
    }

    /**
     * INVISIBLE hides the receipt but keeps its layout space, so the overlay does not shift when a
     * trade appears.
     */
    public void showEmpty() {
        mLLyTrade.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals the panel before filling it. Callers pass a non-null trade, since fillTrade reads
     * its fields directly.
     */
    public void showTrade(PosTrade posTrade) {
        mLLyTrade.setVisibility(View.VISIBLE);
        fillTrade(posTrade);
    }

    /**
     * Copies one trade into the receipt views, sizes the commodity list, and finally applies the
     * configured visibility and titles. The store name shows posTrade.store_name at once and may
     * later be replaced by the lookup below.
     */
    public void fillTrade(PosTrade posTrade) {
        ((TextView) v.findViewById(R.id.pos_trade_view_store_name_vertical)).setText(posTrade.store_name);

        // 请求接口获取门店名title
        final int querySeq = ++mStoreQuerySeq;
        // The lookup runs asynchronously; on success its first entry's name replaces the
        // store_name already shown, as long as this is still the latest fillTrade.
        CStoreManager.getInstance().queryStoreList(posTrade.store_id, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                // Drops replies that belong to an earlier trade (see mStoreQuerySeq).
                if (querySeq != mStoreQuerySeq) {
                    return;
                }
                // A null or empty result keeps the store_name set from the trade itself.
                if (iStoreLists == null || iStoreLists.isEmpty()) {
                    return;
                }
                ((TextView) v.findViewById(R.id.pos_trade_view_store_name_vertical)).setText(iStoreLists.get(0).getStoreName());
            }

            // On failure the label keeps the trade's own store_name.
            @Override
            public void onStoreListFailed(VolleyEntity failStr) {

            }
        });

        ((TextView) v.findViewById(R.id.pos_trade_view_device_auto_id_vertical)).setText(posTrade.device_sn);
        ((TextView) v.findViewById(R.id.pos_trade_view_trade_no_vertical)).setText(posTrade.trade_no);
        ((TextView) v.findViewById(R.id.pos_trade_view_trade_time_vertical)).setText(posTrade.trade_time);
        ((TextView) v.findViewById(R.id.pos_trade_view_cashier_name_vertical)).setText(posTrade.cashier_name);

        // Only the first promotion's title is shown; a null or empty list clears the field, so a
        // previous trade's text does not linger.
        if (posTrade.promotions != null && posTrade.promotions.size() > 0) {
            ((TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical)).setText(posTrade.promotions.get(0).promotion_title);
        } else {
            ((TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical)).setText("");
        }

        ((TextView) v.findViewById(R.id.pos_trade_view_vip_code_vertical)).setText(posTrade.vip_code);
        ((TextView) v.findViewById(R.id.pos_trade_view_vip_balance_vertical)).setText(posTrade.vip_balance);
        ((TextView) v.findViewById(R.id.pos_trade_view_vip_score_vertical)).setText(posTrade.vip_score);

        ((TextView) v.findViewById(R.id.pos_trade_view_total_account_vertical)).setText(posTrade.total_account);
        ((TextView) v.findViewById(R.id.pos_trade_view_total_count_vertical)).setText(TextUtils.isEmpty(posTrade.total_count) ? "--" : posTrade.total_count);
        ((TextView) v.findViewById(R.id.pos_trade_view_total_benefit_account_vertical)).setText(posTrade.total_benefit_account);

        // The value goes through Float and back to String, so "12.50" shows as "12.5" and "8" as
        // "8.0"; a null or empty value clears the field.
        if (posTrade.total_payment != null && posTrade.total_payment.length() > 0) {
            ((TextView) v.findViewById(R.id.pos_trade_view_amounts_receivable_vertical)).setText(String.valueOf(Float.valueOf(posTrade.total_payment)));
        } else {
            ((TextView) v.findViewById(R.id.pos_trade_view_amounts_receivable_vertical)).setText("");
        }

        // Reusing the adapter keeps one instance across trades and only swaps in the new
        // settlements.
        if (paymentMethodAdapter == null) {
            paymentMethodAdapter = new PlayerPosOverlayPaymentMethodAdapter(mActivity, posTrade.settlements);
        } else {
            paymentMethodAdapter.updateAdapter(posTrade.settlements);
        }
        ((ComListView) v.findViewById(R.id.pos_trade_view_total_payment_method_lv)).setAdapter(paymentMethodAdapter);

        ((TextView) v.findViewById(R.id.pos_trade_view_change_vertical)).setText(posTrade.change);

        ((TextView) v.findViewById(R.id.pos_trade_view_coupon2_vertical)).setText(TextUtils.isEmpty(posTrade.coupon)?"--":posTrade.coupon);
        ((TextView) v.findViewById(R.id.pos_trade_view_ship_address_vertical)).setText(TextUtils.isEmpty(posTrade.ship_address)?"--":posTrade.ship_address);
        ((TextView) v.findViewById(R.id.pos_trade_view_ship_tel_vertical)).setText(TextUtils.isEmpty(posTrade.ship_tel)?"--":posTrade.ship_tel);
        ((TextView) v.findViewById(R.id.tv_pos_original_order_content)).setText(TextUtils.isEmpty(posTrade.original_trade_no)?"--":posTrade.original_trade_no);
        ((TextView) v.findViewById(R.id.pos_trade_view_salesman_name_vertical)).setText(TextUtils.isEmpty(posTrade.salesman_name)?"--":posTrade.salesman_name);
        ((TextView) v.findViewById(R.id.pos_trade_view_pay_type_vertical)).setText(TextUtils.isEmpty(posTrade.pay_type)?"--":ConstantUtils.getPayType(getActivity(),posTrade.pay_type));//支付方式
        ((TextView) v.findViewById(R.id.pos_trade_view_pay_card_vertical)).setText(TextUtils.isEmpty(posTrade.pay_card)?"--":posTrade.pay_card);//付款码/卡号


        ((TextView) v.findViewById(R.id.pos_trade_view_trade_type_vertical)).setText(TextUtils.isEmpty(posTrade.trade_type)?"--":ConstantUtils.getTradeType(act,posTrade.trade_type));//交易类型

        ((TextView) v.findViewById(R.id.pos_trade_view_trade_places_vertical)).setText(TextUtils.isEmpty(posTrade.trade_places)?"--":ConstantUtils.getTradePlaces(act,posTrade.trade_places));//交易地点
        // Each trade gets a fresh TradeAdapter over its commodities; a null list gives zero rows.
        ListView lst = (ListView) v.findViewById(R.id.pos_trade_view_trade_list_vertical);
        lst.setAdapter(new TradeAdapter(act.getBaseContext(), posTrade.commodities));

        // Measures every row with unspecified size (measure(0, 0)) and adds up the heights. The
        // list is then sized to show all rows at once instead of scrolling them inside itself.
        int totalHeight = 0;
        for (int i = 0, len = lst.getAdapter().getCount(); i < len; i++) {
            View listItem = lst.getAdapter().getView(i, null, lst);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The height is the row total plus one divider between each pair of rows. For example, 3
        // rows of 40px with a 2px divider give 120 + 2*2 = 124; with 0 rows, max keeps the divider
        // term at 0 instead of -2. Top and bottom margins of 3px are then set on the same params.
        ViewGroup.LayoutParams params = lst.getLayoutParams();
        // 注意，此处不是简单的加上分割线高度
        params.height = totalHeight + (lst.getDividerHeight() * Math.max(0, lst.getAdapter().getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 3, 0, 3);
        lst.setLayoutParams(params);

        // Runs last, so the visibility and title settings are read fresh for every trade and a
        // changed setting shows up on the next fillTrade.
        setShowOrHide();

    }

    /**
     * Works in two passes. First, each receipt row or block is shown or hidden by
     * PosShareUtils.isShow for its posconfig key. Then each label takes a stored title from the
     * matching "_title" key whenever that value is non-empty.
     */
    private void setShowOrHide() {
        //设置小票模板的显示隐藏
        v.findViewById(R.id.tr_pos_trade_view_device_auto_id_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_device_sn") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_trade_no_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_trade_no") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_trade_time_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_trade_time") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tr_pos_trade_view_cashier_name_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_cashier_name") ? View.VISIBLE : View.GONE);
        // Like several lines below, this passes v.getContext() where others pass getActivity();
        // both are only used as the context for reading the setting.
        v.findViewById(R.id.tr_pos_trade_view_salesman_name_vertical).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_salesman_name") ? View.VISIBLE : View.GONE); //salesman_name

        v.findViewById(R.id.lay_pos_trade_view_coupon_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_promotions") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_code_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_vip_code") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_balance_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_vip_balance") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lay_pos_trade_view_vip_score_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ip_score") ? View.VISIBLE : View.GONE);

        // A single key toggles the whole pos_trade_view_jiesuan_vertical block, the one that also
        // holds the payment-method list.
        v.findViewById(R.id.pos_trade_view_jiesuan_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_settlements") ? View.VISIBLE : View.GONE);

        v.findViewById(R.id.lay_pos_trade_view_total_count_vertical).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_total_count") ? View.VISIBLE : View.GONE);

        // These five ids name the column headers in the fragment layout. TradeAdapter hides the
        // row cells with the same keys, so a header and its column always appear or disappear
        // together.
        v.findViewById(R.id.pos_trade_view_commodity_title_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_standard_price_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_commodity_discount_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);

        v.findViewById(R.id.pos_trade_view_count_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.pos_trade_view_discount_payment_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);

        v.findViewById(R.id.lay_pos_trade_view_coupon2_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_coupon") ? View.VISIBLE : View.GONE); //优惠券
        v.findViewById(R.id.lay_pos_trade_view_ship_address_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ship_address") ? View.VISIBLE : View.GONE); //配送地址
        v.findViewById(R.id.lay_pos_trade_view_ship_tel_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_ship_tel") ? View.VISIBLE : View.GONE); //配送电话
        // Visibility here uses the key posconfig_original_trade_no1, while the title override
        // further down reads posconfig_original_trade_title; the two keys differ.
        v.findViewById(R.id.lay_pos_original_order_content).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_original_trade_no1") ? View.VISIBLE : View.GONE); //关联订单号
        v.findViewById(R.id.lay_pos_trade_view_pay_type_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_pay_type") ? View.VISIBLE : View.GONE);//支付方式
        v.findViewById(R.id.lay_pos_trade_view_pay_card_vertical).setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_pay_card") ? View.VISIBLE : View.GONE);//付款码/卡号
        v.findViewById(R.id.lay_pos_trade_view_trade_type_vertical).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_trade_type") ? View.VISIBLE : View.GONE);//交易类型
        v.findViewById(R.id.lay_pos_trade_view_trade_places_vertical).setVisibility(PosShareUtils.isShow(v.getContext(), "posconfig_trade_places") ? View.VISIBLE : View.GONE);//交易地点

        // getPosData defaults to "", and the result is cast to String. An empty value leaves the
        // label as it is, so a title set by an earlier call stays in place rather than reverting
        // to the layout text.
        String deviceAutoId = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_device_sn_title", "");
        if(!TextUtil.isEmpty(deviceAutoId)){
            ((TextView) v.findViewById(R.id.pos_trade_view_device_auto_id_vertical_title)).setText(deviceAutoId);
        }
        String tradeNo = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_no_title", "");
        if(!TextUtil.isEmpty(tradeNo)){
            ((TextView) v.findViewById(R.id.pos_trade_view_trade_no_vertical_title)).setText(tradeNo);
        }
        String tradeTime = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_time_title", "");
        if(!TextUtil.isEmpty(tradeTime)){
            ((TextView) v.findViewById(R.id.pos_trade_view_trade_time_vertical_title)).setText(tradeTime);
        }
        String cashierName = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_cashier_name_title", "");
        if(!TextUtil.isEmpty(cashierName)){
            ((TextView) v.findViewById(R.id.pos_trade_view_cashier_name_vertical_title)).setText(cashierName);
        }
        // The commodity titles are written into the header views themselves, not into separate
        // _title views, because those headers are the column captions.
        String commodityTitle = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_commodity_title_title", "");
        if(!TextUtil.isEmpty(commodityTitle)){
            ((TextView) v.findViewById(R.id.pos_trade_view_commodity_title_vertical)).setText(commodityTitle);
        }
        String standardPrice = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_standard_price_title", "");
        if(!TextUtil.isEmpty(standardPrice)){
            ((TextView) v.findViewById(R.id.pos_trade_view_standard_price_vertical)).setText(standardPrice);
        }
        String commodityDiscount = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_commodity_discount_title", "");
        if(!TextUtil.isEmpty(commodityDiscount)){
            ((TextView) v.findViewById(R.id.pos_trade_view_commodity_discount_vertical)).setText(commodityDiscount);
        }
        String commodityCount = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_count_title", "");
        if(!TextUtil.isEmpty(commodityCount)){
            ((TextView) v.findViewById(R.id.pos_trade_view_count_vertical)).setText(commodityCount);
        }
        String commodityDiscountPayment = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_commodities_discount_payment_title", "");
        if(!TextUtil.isEmpty(commodityDiscountPayment)){
            ((TextView) v.findViewById(R.id.pos_trade_view_discount_payment_vertical)).setText(commodityDiscountPayment);
        }
        // The promotions setting retitles the coupon row, which is filled from the first promotion
        // in fillTrade; posconfig_coupon_title further down is a separate row.
        String coupon = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_promotions_title", "");
        if(!TextUtil.isEmpty(coupon)){
            ((TextView) v.findViewById(R.id.pos_trade_view_coupon_vertical_title)).setText(coupon);
        }

        String vipCode = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_vip_code_title", "");
        if(!TextUtil.isEmpty(vipCode)){
            ((TextView) v.findViewById(R.id.pos_trade_view_vip_code_vertical_title)).setText(vipCode);
        }
        String vipBalance = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_vip_balance_title", "");
        if(!TextUtil.isEmpty(vipBalance)){
            ((TextView) v.findViewById(R.id.pos_trade_view_vip_balance_vertical_title)).setText(vipBalance);
        }
        String vipScore = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ip_score_title", "");
        if(!TextUtil.isEmpty(vipScore)){
            ((TextView) v.findViewById(R.id.pos_trade_view_vip_score_vertical_title)).setText(vipScore);
        }
        // The override changes only the caption; the count value keeps its own "--" fallback from
        // fillTrade.
        String totalCount = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_total_count_title", "");
        if(!TextUtil.isEmpty(totalCount)){
            ((TextView) v.findViewById(R.id.pos_trade_view_total_count_vertical_title)).setText(totalCount);
        }

        String coupon2 = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_coupon_title", "");
        if(!TextUtil.isEmpty(coupon2)){
            ((TextView) v.findViewById(R.id.pos_trade_view_coupon2_vertical_title)).setText(coupon2);
        }
        String shipAddress = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ship_address_title", "");
        if(!TextUtil.isEmpty(shipAddress)){
            ((TextView) v.findViewById(R.id.pos_trade_view_ship_address_vertical_title)).setText(shipAddress);
        }

        String shipTel = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_ship_tel_title", "");
        if(!TextUtil.isEmpty(shipTel)){
            ((TextView) v.findViewById(R.id.pos_trade_view_ship_tel_vertical_title)).setText(shipTel);
        }

        String salesmanName = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_salesman_name_title", "");
        if(!TextUtil.isEmpty(salesmanName)){
            ((TextView) v.findViewById(R.id.pos_trade_view_salesman_name_vertical_title)).setText(salesmanName);
        }
        // Goes to tv_pos_original_order_title, the caption beside the original trade number filled
        // in fillTrade.
        String originalTrade = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_original_trade_title", "");
        if(!TextUtil.isEmpty(originalTrade)){
            ((TextView) v.findViewById(R.id.tv_pos_original_order_title)).setText(originalTrade);
        }
        String payType = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_pay_type_title", "");
        if(!TextUtil.isEmpty(payType)){
            ((TextView) v.findViewById(R.id.pos_trade_view_pay_type_vertical_title)).setText(payType);
        }
        String payCard = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_pay_card_title", "");
        if(!TextUtil.isEmpty(payCard)){
            ((TextView) v.findViewById(R.id.pos_trade_view_pay_card_vertical_title)).setText(payCard);
        }
        String tradeType = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_type_title", "");
        if(!TextUtil.isEmpty(tradeType)){
            ((TextView) v.findViewById(R.id.pos_trade_view_trade_type_vertical_title)).setText(tradeType);
        }
        // This is the last title override; none of these steps changes visibility, which the first
        // pass already set.
        String tradePlaces = (String) PosShareUtils.getPosData(v.getContext(), "posconfig_trade_places_title", "");
        if(!TextUtil.isEmpty(tradePlaces)){
            ((TextView) v.findViewById(R.id.pos_trade_view_trade_places_vertical_title)).setText(tradePlaces);
        }

    }

    /**
     * An inner class rather than a static one, so getView can call the fragment's isAdded,
     * getResources and getActivity.
     */
    public class TradeAdapter extends BaseAdapter {

        /**
         * May be null; getCount treats that as an empty list.
         */
        private List<PosTrade.Commodities> mCommoditieList;
        private Context aContext;

        public TradeAdapter(Context mContext, List<PosTrade.Commodities> list) {
            mCommoditieList = list;
            aContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the ListView and the height loop in fillTrade
            // never call getView.
            if (mCommoditieList == null) {
                return 0;
            }
            return mCommoditieList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions come from 0 to getCount() - 1, so the list is non-null whenever this is
            // called.
            return mCommoditieList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call and does not reuse convertView; the height loop in
         * fillTrade passes null anyway. The Holder is stored as the tag but is only read locally
         * here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View view = View.inflate(aContext, R.layout.layout_c4player_cash_register_list_vertical, null);
            holder.commodity_title = (TextView) view.findViewById(R.id.pos_trade_view_commodity_title_vertical);
            holder.standard_price = (TextView) view.findViewById(R.id.pos_trade_view_standard_price_vertical);
            holder.commodity_discount = (TextView) view.findViewById(R.id.pos_trade_view_commodity_discount_vertical);
            holder.count = (TextView) view.findViewById(R.id.pos_trade_view_count_vertical);
            holder.discount_payment = (TextView) view.findViewById(R.id.pos_trade_view_discount_payment_vertical);
            view.setTag(holder);

            holder.commodity_title.setText(mCommoditieList.get(position).commodity_title);
            holder.standard_price.setText(mCommoditieList.get(position).standard_price);
            holder.commodity_discount.setText(
                    mCommoditieList.get(position).commodity_discount);
            holder.count.setText(mCommoditieList.get(position).count);
            holder.discount_payment.setText(mCommoditieList.get(position).discount_payment);

            // Row text colour is set only while attached, since getResources needs a host; a
            // detached call keeps the layout's colours.
            if (isAdded()) {
                holder.commodity_title.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.standard_price.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.commodity_discount.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.count.setTextColor(getResources().getColor(R.color.ulu20_333333));
                holder.discount_payment.setTextColor(getResources().getColor(R.color.ulu20_333333));
            }

            // Applies the same keys as the header cells in setShowOrHide, so each cell's
            // visibility matches its column header.
            holder.commodity_title.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_title") ? View.VISIBLE : View.GONE);
            holder.standard_price.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_standard_price") ? View.VISIBLE : View.GONE);
            holder.commodity_discount.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_commodity_discount") ? View.VISIBLE : View.GONE);
            holder.count.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_count") ? View.VISIBLE : View.GONE);
            holder.discount_payment.setVisibility(PosShareUtils.isShow(getActivity(), "posconfig_commodities_discount_payment") ? View.VISIBLE : View.GONE);

            return view;
        }

        /**
         * Groups the five text cells of one commodity row.
         */
        public class Holder {
            TextView commodity_title, standard_price, commodity_discount, count, discount_payment;
        }

    }

}

/*
 * Fills a POS trade view from one PosTrade object. It sets the text fields, looks up the store
 * name in the background, shows a settlement list, and builds a commodity list sized to fit its
 * rows. Which fields show, and what their titles say, come from stored POS settings.
 * fillTradePosOverlay is the entry point for the player overlay: it calls fillTrade, then decides
 * whether the control row shows and wires the pause and loop buttons to an OverlayControlListener.
 * fillTrade ends with setShowOrHide, and TradeAdapter reads the same column keys so header cells
 * and row cells hide together. One shared instance keeps the last buttons and the settlement
 * adapter between calls.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.utils.ConstantUtils;

import java.util.List;

/**
 * Not an adapter itself; it holds the fill logic plus state carried from one fill to the next.
 * Every method touches views directly, so calls belong on the Android UI thread.
 */
public class TradeViewAdapter
{

    /**
     * Created lazily by getInstance and not reset by any code in this class, so the fields below
     * persist from fill to fill.
     */
    private static TradeViewAdapter instance = null;

    /**
     * Overwritten on each fillTradePosOverlay call with the buttons of the view being filled. The
     * click handlers call the listener and do not read these fields.
     */
    private Button mBtnPause;
    private Button mBtnLoop;

    /**
     * Reused for later fills as long as paymentMethodActivity is the same object as the activity
     * passed in.
     */
    private PlayerPosOverlayPaymentMethodAdapter paymentMethodAdapter;
    /**
     * The activity the current payment method adapter was built with. It is compared by reference
     * in fillTrade to decide whether to rebuild.
     */
    private StorePlayerActivity paymentMethodActivity;

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls still get a single instance.
     */
    public static synchronized TradeViewAdapter getInstance()
    {
        // 如果 instance 为空，则创建一个
        if (instance == null)
        {
            instance = new TradeViewAdapter();
        }
        return instance;
    }

    /**
     * The activity must be non-null, because its play type, pause and loop flags and resources are
     * read. mListener may be null: a warning is logged and the fill still runs, but the buttons
     * then do nothing when clicked and are never handed out.
     */
    public void fillTradePosOverlay(StorePlayerActivity activity, View view, PosTrade trade, OverlayControlListener mListener)
    {
        if (null == mListener)
        {
            // Only a log entry; execution continues into the fill.
            L.w("fanlin", "监听参数为null");
        }
        // fillTrade sets the control row to GONE, so the visibility decision below must come after
        // it. Otherwise the row would stay hidden for every play type.
        fillTrade(activity, view, trade);
        // Example: mPlayType 5 leaves the control row GONE; any other value, such as 1, makes it
        // VISIBLE.
        if (activity.mPlayType == 5)
        {
            // 播放类型为5时隐藏控制按钮
            view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.VISIBLE);
        }
        mBtnPause = (Button) view.findViewById(R.id.pos_trade_view_control_pause);
        // 暂停
        mBtnPause.setOnClickListener(new OnMultiClickListener()
        {
            @Override
            public void onMultiClick(View v)
            {
                // The null check runs on each click because the listener was not required at fill
                // time.
                if (null != mListener)
                {
                    mListener.onPauseClick();
                }

            }
        });
        // The label reflects the pause flag as read at this moment. true selects player_view_6 and
        // false selects player_view_1. The label changes only on a later fill or by code that
        // holds the button.
        mBtnPause.setText(activity.mIsPause ? activity.getResources().getString(R.string.player_view_6) : activity.getResources().getString(R.string.player_view_1));

        mBtnLoop = (Button) view.findViewById(R.id.pos_trade_view_control_loop);
        // 循环播放
        mBtnLoop.setOnClickListener(new OnMultiClickListener()
        {
            @Override
            public void onMultiClick(View v)
            {
                if (null != mListener)
                {
                    mListener.onLoopClick();
                }
            }
        });
        // Same pattern as pause: a true loop flag selects player_view_5, false selects
        // player_view_2.
        boolean loop = activity.mIsLoopTrade;
        mBtnLoop.setText(activity.getResources().getString(loop ? R.string.player_view_5 : R.string.player_view_2));
        // The buttons go to the listener only after their labels and click handlers are set, so
        // anything the listener applies to them comes last.
        if (null != mListener)
        {
            mListener.onPause(mBtnPause);
            mListener.onLoop(mBtnLoop);
        }
    }

    /**
     * Writes trade into view by looking up ids inside view, so view must come from the layout that
     * holds all these ids; trade and activity must be non-null. Placeholders differ by field.
     * total_count and the string fields after the payment list show "--" when null or empty. The
     * coupon shows the first promotion's title, or "" when there are none. The receivable amount
     * is parsed as a float and printed back, so "12" shows as "12.0" and "12.50" as "12.5". Pay
     * type, trade type and places pass through ConstantUtils before display.
     */
    public void fillTrade(StorePlayerActivity activity, final View view, final PosTrade trade)
    {

        // Hidden for every plain trade fill; fillTradePosOverlay decides afterwards whether it
        // shows again.
        view.findViewById(R.id.pos_trade_view_control_lly).setVisibility(View.GONE);
        // 门店名称
        ((TextView) view.findViewById(R.id.pos_trade_view_store_name)).setText(trade.store_name);
        // The tag holds the trade object, keyed by the text view's own id. The background reply
        // below uses it to check whether this view still shows the same trade.
        view.findViewById(R.id.pos_trade_view_store_name).setTag(R.id.pos_trade_view_store_name, trade);

        // The trade's own store name is shown first. A successful query then replaces it with the
        // first entry of the result. On failure the trade's name stays. The reply is applied to
        // the view captured here only if it has not been filled with another trade since.
        CStoreManager.getInstance().queryStoreList(trade.store_id, new IStoreListCallback<List<IStoreList>> ()
        {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                // Reference comparison: a different PosTrade object with identical contents still
                // counts as another trade, and the reply is dropped.
                if (view.findViewById(R.id.pos_trade_view_store_name).getTag(R.id.pos_trade_view_store_name) != trade)
                {
                    return;
                }
                ((TextView) view.findViewById(R.id.pos_trade_view_store_name)).setText(iStoreLists.get(0).getStoreName());
            }

            @Override
            public void onStoreListFailed(VolleyEntity e) {

            }
        });

        // 设备自增ID
        ((TextView) view.findViewById(R.id.pos_trade_view_device_auto_id)).setText(trade.device_sn);
        // 交易单号
        ((TextView) view.findViewById(R.id.pos_trade_view_trade_no)).setText(trade.trade_no);
        // 交易时间
        ((TextView) view.findViewById(R.id.pos_trade_view_trade_time)).setText(trade.trade_time);
        // 收银员姓名
        ((TextView) view.findViewById(R.id.pos_trade_view_cashier_name)).setText(trade.cashier_name);
        // 优惠卷名称
        if (null != trade.promotions && trade.promotions.size() > 0)
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_coupon)).setText(trade.promotions.get(0).promotion_title);
        }
        else
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_coupon)).setText("");
        }
        // VIP会员码
        ((TextView) view.findViewById(R.id.pos_trade_view_vip_code)).setText(trade.vip_code);
        // VIP余额
        ((TextView) view.findViewById(R.id.pos_trade_view_vip_balance)).setText(trade.vip_balance);
        // VIP积分
        ((TextView) view.findViewById(R.id.pos_trade_view_vip_score)).setText(trade.vip_score);
        // 总金额
        ((TextView) view.findViewById(R.id.pos_trade_view_total_account)).setText(trade.total_account);
        // 商品数量
        ((TextView) view.findViewById(R.id.pos_trade_view_total_count)).setText(TextUtils.isEmpty(trade.total_count) ? "--" : trade.total_count);
        // 优惠金额
        ((TextView) view.findViewById(R.id.pos_trade_view_total_benefit_account)).setText(trade.total_benefit_account);
        // 应收金额
        if (null != trade.total_payment && trade.total_payment.length() > 0)
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_amounts_receivable)).setText(String.valueOf(Float.valueOf(trade.total_payment)));
        }
        else
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_amounts_receivable)).setText("");
        }

        if (paymentMethodAdapter == null || paymentMethodActivity != activity)
        {
            // The adapter is built on the first fill and whenever the activity changes. Later fills
            // with the same activity only swap the settlement list.
            paymentMethodAdapter = new PlayerPosOverlayPaymentMethodAdapter(activity, trade.settlements);
            // Recording the activity here is what lets later fills with the same activity take the
            // else branch.
            paymentMethodActivity = activity;
        }
        else
        {
            // That same adapter object is set on this view's list below. So every view filled
            // while the activity stays the same shares one adapter, and each shows the settlements
            // of the latest trade.
            paymentMethodAdapter.updateAdapter(trade.settlements);
        }
        // Runs after either branch, so a freshly built adapter gets white text just as a reused
        // one does.
        paymentMethodAdapter.updateTextColor(Color.WHITE);

        // 循环 付款方式
        ((ComListView) view.findViewById(R.id.pos_trade_view_total_payment_method_lv)).setAdapter(paymentMethodAdapter);

        // 找零
        ((TextView) view.findViewById(R.id.pos_trade_view_change)).setText(trade.change);
        // 优惠包
        ((TextView) view.findViewById(R.id.pos_trade_view_coupon2))
                .setText(TextUtils.isEmpty(trade.coupon)?"--":trade.coupon);
        //配送地址
        ((TextView) view.findViewById(R.id.pos_trade_view_ship_address))
                .setText(TextUtils.isEmpty(trade.ship_address)?"--":trade.ship_address);
        //收货电话
        ((TextView) view.findViewById(R.id.pos_trade_view_ship_tel))
                .setText(TextUtils.isEmpty(trade.ship_tel)?"--":trade.ship_tel);
        //原始订单号
        ((TextView) view.findViewById(R.id.tv_pos_original_order_content))
                .setText(TextUtils.isEmpty(trade.original_trade_no)?"--":trade.original_trade_no);
        //销售员名
        ((TextView) view.findViewById(R.id.pos_trade_view_salesman_name))
                .setText(TextUtils.isEmpty(trade.salesman_name)?"--":trade.salesman_name);
        //支付方式
        ((TextView) view.findViewById(R.id.pos_trade_view_pay_type))
                .setText(TextUtils.isEmpty(trade.pay_type)?"--": ConstantUtils.getPayType(view.getContext(), trade.pay_type));
        //支付卡号
        ((TextView) view.findViewById(R.id.pos_trade_view_pay_card))
                .setText(TextUtils.isEmpty(trade.pay_card)?"--":trade.pay_card);
        //交易类型
        ((TextView) view.findViewById(R.id.pos_trade_view_trade_type))
                .setText(TextUtils.isEmpty(trade.trade_type)?"--": ConstantUtils.getTradeType(activity, trade.trade_type));
        //消费地点
        ((TextView) view.findViewById(R.id.pos_trade_view_trade_places))
                .setText(TextUtils.isEmpty(trade.trade_places)?"--": ConstantUtils.getTradePlaces(activity, trade.trade_places));

        // 交易列表 商品列表
        ComListView lvTradeList = (ComListView) view.findViewById(R.id.pos_trade_view_trade_list);
        // A new commodity adapter is made on every fill. A null commodities list gives zero rows
        // through getCount.
        lvTradeList.setAdapter(new TradeAdapter(view.getContext(), trade.commodities));

        // Adds up each row's natural height so the list can be given a fixed height that fits
        // every row.
        int totalHeight = 0;
        for (int i = 0; i < lvTradeList.getAdapter().getCount(); i++)
        {
            // Each row is built with no recycled view, only to be measured; these row views are
            // not the ones the list displays.
            View listItem = lvTradeList.getAdapter().getView(i, null, lvTradeList);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for width and height, so
            // each row reports the height its content asks for.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The cast on the next line requires the list's parent to supply MarginLayoutParams. The
        // margins set there are 3 px above and below.
        ViewGroup.LayoutParams params = lvTradeList.getLayoutParams();
        // Dividers sit only between rows. Example: rows of 40, 48 and 40 px with a 2 px divider
        // give 128 + 2 * 2 = 132 px. With 0 rows, max keeps the divider term at 0, so the height
        // is 0.
        params.height = totalHeight + (lvTradeList.getDividerHeight() * Math.max(0, lvTradeList.getAdapter().getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 3, 0, 3);
        // Setting the params back makes the list request a new layout with the computed height.
        lvTradeList.setLayoutParams(params);
        // 设置pos数据显示
        setShowOrHide(view);
    }

    /**
     * Applies the stored POS display settings. Each row or cell is VISIBLE when
     * PosShareUtils.isShow returns true for its key, and GONE otherwise. Each title is replaced
     * only when its stored text is non-empty. It runs at the end of every fillTrade, so settings
     * changed between fills take effect on the next fill.
     */
    private void setShowOrHide(View view) {
        // Each isShow call reads its setting fresh, and the key strings are passed exactly as
        // written. A row shows only if the stored setting uses that same key.
        view.findViewById(R.id.tr_pos_trade_view_device_auto_id).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_device_sn")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.tr_pos_trade_view_trade_no).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_no")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.tr_pos_trade_view_trade_time).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_time")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.tr_pos_trade_view_cashier_name).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_cashier_name")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.tr_pos_trade_view_salesman_name).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_salesman_name")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_coupon).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_promotions")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_vip_code).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_vip_code")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_vip_balance).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_vip_balance")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_vip_score).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ip_score")?View.VISIBLE:View.GONE);
        // The whole settlement section, whose list fillTrade just filled, is shown or hidden by a
        // single key.
        view.findViewById(R.id.pos_trade_view_jiesuan).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_settlements")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_total_count).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_total_count")?View.VISIBLE:View.GONE);
        // These five commodity keys are the same ones TradeAdapter.getView reads for each row's
        // cells, so a column hidden in the header is hidden in every row as well.
        view.findViewById(R.id.pos_trade_view_commodity_title).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_commodity_title")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.pos_trade_view_standard_price).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_standard_price")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.pos_trade_view_commodity_discount).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_commodity_discount")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.pos_trade_view_count).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_count")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.pos_trade_view_discount_payment).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_commodities_discount_payment")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_coupon2).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_coupon")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_ship_address).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ship_address")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_ship_tel).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_ship_tel")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_original_order_content).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_original_trade_no1")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_pay_type).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_pay_type")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_pay_card).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_pay_card")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_trade_type).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_type")?View.VISIBLE:View.GONE);
        view.findViewById(R.id.lay_pos_trade_view_trade_places).setVisibility(PosShareUtils.isShow(view.getContext(), "posconfig_trade_places")?View.VISIBLE:View.GONE);

        // title 更换
        String device_sn_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_device_sn_title", "");
        // An unset title comes back as the "" default and keeps the layout's text. The cast above
        // assumes the stored value is a String. A title is never cleared here: once a non-empty
        // value has been written to this view, a later empty value leaves that earlier text in
        // place.
        if(!TextUtil.isEmpty(device_sn_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_device_auto_id_title)).setText(device_sn_title);
        }
        String trade_no_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_no_title", "");
        if(!TextUtil.isEmpty(trade_no_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_trade_no_title)).setText(trade_no_title);
        }
        String trade_time_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_time_title", "");
        if(!TextUtil.isEmpty(trade_time_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_trade_time_title)).setText(trade_time_title);
        }
        String cashier_name_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_cashier_name_title", "");
        if(!TextUtil.isEmpty(cashier_name_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_cashier_name_title)).setText(cashier_name_title);
        }
        // The commodity column titles are written onto the same header cells whose visibility was
        // set above. A hidden column still gets its title updated.
        String posconfig_commodities_commodity_title_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_commodity_title_title", "");
        if(!TextUtil.isEmpty(posconfig_commodities_commodity_title_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_commodity_title)).setText(posconfig_commodities_commodity_title_title);
        }
        String posconfig_commodities_standard_price_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_standard_price_title", "");
        if(!TextUtil.isEmpty(posconfig_commodities_standard_price_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_standard_price)).setText(posconfig_commodities_standard_price_title);
        }
        String posconfig_commodities_commodity_discount_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_commodity_discount_title", "");
        if(!TextUtil.isEmpty(posconfig_commodities_commodity_discount_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_commodity_discount)).setText(posconfig_commodities_commodity_discount_title);
        }
        String posconfig_commodities_count_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_count_title", "");
        if(!TextUtil.isEmpty(posconfig_commodities_count_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_count)).setText(posconfig_commodities_count_title);
        }
        String posconfig_commodities_discount_payment_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_commodities_discount_payment_title", "");
        if(!TextUtil.isEmpty(posconfig_commodities_discount_payment_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_discount_payment)).setText(posconfig_commodities_discount_payment_title);
        }
        // Promotions, VIP and count titles follow the same read-test-overwrite pattern. Each key
        // is independent, so one empty title does not affect the others.
        String posconfig_promotions_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_promotions_title", "");
        if(!TextUtil.isEmpty(posconfig_promotions_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_coupon_title)).setText(posconfig_promotions_title);
        }
        String posconfig_vip_code_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_vip_code_title", "");
        if(!TextUtil.isEmpty(posconfig_vip_code_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_vip_code_title)).setText(posconfig_vip_code_title);
        }
        String posconfig_vip_balance_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_vip_balance_title", "");
        if(!TextUtil.isEmpty(posconfig_vip_balance_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_vip_balance_title)).setText(posconfig_vip_balance_title);
        }
        String posconfig_ip_score_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ip_score_title", "");
        if(!TextUtil.isEmpty(posconfig_ip_score_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_vip_score_title)).setText(posconfig_ip_score_title);
        }
        String posconfig_total_count_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_total_count_title", "");
        if(!TextUtil.isEmpty(posconfig_total_count_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_total_count_title)).setText(posconfig_total_count_title);
        }
        String posconfig_coupon_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_coupon_title", "");
        if(!TextUtil.isEmpty(posconfig_coupon_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_coupon2_title)).setText(posconfig_coupon_title);
        }
        String posconfig_ship_address_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ship_address_title", "");
        if(!TextUtil.isEmpty(posconfig_ship_address_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_ship_address_title)).setText(posconfig_ship_address_title);
        }
        String posconfig_ship_tel_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_ship_tel_title", "");
        if(!TextUtil.isEmpty(posconfig_ship_tel_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_ship_tel_title)).setText(posconfig_ship_tel_title);
        }
        String posconfig_salesman_name_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_salesman_name_title", "");
        if(!TextUtil.isEmpty(posconfig_salesman_name_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_salesman_name_title)).setText(posconfig_salesman_name_title);
        }
        // The title key here differs from the visibility key used for the same row above. Each is
        // read as its own setting.
        String posconfig_original_trade_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_original_trade_title", "");
        if(!TextUtil.isEmpty(posconfig_original_trade_title))
        {
            ((TextView) view.findViewById(R.id.tv_pos_original_order_title)).setText(posconfig_original_trade_title);
        }
        String posconfig_pay_type_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_pay_type_title", "");
        if(!TextUtil.isEmpty(posconfig_pay_type_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_pay_type_title)).setText(posconfig_pay_type_title);
        }
        String posconfig_pay_card_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_pay_card_title", "");
        if(!TextUtil.isEmpty(posconfig_pay_card_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_pay_card_title)).setText(posconfig_pay_card_title);
        }
        String posconfig_trade_type_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_type_title", "");
        if(!TextUtil.isEmpty(posconfig_trade_type_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_trade_type_title)).setText(posconfig_trade_type_title);
        }
        // The last override. Nothing after it in this method touches the view, so title text set
        // by earlier steps stays as left here.
        String posconfig_trade_places_title = (String) PosShareUtils.getPosData(view.getContext(), "posconfig_trade_places_title", "");
        if(!TextUtil.isEmpty(posconfig_trade_places_title))
        {
            ((TextView) view.findViewById(R.id.pos_trade_view_trade_places_title)).setText(posconfig_trade_places_title);
        }
    }

    /**
     * Row adapter for the commodity list. It is an inner, non-static class, so instances are
     * created through an enclosing TradeViewAdapter, as fillTrade does. Each getView call inflates
     * a new row and ignores convertView, which is why fillTrade can pass null when measuring.
     */
    public class TradeAdapter extends BaseAdapter
    {

        /**
         * May be null; getCount treats null as an empty list. The reference is kept as given, so
         * later changes to that list show up on the next getView.
         */
        private List<PosTrade.Commodities> mCommoditieList;
        /**
         * Used both to inflate row layouts and to read the POS display settings for each row.
         */
        private Context aContext;

        public TradeAdapter(Context aContext, List<PosTrade.Commodities> aCommoditieList)
        {
            this.mCommoditieList = aCommoditieList;
            this.aContext = aContext;
        }

        @Override
        public int getCount()
        {
            // Zero rows here also makes fillTrade's measured list height 0.
            if (mCommoditieList == null)
            {
                return 0;
            }
            return mCommoditieList.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            // The position is used directly as the list index.
            return mCommoditieList.get(arg0);
        }

        @Override
        public long getItemId(int arg0)
        {
            // Ids are simply positions, so an id names a row slot rather than a particular
            // commodity.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new Holder and a new row layout are made on every call. Nothing is recycled, so
            // each row is independent of any earlier view.
            Holder holder = new Holder();
            // 填充一个item行的view
            View v = View.inflate(aContext, R.layout.layout_c4player_cash_register_list, null);
            // 商品名称
            holder.commodity_title = (TextView) v.findViewById(R.id.pos_trade_view_commodity_title);
            // 标准单价
            holder.standard_price = (TextView) v.findViewById(R.id.pos_trade_view_standard_price);
            // 商品折扣
            holder.commodity_discount = (TextView) v.findViewById(R.id.pos_trade_view_commodity_discount);
            // 商品数量
            holder.count = (TextView) v.findViewById(R.id.pos_trade_view_count);
            // 商品合计
            holder.discount_payment = (TextView) v.findViewById(R.id.pos_trade_view_discount_payment);
            // The tag keeps the looked-up cells together with the row view.
            v.setTag(holder);

            // Cells take the commodity's strings as they are, with no "--" placeholder, unlike
            // several fields in fillTrade.
            holder.commodity_title.setText(mCommoditieList.get(position).commodity_title);
            holder.standard_price.setText(mCommoditieList.get(position).standard_price);
            holder.commodity_discount.setText(mCommoditieList.get(position).commodity_discount);
            holder.count.setText(mCommoditieList.get(position).count);
            holder.discount_payment.setText(mCommoditieList.get(position).discount_payment);

            // Visibility is read per row with the same keys setShowOrHide uses for the header
            // cells, so the settings are queried five times for each row.
            holder.commodity_title.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_commodity_title")?View.VISIBLE:View.GONE);
            holder.standard_price.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_standard_price")?View.VISIBLE:View.GONE);
            holder.commodity_discount.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_commodity_discount")?View.VISIBLE:View.GONE);
            holder.count.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_count")?View.VISIBLE:View.GONE);
            holder.discount_payment.setVisibility(PosShareUtils.isShow(aContext, "posconfig_commodities_discount_payment")?View.VISIBLE:View.GONE);
            return v;
        }

        /**
         * Holds the five cell views of one row, found once in getView.
         */
        public class Holder
        {
            TextView commodity_title;
            TextView standard_price;
            TextView commodity_discount;
            TextView count;
            TextView discount_payment;
        }

    }

}

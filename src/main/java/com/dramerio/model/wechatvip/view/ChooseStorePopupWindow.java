/*
 * Shows a list of stores in a drop-down popup below an anchor view and reports the tapped store
 * back through OnPopupClickListener. The constructor inflates the content view and creates the
 * PopupWindow once. Each show() call then builds a fresh ChooseStoreAdapter over the given list,
 * wires the item click and positions the window. A tap dismisses the popup first and then passes
 * the row's displayed name and its position to the listener.
 */
package com.dramerio.model.wechatvip.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseStorePopupWindow {
    private View mView;
    private Context mContext;
    private PopupWindow popupWindow;

    public ChooseStorePopupWindow(Context context, OnPopupClickListener listener) {
        mContext = context;
        mPopupListener = listener;
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_store_vip, null);
        // The context must be a BaseActivity because of the cast used to get the screen width; the
        // popup spans that full width and is 150 dp tall.
        popupWindow = new PopupWindow(mView, DeviceUtils.getInstance().getWidth((BaseActivity) mContext), DPUtils.dp2px(mContext, 150));
    }

    private ListView mListView;
    private OnPopupClickListener mPopupListener;

    public interface OnPopupClickListener {
        void onPopupStoreClick(String name, int position);
    }

    public void show(List<IStoreList> mListName, View view) {
        L.d("fanlin", "show----------------------");
        if (popupWindow == null || mView == null) {
            return;
        }
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent_50));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        mListView = mView.findViewById(R.id.lv_store_popup);

        // A new adapter on every call means the rows reflect the list as passed to this show(); a
        // null list gives an empty popup.
        ChooseStoreAdapter adapter = new ChooseStoreAdapter(mContext, mListName);// 适配器
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L.d("fanlin", "click item:" + position);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (mPopupListener != null) {
                    // The name is read back from the tapped row's TextView, so it is the text the
                    // adapter set from getStoreName().
                    mPopupListener.onPopupStoreClick(((TextView) view.findViewById(R.id.store_name)).getText() + "", position);
                }
            }
        });
        // The popup is placed at x 0 and y = anchor top on screen + anchor height + 20 px; for an
        // anchor whose top is at 300 and whose height is 100, y is 420.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shown just below the anchor view
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight() + 20);
    }

    public class ChooseStoreAdapter extends BaseAdapter {
        private LayoutInflater mInflater;// 动态布局映射
        private List<IStoreList> mListName; // 存储store 名字

        public ChooseStoreAdapter(Context context, List<IStoreList> listString) {
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
            // The caller's list is copied into a new ArrayList, so later changes to that list do
            // not reach the adapter, while the store items themselves are shared.
            mListName = new ArrayList<>();
            if (listString != null)
                this.mListName.addAll(listString);
        }

        @Override
        public int getCount() {
            return mListName == null ? 0 : mListName.size();
        }

        @Override
        public Object getItem(int position) {
            return mListName.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView name = null;
            // The TextView is kept as the row's tag, so recycled rows reuse it without another
            // findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.storelist_item_vip, null);
                name = convertView.findViewById(R.id.store_name);
                convertView.setTag(name);
            } else {
                name = (TextView) convertView.getTag();
            }
            name.setText(mListName.get(position).getStoreName());
            return convertView;
        }
    }
}

/*
 * Base for list adapters whose rows show a name, an unqualified-picture count and that count's
 * whole-percent share of a total. Subclasses pick the item type and supply name and
 * unqualifiedPic. getView parses the count with toInt and formats the share with percent against
 * the total last passed to updateAdapter. Items are copied into a private list, so later changes
 * to the caller's list show only after another updateAdapter call.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of unqualified pictures: a name, the row's count and its share of the total.
 */
public abstract class DjtjUnqualifiedAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> mList = new ArrayList<>();
    private int mTotals;

    /**
     * Package-private, so only classes in this package can call it, as the subclasses do through
     * super.
     */
    DjtjUnqualifiedAdapter(Context context, List<T> list, int totals) {
        mContext = context;
        updateAdapter(list, totals);
    }

    public void updateAdapter(List<T> list, int totals) {
        // The copy is skipped when handed the internal list itself, because clearing it first
        // would empty the source before addAll copies it.
        if (list != mList) {
            mList.clear();
            // A null list leaves the adapter empty.
            if (list != null) mList.addAll(list);
        }
        // The total is stored even when the list is the same, so passing only a new total updates
        // every percent.
        mTotals = totals;
        notifyDataSetChanged();
    }

    /** An empty or unparseable count is 0. */
    static int toInt(String s) {
        try {
            // Integer.parseInt throws on null, empty or non-digit text and on values beyond int
            // range; each of these becomes 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Share of the total in whole percent; "0%" when the total is 0. */
    static String percent(int num, int totals) {
        // Integer division truncates: a count of 3 out of 8 gives 300 / 8 = 37, shown as "37%".
        return (totals > 0 ? num * 100 / totals : 0) + "%";
    }

    protected abstract String name(int position, T item);

    protected abstract String unqualifiedPic(T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row proper layout params;
            // the AdapterView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_unqualified, parent, false);
        }
        T item = getItem(position);
        // The count is parsed once and used for both the number and the percent.
        int num = toInt(unqualifiedPic(item));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name(position, item));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(num));
        ((TextView) convertView.findViewById(R.id.tv_percent)).setText(percent(num, mTotals));
        return convertView;
    }
}

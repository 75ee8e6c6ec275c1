/*
 * Backs a list of preset entries. Each entry is a named tile on a normal or selected background,
 * with a badge for the default preset and an optional leading add tile. Drawables and colours are
 * loaded once in the constructor and shared by every row. Callers replace the whole data set
 * through updateList. getView then resets each recycled row to its normal look before applying the
 * entry's status, checked and default flags.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerPresetAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, so callers can read the entries directly, including the blank add entry when one was
     * inserted.
     */
    public List<PresetEntity.Obj> mList;
    private int colorNormals, colorselect;
    private Drawable drawableNormals, drawableselect, add_drawable, defaultNormals, defaultselect;
    /**
     * Stored through the setter for click and long-click callbacks by position.
     */
    private OnChildClickListener onChildClickListener;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public PlayerPresetAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        colorNormals = resources.getColor(R.color.textcolor333333);
        colorselect = resources.getColor(R.color.yellowFF860D);
        defaultNormals = this.context.getResources().getDrawable(R.drawable.player_v3_ptz_preset_20_normal);
        // Each drawable's bounds are fixed to its minimum size; a 20 by 20 image gets bounds 0, 0,
        // 20, 20.
        defaultNormals.setBounds(0, 0, defaultNormals.getMinimumWidth(), defaultNormals.getMinimumHeight());
        defaultselect = this.context.getResources().getDrawable(R.drawable.player_v3_ptz_preset_20_select);
        defaultselect.setBounds(0, 0, defaultselect.getMinimumWidth(), defaultselect.getMinimumHeight());
        add_drawable = this.context.getResources().getDrawable(R.drawable.player_v3_ptz_preset_add);
        add_drawable.setBounds(0, 0, add_drawable.getMinimumWidth(), add_drawable.getMinimumHeight());
        drawableNormals = this.context.getResources().getDrawable(R.drawable.player_v3_preset_bg_normal);
        drawableNormals.setBounds(0, 0, drawableNormals.getMinimumWidth(), drawableNormals.getMinimumHeight());
        drawableselect = this.context.getResources().getDrawable(R.drawable.player_v3_preset_bg_select);
        drawableselect.setBounds(0, 0, drawableselect.getMinimumWidth(), drawableselect.getMinimumHeight());
        this.mList = new ArrayList<PresetEntity.Obj>();
        notifyDataSetChanged();
    }

    /**
     * The old entries are always dropped first. With isadd set, a blank entry takes position 0
     * ahead of the given presets, so three presets give a count of four.
     */
    public void updateList(List<PresetEntity.Obj> list, boolean isadd) {
        mList.clear();
        if (isadd) mList.add(new PresetEntity.Obj());
        // list must not be null, because addAll reads it.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_player_preset, parent, false);
            vh.txt = (TextView) convertView.findViewById(R.id.item_preset);
            vh.img_default_logo = (ImageView) convertView.findViewById(R.id.item_preset_default_logo);
            vh.ly = convertView.findViewById(R.id.item_preset_ly);
            vh.img = (ImageView) convertView.findViewById(R.id.item_preset_image);
            // Keeps the image the layout was inflated with, so a row recycled from the add entry
            // can be given its own image back.
            vh.img_drawable = vh.img.getDrawable();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The row is bound on every call, since the view may be recycled from another position.
        {
            PresetEntity.Obj model = (PresetEntity.Obj) getItem(position);
            // Every visual property is reset to the normal look first; without this, a recycled
            // row could keep a selected background or a visible badge.
            vh.ly.setBackground(drawableNormals);
            vh.ly.setVisibility(View.VISIBLE);
            vh.img.setImageDrawable(vh.img_drawable);
            vh.txt.setTextColor(colorNormals);
            vh.img_default_logo.setVisibility(View.GONE);
            // Status -1 marks the add entry: the name area is hidden and the add icon replaces the
            // row image.
            if (model.status == -1) {
                vh.ly.setVisibility(View.GONE);
                vh.img.setImageDrawable(add_drawable);
            } else {
                vh.txt.setText(model.name);
                if (model.isChecked) {//选中颜色
                    vh.ly.setBackground(drawableselect);
                    vh.txt.setTextColor(colorselect);
                    // A default preset that is also checked uses the selected version of the
                    // badge.
                    if (model.isDefault) {//默认
                        vh.img_default_logo.setImageDrawable(defaultselect);
                        vh.img_default_logo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An unchecked default preset shows the normal badge; non-default rows keep
                    // the badge hidden from the reset above.
                    if (model.isDefault) {//默认
                        vh.img_default_logo.setImageDrawable(defaultNormals);
                        vh.img_default_logo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView txt;
        public View ly;
        public ImageView img, img_default_logo;
        public Drawable img_drawable;
    }

    /**
     * Reports taps on a preset row by its adapter position.
     */
    public interface OnChildClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}

/*
 * Shows the patrol images held in DataUtils, one outer page per item starting at DataUtils
 * position, and lets the user collect or uncollect the item on screen. An item without an atlas
 * gets a single zoomable image with its coordinate boxes drawn on it; an item with an atlas gets
 * an inner pager plus a horizontal thumbnail strip kept in step. lastSelects and lastPage decide
 * which atlas image a neighbouring page opens on, and are refreshed both when a page is selected
 * and when the adapter builds a page. Collection state lives in DataUtils collects, keyed by
 * main_id, where "0" means not collected.
 */
package com.dramerio.patrolshop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PicCollectEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.utils.ImageUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.photoview.PhotoView;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.ImageViewPageItemAdapter;
import com.dramerio.patrolshop.utils.DataUtils;

import java.util.ArrayList;

/**
 * 巡查数据详情界面
 */
public class PatrolDataDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Outer page index mapped to the atlas index that page's inner pager and thumbnail strip open
     * on; a page with no entry opens on index 0.
     */
    private ArrayMap<Integer, Integer> lastSelects = new ArrayMap<>();
    /**
     * Outer page around which the neighbour entries in lastSelects were last computed;
     * instantiateItem compares it with the pager's current item to catch a page change that
     * onPageSelected has not reported yet.
     */
    private int lastPage = 0;

    private ImageView back;
    private CheckBox cbCollect;
    private ViewPager vpImage;

    /**
     * Item on the outer page now shown; the collect click and its callbacks read this field rather
     * than a captured copy.
     */
    private PlatrolPlanTukuPageEntity.ItemsBean mSelectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrolshop_data_detail_layout);
        setTitleBarViewGone();
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        cbCollect = findViewById(R.id.cb_collect);
        vpImage = findViewById(R.id.vp_image);
        back.setOnClickListener(this);
        cbCollect.setOnClickListener(this);
        CustomAdapter adapter = new CustomAdapter(this);
        // With no adapter, ViewPager ignores setCurrentItem, so the adapter is set first for the
        // start position to take effect.
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(DataUtils.getInstance().position);
        lastPage = DataUtils.getInstance().position;
        // Order matters: on the first or last page setLastSelectPosition also writes the current
        // page, so the put below runs afterwards to open the current page on its first image.
        // Example: position 0 with a three-image atlas sets page 0 to 2 and page 1 to 0, then page
        // 0 is reset to 0.
        setLastSelectPosition();
        lastSelects.put(DataUtils.getInstance().position, 0);
        // The page listener is added only after this, so onPageSelected never fires for the
        // opening page and the checkbox is set here instead.
        change(DataUtils.getInstance().items.get(DataUtils.getInstance().position));
        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                change(DataUtils.getInstance().items.get(position));
                lastPage = position;
                // Recomputes start indexes only for the neighbours of the new page, for pages
                // built after this; the selected page keeps the view it was already built with.
                setLastSelectPosition();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 相邻的前一页默认选中最后一张图，后一页默认选中第一张图
    private void setLastSelectPosition() {
        // Clamped so the first and last pages fall back to their own index; a one-item list ends
        // with page 0 at start index 0. Example: lastPage 3 of 6 items gives 2 and 4, so page 2
        // opens on its last atlas image (0 if it has no atlas) and page 4 on its first.
        int position1 = Math.max((lastPage - 1), 0);
        int position2 = Math.min((lastPage + 1), DataUtils.getInstance().items.size() - 1);
        lastSelects.put(position1, DataUtils.getInstance().items.get(position1).atlas == null ? 0 : DataUtils.getInstance().items.get(position1).atlas.size() - 1);
        lastSelects.put(position2, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.cb_collect) {
            // The CheckBox has already flipped its own checked state when this click runs; the
            // request below settles the stored state, and on failure change() sets the box back to
            // match it.
            showViewStubLoading();
            NameValueUtils nvs = new NameValueUtils();
            // A stored collection id other than "0" means the item is collected, so that id is
            // sent; otherwise the item is identified by its plan_type and main_id.
            if (!TextUtils.equals("0", DataUtils.getInstance().collects.get(mSelectItem.main_id))) {
                nvs.put("collection_ids", DataUtils.getInstance().collects.get(mSelectItem.main_id));
            } else {
                nvs.put("plan_type", mSelectItem.plan_type);
                nvs.put("ids", mSelectItem.main_id);
            }
            PatrolshopManager.getInstance().youxunTukuCollect(nvs, new BaseIF<PicCollectEntity>() {
                @Override
                public void onSuccess(PicCollectEntity entity) {
                    // A missing or empty add list is stored as "0" (not collected); otherwise the
                    // first returned collection_id is kept so the next click can send it as
                    // collection_ids.
                    if (entity.data.add == null || entity.data.add.isEmpty()) {
                        DataUtils.getInstance().collects.put(mSelectItem.main_id, "0");
                    } else {
                        DataUtils.getInstance().collects.put(mSelectItem.main_id, entity.data.add.get(0).collection_id);
                    }
                    hideViewStubLoading();
                }

                @Override
                public void onFailed(VolleyEntity entity) {
                    // The collects entry is unchanged here, so re-reading it undoes the checkbox's
                    // own toggle.
                    change(mSelectItem);
                    hideViewStubLoading();
                }
            });
        }
    }

    /**
     * Called on each outer page change and on failure; it checks the box unless the item's
     * collects value equals "0".
     */
    public void change(PlatrolPlanTukuPageEntity.ItemsBean mSelectItem) {
        this.mSelectItem = mSelectItem;
        cbCollect.setChecked(!TextUtils.equals("0", DataUtils.getInstance().collects.get(mSelectItem.main_id)));
    }

    private class CustomAdapter extends PagerAdapter {
        private Context mContext;
        private ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mList;

        public CustomAdapter(Context context) {
            this.mContext = context;
            mList = new ArrayList<>();
            // Copied once at construction, so the page count and contents stay fixed, while
            // onPageSelected indexes DataUtils items directly; the two line up only as long as
            // that list is not changed.
            mList.addAll(DataUtils.getInstance().items);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            View convertView;
            // ViewPager builds the new neighbours before onPageSelected runs, so the start
            // indexes are brought up to date here when the current page has moved.
            if (vpImage.getCurrentItem() != lastPage) {
                lastPage = vpImage.getCurrentItem();
                setLastSelectPosition();
            }
            PlatrolPlanTukuPageEntity.ItemsBean itemsBean = mList.get(position);
            // A null or empty atlas selects the single-image layout; any other atlas gets the
            // inner pager and the thumbnail strip.
            if (itemsBean.atlas == null || itemsBean.atlas.isEmpty()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_detail_item, null);
                PhotoView ivImage = convertView.findViewById(R.id.iv_image);
                LinearLayout llInfo = convertView.findViewById(R.id.ll_info);
                TextView tvModel = convertView.findViewById(R.id.tv_model);
                TextView tvStore = convertView.findViewById(R.id.tv_store);
                TextView tvDevice = convertView.findViewById(R.id.tv_device);
                TextView tvTime = convertView.findViewById(R.id.tv_time);
                tvModel.setText(itemsBean.model_name);
                tvStore.setText(itemsBean.store_name);
                tvDevice.setText(itemsBean.alias);
                tvTime.setText(String.format(mContext.getString(R.string.patrolshop_string_data_image_time), itemsBean.screenshot_time));
                Glide.with(mContext)
                        .load(itemsBean.url)
                        .asBitmap()
                        .placeholder(R.drawable.image_default_picture_cache)//图片加载出来前，显示的图片
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Each coordinate box is drawn by passing the bitmap through
                                // ImageUtils.drawNewBitmap, and each call's result feeds the next,
                                // before the image is shown.
                                if (itemsBean.coords != null) {
                                    for (PlatrolPlanTukuPageEntity.CoordsBean item : itemsBean.coords) {
                                        bitmap = ImageUtils.drawNewBitmap(bitmap, item.x, item.y, item.width, item.height);
                                    }
                                }
                                ivImage.setImageBitmap(bitmap);
                            }
                        });
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_detail_item2, null);
                ViewPager vpArray = convertView.findViewById(R.id.vp_array);
                LinearLayout llInfo = convertView.findViewById(R.id.ll_info);
                RecyclerView rvArray = convertView.findViewById(R.id.rv_array);
                TextView tvModel = convertView.findViewById(R.id.tv_model);
                TextView tvStore = convertView.findViewById(R.id.tv_store);
                TextView tvDevice = convertView.findViewById(R.id.tv_device);
                TextView tvTime = convertView.findViewById(R.id.tv_time);
                tvModel.setText(itemsBean.model_name);
                tvStore.setText(itemsBean.store_name);
                tvDevice.setText(itemsBean.alias);
                tvTime.setText(String.format(mContext.getString(R.string.patrolshop_string_data_image_time), itemsBean.screenshot_time));
                CustomAdapter2 customAdapter2 = new CustomAdapter2(mContext, itemsBean.atlas);
                vpArray.setAdapter(customAdapter2);
                // Keeps about half the atlas built on each side; six images give three. A
                // one-image atlas gives 0, which ViewPager raises to its minimum of 1.
                vpArray.setOffscreenPageLimit(customAdapter2.getCount() / 2);
                rvArray.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // The start index comes from lastSelects, or 0 when the page has no entry. The
                // same value selects the thumbnail, the inner page and the strip's scroll position
                // so all three agree; for example, a previous-page neighbour with four images
                // starts at 3.
                ImageViewPageItemAdapter myAdapter = new ImageViewPageItemAdapter(mContext, itemsBean.atlas, lastSelects.get(position) == null ? 0 : lastSelects.get(position));
                // Tapping a thumbnail moves the inner pager, which in turn fires the listener
                // below to mark that thumbnail as selected.
                myAdapter.setListener(position1 -> vpArray.setCurrentItem(position1));
                rvArray.setAdapter(myAdapter);
                vpArray.setCurrentItem(lastSelects.get(position) == null ? 0 : lastSelects.get(position));
                rvArray.scrollToPosition(lastSelects.get(position) == null ? 0 : lastSelects.get(position));
                vpArray.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Here position is the inner atlas index; it shadows the outer page
                        // position.
                        myAdapter.setSelect(position);
                        rvArray.scrollToPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
            // ViewPager expects instantiateItem to attach the page itself; destroyItem removes the
            // same view again.
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page per atlas entry, each a zoomable image with that entry's own coordinate boxes;
     * being static, it holds only the context and list it is given.
     */
    private static class CustomAdapter2 extends PagerAdapter {
        private Context mContext;
        private ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> mItemsBeans;

        public CustomAdapter2(Context mContext, ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> items) {
            this.mContext = mContext;
            this.mItemsBeans = items;
        }

        @Override
        public int getCount() {
            return mItemsBeans == null ? 0 : mItemsBeans.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_detail_item3, null);
            PhotoView ivImage = convertView.findViewById(R.id.iv_image);
            Glide.with(mContext)
                    .load(mItemsBeans.get(position).url)
                    .asBitmap()
                    .placeholder(R.drawable.image_default_picture_cache)//图片加载出来前，显示的图片
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Same box drawing as the single-image page, using this atlas entry's
                            // coords.
                            if (mItemsBeans.get(position).coords != null) {
                                for (PlatrolPlanTukuPageEntity.CoordsBean item : mItemsBeans.get(position).coords) {
                                    bitmap = ImageUtils.drawNewBitmap(bitmap, item.x, item.y, item.width, item.height);
                                }
                            }
                            ivImage.setImageBitmap(bitmap);
                        }
                    });
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

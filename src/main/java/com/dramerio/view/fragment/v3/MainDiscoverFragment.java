/*
 * Builds the discover page from a group-to-modules map held in a process-wide holder. onCreateView
 * renders whatever the map already holds, then asks the server for the groups and renders again
 * when they arrive. Each render clears the container, adds one title row per group that has
 * modules and an indented row per module, and puts the fixed module entry views last. The sort
 * screen is started for a result with this fragment, and a successful result only renders again
 * from the shared map, so any new order can only come from that map.
 */
package com.dramerio.view.fragment.v3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dramerio.library.view.R;
import com.dramerio.model.message.view.MessageFindView;
import com.dramerio.model.phonelive.view.PhoneLiveFindView;
import com.dramerio.model.posoverlay.view.PosOverlayFindView;
import com.dramerio.model.storelive.view.StoreLiveFindView;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.view.WechatVipFindView;
import com.dramerio.view.activity.DiscoverPageSortAcitvity;
import com.dramerio.view.entity.ModuleGroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The discover page: the server's module groups in the user's order, each with its modules. The
 * groups are kept in the shared map that the sort screen reorders. The module entry views follow
 * the groups; a tap on one opens its module.
 */
public class MainDiscoverFragment extends Fragment {

    /**
     * Holds the one map shared between this page and the sort screen; the instance is built on the
     * first call and kept for the life of the process.
     */
    public static class DiscoverSingleton {
        private static DiscoverSingleton instance;
        /**
         * Insertion order is display order. The field is public and requestGroups replaces it as a
         * whole, so callers should read it again rather than keep a reference to an older map.
         */
        public LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> lhm = new LinkedHashMap<>();

        public static DiscoverSingleton getInstance() {
            if (instance == null) {
                instance = new DiscoverSingleton();
            }
            return instance;
        }
    }

    /**
     * Shape of the group-list answer; data may be null, which requestGroups treats as no groups.
     */
    public static class DiscoverGroupEntity extends BaseEntity {
        public List<ModuleGroupBean> data;
    }

    private LinearLayout mGroupsView;
    /**
     * Built once per onCreateView; each entry is also a View and is appended again after the
     * groups on every render.
     */
    private IModuleView[] mModuleViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_discover, container, false);
        mGroupsView = (LinearLayout) view.findViewById(R.id.lay_discover_groups);
        view.findViewById(R.id.tv_discover_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the fragment itself so that the result comes back to this
                // fragment's onActivityResult.
                DiscoverPageSortAcitvity.open(MainDiscoverFragment.this);
            }
        });
        mModuleViews = new IModuleView[]{new WechatVipFindView(getActivity()), new MessageFindView(getActivity()),
                new PhoneLiveFindView(getActivity()), new StoreLiveFindView(getActivity()), new PosOverlayFindView(getActivity())};
        // module is final, so each listener calls the view it was attached to.
        for (final IModuleView module : mModuleViews) {
            ((View) module).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    module.onModuleClick(null, true);
                }
            });
        }
        // Renders the stored map first, so an earlier loaded or sorted order appears before the
        // network answers.
        showGroups();
        requestGroups();
        return view;
    }

    private void requestGroups() {
        BaseManager.getInstance().requestUserTypeList(new BaseIF<DiscoverGroupEntity>() {
            @Override
            public void onSuccess(DiscoverGroupEntity response) {
                // A fresh map is filled and then swapped in, so a render never sees a half-filled
                // map; its order is the order of response.data. A group with null modules gets an
                // empty list, which showGroups then skips.
                LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> lhm = new LinkedHashMap<>();
                if (response.data != null) {
                    for (ModuleGroupBean group : response.data) {
                        lhm.put(group, group.modules == null ? new ArrayList<IModuleExtra>() : new ArrayList<IModuleExtra>(group.modules));
                    }
                }
                DiscoverSingleton.getInstance().lhm = lhm;
                showGroups();
            }

            // On failure the previous map and the page stay as they were.
            @Override
            public void onFailed(VolleyEntity response) {
            }
        });
    }

    private void showGroups() {
        // The answer can arrive after the fragment is detached; without an activity there is
        // nothing to inflate with.
        if (getActivity() == null) return;
        // This also detaches the module views from the last render; a View can have only one
        // parent, so adding them again would otherwise throw.
        mGroupsView.removeAllViews();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : DiscoverSingleton.getInstance().lhm.entrySet()) {
            // Groups with a null or empty list get no title row either.
            if (entry.getValue() == null || entry.getValue().isEmpty()) continue;
            addRow(entry.getKey().group_name);
            // Modules are indented two spaces under their group, e.g. group A with modules X and Y
            // gives the rows "A", "  X", "  Y".
            for (IModuleExtra module : entry.getValue()) addRow("  " + module.getName());
        }
        for (IModuleView module : mModuleViews) mGroupsView.addView((View) module);
    }

    private void addRow(String text) {
        // Inflated against mGroupsView with attachToRoot false, so the row gets that parent's
        // layout params, and is then added explicitly.
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_discover_sort, mGroupsView, false);
        tv.setText(text);
        mGroupsView.addView(tv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves the page as it was.
        if (requestCode == DiscoverPageSortAcitvity.REQUEST_CODE_DISCOVER_SORT && resultCode == Activity.RESULT_OK) {
            showGroups();
        }
    }
}

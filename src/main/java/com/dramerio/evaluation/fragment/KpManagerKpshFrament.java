/*
 * Management page whose layout is the shared management page layout.
 */
package com.dramerio.evaluation.fragment;

import com.dramerio.library.model.evaluation.R;

public class KpManagerKpshFrament extends BaseKpmanageFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_kp_manager_page;
    }
}

/*
 * Creates the page with the customer stored in its arguments under "customerbean" as a
 * Serializable. Because it lives in the arguments, the value is kept when the fragment is
 * recreated.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dramerio.model.membermanage.bean.MemberBean;

/**
 * Page 0 of a customer's tabs.
 */
public class CustomerXfMoreFragment0 extends Fragment {

    public static CustomerXfMoreFragment0 newInstance(MemberBean customerBean) {
        CustomerXfMoreFragment0 fragment = new CustomerXfMoreFragment0();
        Bundle args = new Bundle();
        args.putSerializable("customerbean", customerBean);
        fragment.setArguments(args);
        return fragment;
    }
}

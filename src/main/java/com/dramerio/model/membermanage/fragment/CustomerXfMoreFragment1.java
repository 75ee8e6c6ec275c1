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
 * Page 1 of a customer's tabs.
 */
public class CustomerXfMoreFragment1 extends Fragment {

    public static CustomerXfMoreFragment1 newInstance(MemberBean customerBean) {
        CustomerXfMoreFragment1 fragment = new CustomerXfMoreFragment1();
        Bundle args = new Bundle();
        args.putSerializable("customerbean", customerBean);
        fragment.setArguments(args);
        return fragment;
    }
}

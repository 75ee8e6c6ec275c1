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
 * Page 2 of a customer's tabs.
 */
public class CustomerXfMoreFragment2 extends Fragment {

    public static CustomerXfMoreFragment2 newInstance(MemberBean customerBean) {
        CustomerXfMoreFragment2 fragment = new CustomerXfMoreFragment2();
        Bundle args = new Bundle();
        args.putSerializable("customerbean", customerBean);
        fragment.setArguments(args);
        return fragment;
    }
}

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
 * Page 3 of a customer's tabs.
 */
public class CustomerXfMoreFragment3 extends Fragment {

    public static CustomerXfMoreFragment3 newInstance(MemberBean customerBean) {
        CustomerXfMoreFragment3 fragment = new CustomerXfMoreFragment3();
        Bundle args = new Bundle();
        args.putSerializable("customerbean", customerBean);
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Checks that the customer detail pager has five tabs when the passed customer's isvip is "1", and
 * two when it is "0" or when no customer bean is passed.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.util.AppStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomerXfMoreActivityTest {

    /**
     * Sets the app status and launches a fresh activity on each call; the bean goes under
     * "customerbean" only when withCustomer is true.
     */
    private static ViewPager pager(String isvip, boolean withCustomer) {
        AppStatusManager.getInstance().setAppStatus(1);
        Intent intent = new Intent();
        if (withCustomer) {
            MemberBean bean = new MemberBean();
            bean.isvip = isvip;
            intent.putExtra("customerbean", bean);
        }
        CustomerXfMoreActivity a = Robolectric.buildActivity(CustomerXfMoreActivity.class, intent).setup().get();
        return (ViewPager) a.findViewById(R.id.viewpager);
    }

    @Test
    public void aVipGetsFiveTabsAnyOtherCustomerTwo() {
        ViewPager vip = pager("1", true);
        assertEquals(5, vip.getAdapter().getCount());
        // In the VIP pager, the titles run from Visits at position 0 to Purchases at position 4.
        assertEquals("Visits", vip.getAdapter().getPageTitle(0));
        assertEquals("Purchases", vip.getAdapter().getPageTitle(4));
        assertEquals(2, pager("0", true).getAdapter().getCount());
        // Passing no customer gives the same two tabs as a non-VIP customer.
        assertEquals(2, pager(null, false).getAdapter().getCount());
    }
}

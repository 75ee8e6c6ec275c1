/*
 * Asks whether to call a store owner: addPhoneNumber stores the number, and the commit button
 * opens the dialer with it or shows an error toast when it is blank. Both buttons close the
 * dialog.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.IStoreList2;

public class StorePhoneDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    private IStoreList2 mIStoreList;

    public StorePhoneDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_phone);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    public void addPhoneNumber(IStoreList2 iStoreList) {
        this.mIStoreList = iStoreList;
    }
    /**
     * Wraps a bare number in a new CStoreList so onClick reads it the same way as a full store
     * bean.
     */
    public void addPhoneNumber(String phone) {
        this.mIStoreList = new CStoreList();
        mIStoreList.setShopownerPhone(phone);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_plan_delete_commit) {
            // addPhoneNumber must have been called before commit is tapped, since mIStoreList is
            // read directly.
            String phone = mIStoreList.getShoppownerPhone();
            // Whitespace-only numbers count as missing: "  " trims to length 0 and gives the
            // toast.
            if (phone != null && phone.trim().length() != 0) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } else {
                Toast.makeText(mContext, R.string.store_detail_phone_error, Toast.LENGTH_SHORT).show();
            }
            // Dismissed whether or not the dialer opened.
            this.dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            this.dismiss();
        }
    }

}

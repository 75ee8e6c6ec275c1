package com.dramerio.view.view.popup;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

/**
 * What the player's popups report: a channel or a rate chosen, and the popup closed.
 */
public interface OnPopupClickListener {
    void onPopupChannelClick(IStoreChannel storeChannel, int position);

    void onPopupRateClick(String rate, int position);

    void onDismiss();
}

package com.dramerio.model.thridpart.module.homeItemView;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;

/** A module's card on the home tab. */
public interface IHomeTabItemView {
    CModuleOtherConfigs getModuleConfig();

    /** The card was shown (true) or hidden; a shown card loads its data. */
    void UpdateHomeTabItemView(boolean isVisible);

    /** Sets the title, the date range and the cells from the module's settings. */
    void setDefalutData();
}

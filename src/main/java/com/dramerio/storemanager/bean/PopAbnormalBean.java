package com.dramerio.storemanager.bean;

/**
 * One entry of the filter popups: its title string and icon.
 */
public class PopAbnormalBean {
    private int titleId;
    private int iconId;

    public PopAbnormalBean(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }
}

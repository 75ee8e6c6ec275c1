package com.dramerio.model.inspect.pop;

/**
 * The smart-inspection picture popup; only its listener type is used (by
 * UnqualifiedStoreDetailPopwindow.setmCallback).
 */
public class PicDetailZndjPopwindow {

    public interface CallBackListener {
        void callBack();
    }
}

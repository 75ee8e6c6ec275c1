package com.dramerio.model.thridpart.activity;

import android.view.View;

/** What a screen offers for its shared loading and reload views. */
public interface IBaseActivityController {
    void showViewStubLoading();

    void hideViewStubLoading();

    void showViewStubReload(View.OnClickListener listener);

    void hideViewStubReload();
}

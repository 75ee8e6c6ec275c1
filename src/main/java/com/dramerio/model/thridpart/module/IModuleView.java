package com.dramerio.model.thridpart.module;

/** A module's entry view on the discover page. */
public interface IModuleView {
    /** Refreshes the view with the module's state. */
    void onModuleUpdate(boolean state);

    /** The entry was tapped: opens the module. */
    void onModuleClick(IModuleViewCallback callback, boolean state);
}

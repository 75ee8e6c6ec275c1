package com.dramerio.view.view.popup;

public class PlayerHistorySelectorPopupWindow {
    private static PlayerHistorySelectorPopupWindow instance;

    public static synchronized PlayerHistorySelectorPopupWindow getInstance() {
        if (instance == null) {
            instance = new PlayerHistorySelectorPopupWindow();
        }
        return instance;
    }
}

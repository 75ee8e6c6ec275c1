package com.dramerio.view.adapter;

public class ScanViewAdapter {
    private static ScanViewAdapter instance;

    public static synchronized ScanViewAdapter getInstance() {
        if (instance == null) {
            instance = new ScanViewAdapter();
        }
        return instance;
    }
}

package com.dramerio.model.thridpart.listener;

/**
 * Answers of a date choosing dialog.
 */
public interface DateChooseListener {
    void onDialogCommit(String state, String showTiem);

    void onDialogCommit(String date);

    void onDialogCannel();
}

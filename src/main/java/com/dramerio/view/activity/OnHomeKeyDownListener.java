/*
 * Single-method callback interface; implementers act when OnHomeKeyDown is called.
 */
package com.dramerio.view.activity;

public interface OnHomeKeyDownListener {
    void OnHomeKeyDown();
}

package com.dramerio.play.listener;

/** Stand-in for the video player SDK (a renderer fed by devices): the floating player asks its owner to refresh. */
public interface OnFloatPlayerStateListener {
    void update();
}

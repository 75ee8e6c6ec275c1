package com.dramerio.play.listener;

/** Stand-in for the video player SDK (a renderer fed by devices): play state and status callbacks of the player view. */
public interface OnUluPlayListener {
    void OnStatusMsg(int status, String desc);

    void OnPlayState(String devid, int channelid, int Streamtype, int state, String msg);
}

package com.dramerio.play.listener;

import com.dramerio.play.struct.VSTResponse;

/** Stand-in for the video player SDK (a renderer fed by devices): device control replies. */
public interface OnUluDeviceListener {
    void OnDeviceResponse(String devid, int channelid, int streamType, VSTResponse vstResponse);
}

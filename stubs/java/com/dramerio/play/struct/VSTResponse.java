package com.dramerio.play.struct;

/** Stand-in for the video player SDK (a renderer fed by devices): a device's reply to a control command. */
public class VSTResponse {
    public int control;
    public PlaySpeed playSpeed;

    public static class PlaySpeed {
        public String userId;
        public String state;
    }
}

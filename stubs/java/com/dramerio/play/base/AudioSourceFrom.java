package com.dramerio.play.base;

/** Stand-in for the video player SDK (a renderer fed by devices): an audio clip to play beside the video. */
public class AudioSourceFrom {
    public int mMediaType;
    /** UTC seconds the clip plays at */
    public int mPlayS;
    public int mSeekMs;
    public int mDurMs;
    public String mUrl;
}

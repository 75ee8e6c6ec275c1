package com.dramerio.play.struct;

/** Stand-in for the video player SDK (a renderer fed by devices): display ratio and rotation. */
public class UluPlayerConfiguration {
    public enum Ratio {Adaption, FullScreen}

    public enum Rotation {Rotation_0, Rotation_180}
}

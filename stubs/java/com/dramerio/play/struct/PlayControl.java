package com.dramerio.play.struct;

/** Stand-in for the video player SDK (a renderer fed by devices): playback speeds. */
public class PlayControl {
    public enum Speed {
        Normal(1f), TwoAcceleration(2f), ThreeAcceleration(3f), FourAcceleration(4f), TwoDeceleration(0.5f);

        public final float rate;

        Speed(float rate) {
            this.rate = rate;
        }
    }
}

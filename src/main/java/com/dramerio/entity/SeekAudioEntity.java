package com.dramerio.entity;

/**
 * An audio clip clipped to a played video range; times are milliseconds of the day.
 */
public class SeekAudioEntity {
    public long audio_StartTime;
    public long audio_EndTime;
    /** start of the whole clip, before clipping */
    public long originalStartTime;
    public String url;
    public String start_time;
    public String duration;
    public String alias;
    public String store_name;
    public String audio_device_sn;
    /** chosen in the audio list */
    public boolean selected;
}

package com.dramerio.model.thridpart.view.radarview;

import java.util.List;

/** One series of a radar chart: its colour and one value per axis. */
public class RadarDate {
    public int color;
    public List<Float> data;
}

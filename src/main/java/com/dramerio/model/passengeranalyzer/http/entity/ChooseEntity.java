package com.dramerio.model.passengeranalyzer.http.entity;

/** One chosen entry of the comparison options: a store (type 1) or a device (type 2). */
public class ChooseEntity {
    public String id;
    public int type;
    public String name;
}

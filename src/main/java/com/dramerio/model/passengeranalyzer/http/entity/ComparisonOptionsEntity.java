package com.dramerio.model.passengeranalyzer.http.entity;

import java.io.Serializable;

/** The pair of stores chosen for a comparison. */
public class ComparisonOptionsEntity implements Serializable {
    public String id_left;
    public String name_left;
    public String id_right;
    public String name_right;
    public int type;
}

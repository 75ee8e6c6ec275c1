package com.dramerio.model.passengeranalyzer.db.bean;

/** One row of the store ranking. */
public class AnalyzerStoreRankBean {
    public String store_id;
    public String store_name;
    public String passenger;
    public String closeRate;
    public int rank;
}

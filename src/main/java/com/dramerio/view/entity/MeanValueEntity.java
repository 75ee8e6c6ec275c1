package com.dramerio.view.entity;

/** One choice of the mean value popup. */
public class MeanValueEntity {
    public String name;
    public boolean isSelect;

    public MeanValueEntity(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }
}

/*
 * Gson target: data.list holds the page's FigureItemEntity rows and stays null when the answer
 * omits it.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * One page of humanoid alarms.
 */
public class FigureEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<FigureItemEntity> list;
    }
}

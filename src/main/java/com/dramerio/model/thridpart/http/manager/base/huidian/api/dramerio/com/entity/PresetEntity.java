package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * A PTZ camera's presets. A blank Obj (status -1) stands for the "add preset" tile.
 */
public class PresetEntity extends BaseEntity {
    public List<Obj> data;

    public static class Obj {
        public int status = -1;
        public String name;
        public boolean isChecked;
        public boolean isDefault;
    }
}

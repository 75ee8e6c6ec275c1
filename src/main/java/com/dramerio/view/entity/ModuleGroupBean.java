package com.dramerio.view.entity;

import com.dramerio.model.thridpart.module.bean.CModuleExtra;

import java.util.ArrayList;

/** A group of the discover page and the modules the server lists in it. */
public class ModuleGroupBean {
    public String group_id;
    public String group_name;
    public ArrayList<CModuleExtra> modules;
}

package com.dramerio.model.thridpart.module.bean;

/**
 * A module's own settings; an empty moduleTitle means the module shows its default title.
 */
public class CModuleOtherConfigs {
    public String moduleTitle;
}

/*
 * Response of the app upgrade check: the base entity plus a data object with version, download
 * URL, description and a forced-upgrade flag.
 */
package com.dramerio.model.user.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class AppUpgradeEntity extends BaseEntity {
    public AppUpgrade data;

    public static class AppUpgrade {
        public String version;
        public String url;
        public String description;
        /** "1": the upgrade is forced. */
        public String upgrade;
    }
}

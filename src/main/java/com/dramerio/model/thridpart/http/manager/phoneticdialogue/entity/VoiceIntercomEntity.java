/*
 * Gson fills the private fields by reflection, so the getters are the only way to read them;
 * either returns null when its key is absent from the answer.
 */
package com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Whether a channel can talk back (abl_val "1"). */
public class VoiceIntercomEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String abl_val;

        public String getAbl_val() {
            return abl_val;
        }
    }
}

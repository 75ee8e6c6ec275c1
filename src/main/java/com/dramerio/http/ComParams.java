package com.dramerio.http;

import com.dramerio.model.thridpart.http.Common;

/** Fixed addresses of the player. */
public class ComParams {
    public static class URL {
        public static final String cloud_play = Common.URL.HOST_BASE + "/cloud/play";
    }
}

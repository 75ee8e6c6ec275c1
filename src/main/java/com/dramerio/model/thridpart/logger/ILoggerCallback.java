package com.dramerio.model.thridpart.logger;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of logging the user out on the server.
 */
public interface ILoggerCallback {
    void onLoggerSuccess();

    void onLoggerFailed(VolleyEntity entity);
}

/*
 * Reports a feedback outcome: success carries nothing, and failure carries a VolleyEntity.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IFeedbackCallback {
    void onFeedbackSuccess();

    void onFeedbackFailed(VolleyEntity error);
}

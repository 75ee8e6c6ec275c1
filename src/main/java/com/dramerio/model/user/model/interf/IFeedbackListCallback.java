/*
 * Reports a feedback-list outcome: a T result on success, a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IFeedbackListCallback<T> {
    void onFeedbackListSuccess(T t);

    void onFeedbackListFailed(VolleyEntity error);
}

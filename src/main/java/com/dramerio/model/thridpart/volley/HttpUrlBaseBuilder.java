package com.dramerio.model.thridpart.volley;

import android.net.Uri;
import android.text.TextUtils;

import com.dramerio.model.thridpart.http.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the modules' url builders: a list of query pairs that each builder clears, fills and
 * joins onto a host and path.
 */
public class HttpUrlBaseBuilder {
    private final List<String[]> mPairs = new ArrayList<>();

    protected void clearBasicNameValuePairs() {
        mPairs.clear();
    }

    protected void addBasicNameValuePairs(String name, String value) {
        mPairs.add(new String[]{name, value});
    }

    /** The common pairs (token, platform, source, av "1"), after an extra pair name=value when a name is given. */
    protected void addCommonParamsPairs(String name, String value, String token) {
        addCommonParamsPairs(name, value, Common.AV.V1, token);
    }

    protected void addCommonParamsPairs(String name, String value, String av, String token) {
        if (!TextUtils.isEmpty(name)) {
            addBasicNameValuePairs(name, value);
        }
        addBasicNameValuePairs("token", token);
        addBasicNameValuePairs("platform", Common.PLATFORM.ANDROID);
        addBasicNameValuePairs("source", Common.PLATFORM.ANDROID);
        addBasicNameValuePairs("av", av);
    }

    /** The pairs as "k=v&k2=v2"; with encode, each value is url-encoded. */
    protected StringBuilder encodeParamsToUrl(boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : mPairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair[0]).append('=').append(encode ? Uri.encode(pair[1]) : pair[1]);
        }
        return sb;
    }

    protected String buildRequestUrl(String url, String params) {
        return url + params;
    }
}

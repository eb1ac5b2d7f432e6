/* Stand-in for Yandex Mobile Ads' AdRequestError (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    /** The code of a request that names no ad unit. */
    public static final int CODE_INVALID_REQUEST = 1;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}

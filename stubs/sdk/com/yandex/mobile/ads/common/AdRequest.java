/*
 * Stand-in for the Yandex Mobile Ads SDK, which no package registry serves: only the members the
 * app calls. A load with no ad unit id fails with an AdRequestError, any other loads; a show
 * reports shown, (rewarded) rewarded, then dismissed, on the main looper.
 */
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

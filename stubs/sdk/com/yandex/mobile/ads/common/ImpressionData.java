/* Stand-in for Yandex Mobile Ads' ImpressionData (see com.yandex.mobile.ads.common.AdRequest). */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}

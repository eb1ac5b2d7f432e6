/*
 * Returns the provider's value as is, with no null or empty handling.
 */
package me.garrera.ads.dsp.domain.usecases;

import app.ads.provider.StringProvider;

public final class StringValueReader {

    public String readString(StringProvider stringProvider) {
        return stringProvider.getValue();
    }
}

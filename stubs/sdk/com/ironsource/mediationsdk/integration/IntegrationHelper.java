/* Stand-in for ironSource's IntegrationHelper (see com.ironsource.mediationsdk.IronSource): nothing to validate. */
package com.ironsource.mediationsdk.integration;

import android.content.Context;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Context context) {
    }
}

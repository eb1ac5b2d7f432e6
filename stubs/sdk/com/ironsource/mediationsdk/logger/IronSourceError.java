/* Stand-in for ironSource's IronSourceError (see com.ironsource.mediationsdk.IronSource). */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    /** What went wrong, for a reader of the stand-in. */
    final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Only the code has a getter here, unlike ironSource's IronSourceError, which also gives its
     * message through getErrorMessage().
     */
    public int getErrorCode() {
        return errorCode;
    }
}

package me.garrera.ads.common;

/**
 *  Represents error types properties and conversions.
 */
public enum YbiException {
    AuthError, // incorrect auth parameters exception
    InternalError, // internal error
    TimeoutError, // server not responding
    ServerError, // server cannot process a request
    NoContent, // Ad not received.
    IncorrectAdunit, // invalid or incorrect Adunit ID for current ad type
    DeprecatedVersion; // deprecated version

    private static final String authErrorMessage = "Incorrect auth parameters";
    private static final String internalErrorMessage = "Internal error! Please contact us to solve the problem.";
    private static final String timeoutErrorMessage = "Timeout error! SampleSdk has problem with connection.";
    private static final String serverErrorMessage = "Server error! Server cannot process the request.";
    private static final String incorrectAdUnitMessage = "Incorrect unitID! UnitID is setup for different ad type.";
    private static final String noContentMessage = "No content! Ad not received.";
    private static final String deprecatedMessage = "Adapter version is deprecated";

    /**
     * Maps each error type to a message meant for people, not for parsing.
     */
    public String getValue(){
        switch (this) {
            case AuthError: return authErrorMessage;
            case InternalError: return internalErrorMessage;
            case TimeoutError: return timeoutErrorMessage;
            case ServerError: return serverErrorMessage;
            case IncorrectAdunit: return incorrectAdUnitMessage;
            case NoContent: return noContentMessage;
            case DeprecatedVersion: return deprecatedMessage;
            // Every current constant has its own case, so this line runs only for a constant added
            // later without a case.
            default: return internalErrorMessage + " Error type: " + this;
        }
    }
}

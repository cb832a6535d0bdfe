/* Stand-in for the Fyber SDK's RequestError (com.fyber.requesters): why a request could not be made. */
package com.fyber.requesters;

public enum RequestError {
    CONNECTION_ERROR("The server could not be reached"),
    DEVICE_NOT_SUPPORTED("This device is not supported"),
    ERROR_REQUESTING_ADS("An error occurred while requesting ads"),
    MISMATCH_CALLBACK_TYPE("The callback does not match the request"),
    NULL_CONTEXT_REFERENCE("The context is null"),
    SDK_NOT_STARTED("The SDK has not been started"),
    SECURITY_TOKEN_NOT_PROVIDED("No security token was provided"),
    UNABLE_TO_REQUEST_ADS("Ads cannot be requested right now");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

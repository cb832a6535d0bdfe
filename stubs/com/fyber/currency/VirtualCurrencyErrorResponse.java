/* Stand-in for the Fyber SDK's VirtualCurrencyErrorResponse (com.fyber.currency): the currency server's error, handed to VirtualCurrencyCallback.onError. */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {

    private final String errorMessage;

    public VirtualCurrencyErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/* Stand-in for the Fyber SDK's VirtualCurrencyErrorResponse (com.fyber.currency): the currency server's error, handed to VirtualCurrencyCallback.onError; with no server here, none is made. */
package com.fyber.currency;

public abstract class VirtualCurrencyErrorResponse {

    public abstract String getErrorMessage();
}

/* Stand-in for the Fyber SDK's VirtualCurrencyResponse (com.fyber.currency): the coins earned, handed to VirtualCurrencyCallback.onSuccess. */
package com.fyber.currency;

public class VirtualCurrencyResponse {

    private final String currencyName;
    private final double deltaOfCoins;

    public VirtualCurrencyResponse(String currencyName, double deltaOfCoins) {
        this.currencyName = currencyName;
        this.deltaOfCoins = deltaOfCoins;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}

/* Stand-in for the MobileCore SDK's CallbackResponse (com.ironsource.mobilcore): the show callback type; the app passes null. */
package com.ironsource.mobilcore;

public interface CallbackResponse {
}

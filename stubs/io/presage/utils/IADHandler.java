/* Stand-in for the Presage SDK's IADHandler (io.presage.utils): the answer to adToServe. */
package io.presage.utils;

public interface IADHandler {

    void onAdNotFound();

    void onAdFound();

    void onAdClosed();
}

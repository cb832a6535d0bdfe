/*
 * Stand-in for the License Verification Library's LicenseCheckerCallback (old API): the answers of
 * a licence check.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);

    /**
     * The stand-in licence server never reports an application error, so no code is defined.
     */
    enum ApplicationErrorCode {
    }
}

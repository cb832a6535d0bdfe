/*
 * Stand-in for the License Verification Library's ValidationException: a stored value could not
 * be read back.
 */
package com.android.vending.licensing;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the License Verification Library's Obfuscator (old com.android.vending.licensing
 * API): turns stored values into text that is not readable as is, and back.
 */
package com.android.vending.licensing;

public interface Obfuscator {

    String obfuscate(String original);

    String unobfuscate(String obfuscated) throws ValidationException;
}

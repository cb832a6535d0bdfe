/*
 * Stand-in for the License Verification Library's Policy (old com.android.vending.licensing API):
 * what decides from the licence server's answers. The stand-in server's answer is always a
 * refusal, so no policy decision is needed here.
 */
package com.android.vending.licensing;

public interface Policy {
}

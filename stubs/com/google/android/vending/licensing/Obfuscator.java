// Stand-in for the Google Play licensing library (LVL, com.google.android.vending.licensing):
// what a policy obfuscates its stored answers with. Nothing here calls its members.
package com.google.android.vending.licensing;

public interface Obfuscator
{
}

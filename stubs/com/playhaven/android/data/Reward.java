/* Stand-in for the PlayHaven SDK's Reward (com.playhaven.android.data): only named as a type in the ads delegate's signatures. */
package com.playhaven.android.data;

public class Reward {
}

/* Stand-in for the AdMob SDK's MediationAdRequest (com.google.android.gms.ads.mediation): the adapters only pass it along. */
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}

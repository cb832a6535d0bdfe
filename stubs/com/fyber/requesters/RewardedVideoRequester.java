/* Stand-in for the Fyber SDK's RewardedVideoRequester (com.fyber.requesters): no ad server here, so every request answers "rewarded video not available". */
package com.fyber.requesters;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester extends AdRequester {

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withPlacementId(String placementId) {
        return this;
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester requester) {
        // Would be asked for coins after a watched video; no video ever plays here.
        return this;
    }
}

/* Stand-in for the MobileCore SDK's AdUnitEventListener (com.ironsource.mobilcore): ad unit events. */
package com.ironsource.mobilcore;

public interface AdUnitEventListener {

    enum EVENT_TYPE {
        AD_UNIT_READY,
        AD_UNIT_NOT_READY,
        AD_UNIT_DISMISSED,
        AD_UNIT_CLICK
    }

    void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... triggers);
}

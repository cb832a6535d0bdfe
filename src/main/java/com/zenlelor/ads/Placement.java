package com.zenlelor.ads;

/**
 * One named ad placement of settings_ad.xml: the provider that serves it and its ad type.
 */
public class Placement {

    private final String m_sName;
    private final NMALib.ManagerType m_managerType;
    private final NMALib.ADType m_adType;

    public Placement(String name, NMALib.ManagerType managerType, NMALib.ADType adType) {
        m_sName = name;
        m_managerType = managerType;
        m_adType = adType;
    }

    public String getName() {
        return m_sName;
    }

    public NMALib.ManagerType getManagerType() {
        return m_managerType;
    }

    public NMALib.ADType getADType() {
        return m_adType;
    }
}

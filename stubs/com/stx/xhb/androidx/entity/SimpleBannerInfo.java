// Replacement of library XBanner (com.stx.xhb.androidx, not served): BaseBannerInfo with no title.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}

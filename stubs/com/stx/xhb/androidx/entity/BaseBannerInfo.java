// Replacement of library XBanner (com.stx.xhb.androidx, not served): a banner page's data.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}

// Stand-in for service Alibaba Baichuan (Taobao item pages and payment): no trade service here; a page answers failure (unpaid).
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage {
    public final String itemId;
    public final Map<String, String> params;

    public ItemDetailPage(String itemId, Map<String, String> params) {
        this.itemId = itemId;
        this.params = params;
    }
}

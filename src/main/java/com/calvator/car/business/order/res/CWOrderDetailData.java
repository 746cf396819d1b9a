/*
 * Groups the sections of one order detail. These are a gift, the order info, QR code info, goods,
 * change-time and store sections, plus a text evaluation tip. Several section types are nested
 * classes imported from the ixdatia and maintenance packages. The class has getters only, and any
 * section not filled stays null, so callers check each one before use.
 */
package com.calvator.car.business.order.res;

import com.calvator.car.business.ixdatia.res.IxdaTiaOrderDetail;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes.OrderChangeTimeBeanBean;
import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes.StoreInfoResponseBeanBean;
import java.io.Serializable;

public class CWOrderDetailData implements Serializable {
    private PayCompletedRes.PayEndGift voucherGiftBean;
    private OrderInfoResponseBean orderInfoResponseBean;
    private QrCodeInfoResponseBean qrCodeInfoResponseBean;
    /**
     * The goods section's type is IxdaTiaOrderDetail's nested bean, so changing that class also
     * changes the shape of this order's goods.
     */
    private IxdaTiaOrderDetail.GoodsInfoResponseBeanBean goodsInfoResponseBean;
    private OrderChangeTimeBeanBean orderChangeTimeBean;
    private StoreInfoResponseBeanBean storeInfoResponseBean;
    private String evaTip;

    public PayCompletedRes.PayEndGift getVoucherGiftBean() {
        return voucherGiftBean;
    }

    public OrderInfoResponseBean getOrderInfoResponseBean() {
        return orderInfoResponseBean;
    }

    public QrCodeInfoResponseBean getQrCodeInfoResponseBean() {
        return qrCodeInfoResponseBean;
    }

    public IxdaTiaOrderDetail.GoodsInfoResponseBeanBean getGoodsInfoResponseBean() {
        return goodsInfoResponseBean;
    }

    public OrderChangeTimeBeanBean getOrderChangeTimeBean() {
        return orderChangeTimeBean;
    }

    public StoreInfoResponseBeanBean getStoreInfoResponseBean() {
        return storeInfoResponseBean;
    }

    public String getEvaTip() {
        return evaTip;
    }
}

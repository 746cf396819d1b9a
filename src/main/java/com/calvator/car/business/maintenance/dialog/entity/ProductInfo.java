package com.calvator.car.business.maintenance.dialog.entity;

import android.text.TextUtils;

import com.calvator.car.business.maintenance.javabean.req.OrderReq;
import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes;
import com.calvator.car.business.maintenance.javabean.res.StoreListRes;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One line of a maintenance bill: a title, a content line, a capacity with a count, and an
 * amount (text, "0" means free). QHC lines may take the maintenance discount.
 */
public class ProductInfo implements Serializable {
    private String title;
    private String content;
    private String capacity;
    private String amount;
    private int num = 1;
    private boolean show = true;
    private boolean QHC;

    public ProductInfo() {
    }

    public ProductInfo(String title, String content, String amount) {
        this.title = title;
        this.content = content;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getAmount() {
        return amount;
    }

    /** The amount as a number, 0 when it is missing or not a number. */
    public double getAmountToDouble() {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getNum() {
        return num;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isQHC() {
        return QHC;
    }

    /** A price as text without trailing zeros, e.g. 0.0 gives "0". */
    private static String text(double price) {
        return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString();
    }

    /** The bill lines of a default maintenance package: each engine oil, then each service. */
    public static List<ProductInfo> parseProductInfos(EngineOilDefaultRes res) {
        List<ProductInfo> list = new ArrayList<>();
        if (res == null) {
            return list;
        }
        if (res.getDefalutBeanList() != null) {
            for (EngineOilDefaultRes.DefalutBeanListBean oil : res.getDefalutBeanList()) {
                ProductInfo info = new ProductInfo(oil.getBrandName(), oil.getDisplayName(), oil.getCprice());
                info.capacity = oil.getCapacity();
                info.num = oil.getNum() > 0 ? oil.getNum() : 1;
                info.QHC = oil.isQHC();
                list.add(info);
            }
        }
        List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean> services = services(res);
        for (EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean service : services) {
            ProductInfo info = new ProductInfo(service.getServiceName(), null, service.getServicePrice());
            info.QHC = true;
            list.add(info);
        }
        return list;
    }

    /**
     * The goods and services, then the store's work fee as a row of its own (num 0, so it stays out
     * of the goods total).
     */
    public static List<ProductInfo> parseProductInfos(EngineOilDefaultRes res, String workFee) {
        List<ProductInfo> list = parseProductInfos(res);
        if (workFee != null && workFee.length() > 0) {
            ProductInfo fee = new ProductInfo("工时费", null, workFee);
            fee.num = 0;
            fee.QHC = true;
            list.add(fee);
        }
        return list;
    }

    private static List<EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean> services(EngineOilDefaultRes res) {
        if (res.getServiceGoodsBean() == null || res.getServiceGoodsBean().getMaintaiServiceResBean() == null) {
            return new ArrayList<>();
        }
        return res.getServiceGoodsBean().getMaintaiServiceResBean();
    }

    /** The pictures of the package: the engine oils', then the services'. */
    public static List<String> parseUrls(EngineOilDefaultRes res) {
        List<String> urls = new ArrayList<>();
        if (res == null) {
            return urls;
        }
        if (res.getDefalutBeanList() != null) {
            for (EngineOilDefaultRes.DefalutBeanListBean oil : res.getDefalutBeanList()) {
                urls.add(oil.getImgUrl());
            }
        }
        for (EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean service : services(res)) {
            urls.add(service.getServiceImg());
        }
        return urls;
    }

    /** How many goods (engine oils) the package holds. */
    public static int getCommodityCount(EngineOilDefaultRes res) {
        return res == null || res.getDefalutBeanList() == null ? 0 : res.getDefalutBeanList().size();
    }

    /** How many services the package holds. */
    public static int getServiceyCount(EngineOilDefaultRes res) {
        return res == null ? 0 : services(res).size();
    }

    /** The order lines of a default package: type "1" engine oils, type "2" services. */
    public static List<OrderReq.OrderDetailListBean> parseOrderDetailListBeans(EngineOilDefaultRes res) {
        List<OrderReq.OrderDetailListBean> list = new ArrayList<>();
        if (res == null) {
            return list;
        }
        if (res.getDefalutBeanList() != null) {
            for (EngineOilDefaultRes.DefalutBeanListBean oil : res.getDefalutBeanList()) {
                list.add(new OrderReq.OrderDetailListBean("1", oil.getEngineOilCode(), oil.getDisplayName(),
                        oil.getNum() > 0 ? oil.getNum() : 1, oil.getCprice()));
            }
        }
        for (EngineOilDefaultRes.ServiceGoodsBeanBean.MaintaiServiceResBean service : services(res)) {
            list.add(new OrderReq.OrderDetailListBean("2", service.getServiceCode(), service.getServiceName(), 1, service.getServicePrice()));
        }
        return list;
    }

    /** The single order line of a store service. */
    public static List<OrderReq.OrderDetailListBean> parseOrderDetailListBeans(StoreListRes.ServiceBeans service) {
        List<OrderReq.OrderDetailListBean> list = new ArrayList<>();
        if (service != null) {
            list.add(new OrderReq.OrderDetailListBean("2", service.getServiceCode(), service.getServiceName(), 1, text(service.getCprice())));
        }
        return list;
    }
}

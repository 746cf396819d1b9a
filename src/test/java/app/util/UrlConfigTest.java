/*
 * Checks that UrlConfig rebuilds its base URL and the URLs derived from it out of the system
 * property on each reload, and how the build methods join a path to that base.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.calvator.car.config.Config;

import org.junit.After;
import org.junit.Test;

/**
 * The base URL comes from the car.api.url setting; the page and cashier URLs are built on it.
 */
public class UrlConfigTest {

    /**
     * Clearing the property and reloading puts the defaults back, so later tests never see this
     * test's base.
     */
    @After
    public void restore() {
        System.clearProperty(UrlConfig.API_URL_PROPERTY);
        UrlConfig.reload();
    }

    @Test
    public void urlsFollowTheSetting() {
        System.setProperty(UrlConfig.API_URL_PROPERTY, "http://127.0.0.1:4321/");
        UrlConfig.reload();

        // A trailing slash on the setting is dropped from the base.
        assertEquals("http://127.0.0.1:4321", UrlConfig.PROD_API_URL_VAR);
        assertEquals("http://127.0.0.1:4321/h5/ver6.4.0/#/protocol?type=7", UrlConfig.buildH5Url("protocol?type=7"));
        // A leading slash on the page path is not doubled after the hash.
        assertEquals("http://127.0.0.1:4321/h5/ver6.4.0/#/oil-store", UrlConfig.buildH5Url("/oil-store"));
        assertEquals("http://127.0.0.1:4321/activity/coupon-bag/rule", UrlConfig.buildActivityUrl("coupon-bag/rule"));
        assertEquals("http://127.0.0.1:4321/jump?update=1", UrlConfig.buildUrl("jump?update=1"));
        assertEquals("http://127.0.0.1:4321/h5/ver6.4.0/#/cashier", UrlConfig.H5_PAY_URL);
    }

    @Test
    public void defaultPointsAtThisMachine() {
        System.clearProperty(UrlConfig.API_URL_PROPERTY);
        UrlConfig.reload();

        assertEquals("http://127.0.0.1:18765", UrlConfig.PROD_API_URL_VAR);
    }

    @Test
    public void orderQueryCarriesTypeCodeAndOrderNo() {
        assertEquals("?orderType=1&orderNo=O1001", UrlConfig.buildOrderQuery(Config.OrderType.XC, "O1001"));
        // A null order number leaves the value empty.
        assertEquals("?orderType=6&orderNo=", UrlConfig.buildOrderQuery(Config.OrderType.PQ, null));
    }
}

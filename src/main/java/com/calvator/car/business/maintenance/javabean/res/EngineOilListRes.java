/*
 * Carries one engine-oil list result: the filter options (brands, synthetic types and viscosities,
 * each with its own canCheck flag), a total count and the oil entries, which reuse the item type
 * from EngineOilDefaultRes. There are no setters or constructors, so the fields can only be filled
 * by reflection, as a JSON deserializer does. Any field missing from the payload stays null, 0 or
 * false, so callers should null-check the lists.
 */
package com.calvator.car.business.maintenance.javabean.res;

import com.calvator.car.business.maintenance.javabean.res.EngineOilDefaultRes.DefalutBeanListBean;
import java.io.Serializable;
import java.util.List;

public class EngineOilListRes implements Serializable {
    private List<BrandBeansBean> brandBeans;
    private List<SyntheticBeansBean> syntheticBeans;
    private List<Viscosity> viscosityList;
    /**
     * An int, unlike the String totalCount in QueryIndexOilsRess, so an absent value reads as 0.
     */
    private int totalCount;
    private List<DefalutBeanListBean> maintainOilEngineList;

    public List<BrandBeansBean> getBrandBeans() {
        return brandBeans;
    }

    public List<SyntheticBeansBean> getSyntheticBeans() {
        return syntheticBeans;
    }

    public List<Viscosity> getViscosityList() {
        return viscosityList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DefalutBeanListBean> getMaintainOilEngineList() {
        return maintainOilEngineList;
    }

    /**
     * One brand filter option. brand and brandName are kept as separate strings, and canCheck is
     * the per-option flag that all three option types share.
     */
    public static class BrandBeansBean implements Serializable {
        private String brand;
        private boolean canCheck;
        private String brandName;
        private String brandImage;

        public String getBrand() {
            return brand;
        }

        public boolean isCanCheck() {
            return canCheck;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getBrandImage() {
            return brandImage;
        }
    }

    public static class SyntheticBeansBean implements Serializable {
        private String synthetic;
        private boolean canCheck;
        private String syntheticTag;

        public String getSynthetic() {
            return synthetic;
        }

        public boolean isCanCheck() {
            return canCheck;
        }

        public String getSyntheticTag() {
            return syntheticTag;
        }
    }

    public static class Viscosity implements Serializable {
        private String viscosity;
        private boolean canCheck;

        public String getViscosity() {
            return viscosity;
        }

        public boolean isCanCheck() {
            return canCheck;
        }
    }
}

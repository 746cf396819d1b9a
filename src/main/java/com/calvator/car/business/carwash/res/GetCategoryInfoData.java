/*
 * Describes one service category with its code, name, icon and a list of subcategories, and can
 * flatten those subcategories into a comma-separated code string via getCodes. The list is typed
 * to LocalSubCategoryBeanListBean, a subclass that adds a public mTagListRes field to the plain
 * subcategory bean, while getCodes reads entries through the base type. The constructor sets only
 * categoryCode and categoryName; the icon, code and subcategory list come through setters.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;
import java.util.List;

public class GetCategoryInfoData implements Serializable {

    private String categoryCode;
    private String categoryName;
    private String categoryIcon;
    private String code;
    private List<LocalSubCategoryBeanListBean> subCategoryBeanList;


    public GetCategoryInfoData(String categoryCode, String categoryName) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns an empty string when the list is null or empty. Otherwise it joins each non-null
     * entry's subcategory code with commas, skipping null entries without leaving empty slots; for
     * example, entries with codes "a", a null entry and "b" give "a,b".
     */
    public String getCodes(){
        StringBuilder  builder = new StringBuilder ();
        if(subCategoryBeanList!=null && subCategoryBeanList.size()>0){
            int length = subCategoryBeanList.size();
            // first tracks whether anything has been written yet, so the comma goes before every
            // code except the first one appended; this keeps a leading null entry from producing a
            // leading comma.
            boolean first = true;
            for (int i = 0; i < length; i++) {
                SubCategoryBeanListBean bean = subCategoryBeanList.get(i);
                if(bean != null) {
                    if(!first) {
                        builder.append(",");
                    }
                    // A bean whose subcategoryCode is null still gets a slot, and StringBuilder
                    // writes it as the text null, giving for example "a,null".
                    builder.append(bean.getSubcategoryCode());
                    first = false;
                }
            }
        }
        return builder.toString();
    }

    public List<LocalSubCategoryBeanListBean> getSubCategoryBeanList() {
        return subCategoryBeanList;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubCategoryBeanList(List<LocalSubCategoryBeanListBean> subCategoryBeanList) {
        this.subCategoryBeanList = subCategoryBeanList;
    }

    public static class SubCategoryBeanListBean implements Serializable {

        private String subcategoryCode;
        private String categoryCode;
        private String subcategoryName;
        private String categoryIcon;
        private String code;
        private String categoryName;

        /**
         * Sets only the three values passed in; categoryIcon, code and categoryName stay null
         * until set.
         */
        public SubCategoryBeanListBean(String subcategoryCode,String categoryCode, String subcategoryName){
            this.subcategoryCode = subcategoryCode;
            this.categoryCode = categoryCode;
            this.subcategoryName = subcategoryName;
        }
        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCode() {
            return code;
        }

        public String getSubcategoryCode() {
            return subcategoryCode;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryIcon(String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setSubcategoryCode(String subcategoryCode) {
            this.subcategoryCode = subcategoryCode;
        }

        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }
    }

    public static class LocalSubCategoryBeanListBean extends SubCategoryBeanListBean{
        /**
         * Public field set and read directly with no accessor; the constructor leaves it null.
         */
        public TagListRes mTagListRes;

        public LocalSubCategoryBeanListBean(String subcategoryCode, String categoryCode, String subcategoryName) {
            super(subcategoryCode, categoryCode, subcategoryName);
        }
    }
}

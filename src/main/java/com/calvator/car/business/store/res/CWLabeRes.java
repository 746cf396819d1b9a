/*
 * Response extending HttpResHeader whose data pairs an EvaluateTipBean with a list of CWLabelList
 * labels. EvaluateTipBean carries popup and draw texts, an image and a URL, plus the enableDraw
 * switch. Neither nested bean has setters, so every field stays null or false until it is filled
 * from outside this class.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class CWLabeRes extends HttpResHeader {
    private CWLabeDataRes data;

    public CWLabeDataRes getData() {
        return data;
    }

    public static class CWLabeDataRes implements Serializable {
        private EvaluateTipBean evaluateTipBean;
        /**
         * May be null, so a caller iterating the labels needs its own null check.
         */
        private List<CWLabelList> labelBeans;

        public EvaluateTipBean getEvaluateTipBean() {
            return evaluateTipBean;
        }

        public List<CWLabelList> getLabelBeans() {
            return labelBeans;
        }
    }

    public static class EvaluateTipBean implements Serializable {
        private String h5Content;
        private String evaPopTitle;
        /**
         * Reads false when absent. The evaDraw fields are stored independently of this flag, so
         * they can hold text even when it is false.
         */
        private boolean enableDraw;
        private String evaDrawUrl;
        private String evaDrawTitle;
        private String evaDrawSubtitle;
        private String evaDrawImg;
        private String evaDrawBtn;

        public String getH5Content() {
            return h5Content;
        }

        public String getEvaPopTitle() {
            return evaPopTitle;
        }

        public boolean isEnableDraw() {
            return enableDraw;
        }

        public String getEvaDrawUrl() {
            return evaDrawUrl;
        }

        public String getEvaDrawTitle() {
            return evaDrawTitle;
        }

        public String getEvaDrawSubtitle() {
            return evaDrawSubtitle;
        }

        public String getEvaDrawImg() {
            return evaDrawImg;
        }

        public String getEvaDrawBtn() {
            return evaDrawBtn;
        }
    }
}

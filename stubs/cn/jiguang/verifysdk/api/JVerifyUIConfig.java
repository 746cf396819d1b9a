// Stand-in for service JVerification: the sign-in page's look; kept but never shown (one-click sign-in always fails).
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> settings;

    private JVerifyUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public Object get(String name) {
        return settings.get(name);
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAuthBGImgPath(String value) {
            return put("setAuthBGImgPath", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return put("setNavReturnImgPath", value);
        }

        public Builder setLogoWidth(int value) {
            return put("setLogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return put("setLogoHeight", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("setLogoHidden", value);
        }

        public Builder setLogoOffsetY(int value) {
            return put("setLogoOffsetY", value);
        }

        public Builder setLogoImgPath(String value) {
            return put("setLogoImgPath", value);
        }

        public Builder setNumberColor(int value) {
            return put("setNumberColor", value);
        }

        public Builder setNumberTextBold(boolean value) {
            return put("setNumberTextBold", value);
        }

        public Builder setNumberSize(int value) {
            return put("setNumberSize", value);
        }

        public Builder setNumberFieldOffsetBottomY(int value) {
            return put("setNumberFieldOffsetBottomY", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("setNumFieldOffsetY", value);
        }

        public Builder setLogBtnText(String value) {
            return put("setLogBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("setLogBtnTextColor", value);
        }

        public Builder setLogBtnTextBold(boolean value) {
            return put("setLogBtnTextBold", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("setLogBtnTextSize", value);
        }

        public Builder setLogBtnImgPath(String value) {
            return put("setLogBtnImgPath", value);
        }

        public Builder setLogBtnWidth(int value) {
            return put("setLogBtnWidth", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("setLogBtnHeight", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("setLogBtnOffsetY", value);
        }

        public Builder setCheckedImgPath(String value) {
            return put("setCheckedImgPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return put("setUncheckedImgPath", value);
        }

        public Builder setPrivacyCheckboxSize(int value) {
            return put("setPrivacyCheckboxSize", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("setPrivacyState", value);
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            return put("setPrivacyTextCenterGravity", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("setPrivacyTextSize", value);
        }

        public Builder setPrivacyOffsetX(int value) {
            return put("setPrivacyOffsetX", value);
        }

        public Builder setPrivacyTextWidth(int value) {
            return put("setPrivacyTextWidth", value);
        }

        public Builder setPrivacyTopOffsetY(int value) {
            return put("setPrivacyTopOffsetY", value);
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            return put("setPrivacyCheckboxHidden", value);
        }

        public Builder setPrivacyCheckboxInCenter(boolean value) {
            return put("setPrivacyCheckboxInCenter", value);
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            return put("setPrivacyWithBookTitleMark", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("setSloganTextColor", value);
        }

        public Builder setSloganBottomOffsetY(int value) {
            return put("setSloganBottomOffsetY", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("setSloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("setSloganTextSize", value);
        }

        public Builder setNavTransparent(boolean value) {
            return put("setNavTransparent", value);
        }

        public Builder setPrivacyStatusBarHidden(boolean value) {
            return put("setPrivacyStatusBarHidden", value);
        }

        public Builder setPrivacyText(String begin, String and1, String and2, String end) {
            return put("setPrivacyText", new String[]{begin, and1, and2, end});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("setAppPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("setAppPrivacyTwo", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return put("setAppPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return put("setDialogTheme", new Object[]{width, height, offsetX, offsetY, isBottom});
        }

        /**
         * JVerification shows the given toast as a hint, while this stub keeps only the flag and
         * drops the toast.
         */
        public Builder enableHintToast(boolean enable, android.widget.Toast toast) {
            return put("enableHintToast", enable);
        }

        /**
         * finishFlag and callback are dropped, so a click on the view never reaches the callback,
         * unlike JVerification. The key counts all stored settings: after three setters the first
         * view goes under customView3.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            return put("customView" + settings.size(), view);
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(new HashMap<>(settings));
        }
    }
}

// Stand-in for service Baidu OCR: there is no OCR service here, so getting a token fails.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new OCRError(283504, "OCR service is not available")));
        }
    }

    public void release() {
    }
}

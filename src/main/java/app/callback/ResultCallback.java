/*
 * Declares three callbacks, onStart, onFinish and onResult, the last receiving a non-null BaseResT
 * carrying a String.
 */
package app.callback;

import androidx.annotation.NonNull;

import com.calvator.car.base.javabean.BaseResT;

public interface ResultCallback {
    /**
     * 开始时回调
     */
    void onStart();
    /**
     * 结束时回调
     */
    void onFinish();
    /**
     * 结果
     */
    void onResult(@NonNull BaseResT<String> basePageResT);
}

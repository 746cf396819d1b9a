package app.common.util.helper

import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.toError

/** Answers of the YHB bridge handlers. */
object CallbackUtil {
    /** Answers the call with the error message. */
    @JvmStatic
    fun fail(msg: String, callback: CallBackFunction) {
        callback.onCallBack(toError(JsCallBackErr(msg)))
    }

    /** A text builder that starts with prefix. */
    @JvmStatic
    fun start(prefix: String): StringBuilder = StringBuilder(prefix)
}

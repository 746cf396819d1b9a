package app.callback2

/** Receives the WeChat sign-in code that WXEntryActivity gets back. */
fun interface WxLoginCallback {
    fun onLoginSuccess(code: String?)
}

package app.callback2

/** The outcome of one request made through ApiRequest: the raw result, or the error. */
interface ApiCallback {
    fun onSuccess(result: String?, requestCode: Int)
    fun onFailure(errCode: Int, errMsg: String?, requestCode: Int)
}

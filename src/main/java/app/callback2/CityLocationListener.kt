package app.callback2

/** Told whether locating the city succeeded. */
fun interface CityLocationListener {
    fun locationSuccess(success: Boolean)
}

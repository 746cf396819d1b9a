package app.math

object MathUtils : BaseMath() {

    /**
     * The base of the exponential growth function \(e\).
     */
    const val E = 2.718281828459045

    /**
     * The π constant.
     */
    const val PI = 3.141592653589793

    @SinceKotlin("1.2")
    fun warmUp() {
    }

    @SinceKotlin("1.2")
    fun tearDown() {
    }


}

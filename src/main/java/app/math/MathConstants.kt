package app.math

import kotlin.math.ln
import kotlin.math.sqrt

/**
 * Each value derives from the one above it, so keep this order.
 */
object MathConstants {

        /**
         * The value \(log(2)\).
         */
        @JvmField
        val ln2 = ln(2.0)


        /**
         * The relative double precision unit roundoff \(\epsilon\).
         */
        @JvmField
        val epsilon = Math.ulp(1.0)


        /**
         * The square root of the relative double precision unit roundoff \(\epsilon\).
         */
        @JvmField
        val sqrtEpsilon = sqrt(epsilon)


        /**
         * The fourth root of the relative double precision unit roundoff \(\epsilon\).
         */
        @JvmField
        val fourthRootEpsilon = sqrt(sqrtEpsilon)


        /**
         * \(\frac{1}{\sqrt \epsilon}\)
         */
        @JvmField
        val inverseSqrtEpsilon = 1.0 / sqrtEpsilon


        /**
         * \(\frac{1}{\sqrt[4] \epsilon}\)
         */
        @JvmField
        val inverseFourthRootEpsilon = 1.0 / fourthRootEpsilon
}

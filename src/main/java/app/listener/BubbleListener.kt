package app.listener

/**
 * A tap on one of the home car card's bubbles (violations, inspection, red flag).
 */
interface BubbleListener {
    fun onClick()
}

/*
 * Callback receiving submitted text; the String parameter type means it is never null.
 */
package app.callback2

interface TextCallback {
    fun onTextSubmitted(text: String)
}

/*
 * Callback pair for delivering string results and signalling completion.
 */
package app.listener

interface ResultListener {
    fun onResult(s: String)
    fun onComplete()
}

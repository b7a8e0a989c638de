/*
 * Receives a result event of any type, which may be null.
 */
package app.bridge

interface ActivityResultHandler {
    fun onResult(event: Any?)
}

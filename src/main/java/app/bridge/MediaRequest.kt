/*
 * Holds the requested MediaType; reading it before it is set throws.
 */
package app.bridge

import picker.MediaType

class MediaRequest {
    lateinit var mediaType: MediaType
}

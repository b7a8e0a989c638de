/*
 * Holds an activity's result code and its optional returned Intent.
 */
package app.bridge

import android.content.Intent

class ActivityResult(val resultCode: Int, val data: Intent?)

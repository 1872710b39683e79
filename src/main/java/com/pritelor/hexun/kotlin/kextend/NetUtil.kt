/*
 * Wraps a string in an OkHttp request body typed as plain text.
 */
package com.pritelor.hexun.kotlin.kextend

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

fun toRequestBody(value: String): RequestBody {
    return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
}

// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.request;

public enum ErrorCause {
    URI_INVALID, DECODE_FAIL
}

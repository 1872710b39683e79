// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.request;

public enum CancelCause {
    BE_CANCELLED
}

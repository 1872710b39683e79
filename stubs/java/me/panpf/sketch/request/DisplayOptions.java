// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.request;

public class DisplayOptions {
    private boolean decodeGifImage;

    public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
        return this;
    }

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }
}

// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.decode;

/** The loaded picture's size. */
public class ImageAttrs {
    private final int width;
    private final int height;

    public ImageAttrs(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

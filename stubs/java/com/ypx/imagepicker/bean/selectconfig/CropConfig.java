// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.bean.selectconfig;

/** How a picked or taken picture is cropped: a centred cut of ratio x:y, or a circle. */
public class CropConfig {
    private int cropRatioX = 1;
    private int cropRatioY = 1;
    private boolean circle;

    public void setCropRatio(int x, int y) {
        cropRatioX = x;
        cropRatioY = y;
    }

    public int getCropRatioX() {
        return cropRatioX;
    }

    public int getCropRatioY() {
        return cropRatioY;
    }

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}

// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.views;

/**
 * The look a presenter asks for. The picking itself goes through the system's picker, which takes
 * no theme from here: these values are kept for the presenter's own views.
 */
public class PickerUiConfig {
    private boolean showStatusBar;
    private int statusBarColor;
    private int pickerBackgroundColor;
    private int singleCropBackgroundColor;
    private int previewBackgroundColor;
    private int folderListOpenDirection;
    private int folderListOpenMaxMargin;
    private int cropViewBackgroundColor;
    private int themeColor;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    public void setShowStatusBar(boolean showStatusBar) { this.showStatusBar = showStatusBar; }
    public void setStatusBarColor(int statusBarColor) { this.statusBarColor = statusBarColor; }
    public void setPickerBackgroundColor(int color) { this.pickerBackgroundColor = color; }
    public void setSingleCropBackgroundColor(int color) { this.singleCropBackgroundColor = color; }
    public void setPreviewBackgroundColor(int color) { this.previewBackgroundColor = color; }
    public void setFolderListOpenDirection(int direction) { this.folderListOpenDirection = direction; }
    public void setFolderListOpenMaxMargin(int margin) { this.folderListOpenMaxMargin = margin; }
    public void setCropViewBackgroundColor(int color) { this.cropViewBackgroundColor = color; }
    public void setThemeColor(int themeColor) { this.themeColor = themeColor; }
    public void setPickerUiProvider(PickerUiProvider provider) { this.pickerUiProvider = provider; }
}

// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
package com.ypx.imagepicker.bean.selectconfig;

import com.ypx.imagepicker.bean.MimeType;

import java.util.Set;

/** What a pick asks for. The system picker that does the picking has no grid, camera cell or original switch. */
public class BaseSelectConfig {
    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public int maxCount = 1;
    /** 0: single, 1: multiple. */
    public int selectMode = 0;
    public int columnCount = 4;
    public boolean showCamera;
    public boolean showOriginal;
    public boolean defaultOriginal;
    public boolean videoSinglePick = true;
}

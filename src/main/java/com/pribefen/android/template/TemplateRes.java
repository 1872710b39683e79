package com.pribefen.android.template;

import com.pritelor.hexun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板 key 对应的布局
 */
public class TemplateRes {
    private static final Map<String, Integer> TEMPLATES = new HashMap<>();

    static {
        TEMPLATES.put("W600xH400", R.layout.yf_banner_w600xh400);
    }

    public static int getTemplate(String key) {
        Integer id = TEMPLATES.get(key);
        return id != null ? id : R.layout.yf_banner_w600xh400;
    }
}

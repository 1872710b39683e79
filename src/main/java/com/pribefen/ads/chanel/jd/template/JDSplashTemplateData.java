/*
 * Turns the optional template configuration conf into splash display settings: a size triple from
 * the cbs code, a position from cbp, and a flag from jc. Each getter falls back to a fixed default
 * when conf is null.
 */
package com.pribefen.ads.chanel.jd.template;

import android.content.Context;

import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class JDSplashTemplateData extends BaseTemplateData {
    /**
     * Maps cbs codes 1 to 5 to dip sizes; any other code falls back to 12 dip.
     */
    public static final Map<Integer, Integer> VALUES = new HashMap<>();

    static {
        VALUES.put(1, 8);
        VALUES.put(2, 10);
        VALUES.put(3, 12);
        VALUES.put(4, 15);
        VALUES.put(5, 18);

    }

    public JDSplashTemplateData(String tplId) {
        super(tplId);
    }

    public int[] getJmupSize(Context context) {
        if (conf == null) {
            return getJmupSize(context, 12);
        }
        Integer cbs = VALUES.get(conf.cbs);
        return getJmupSize(context,cbs != null ? cbs : 12);
    }
    private int[] getJmupSize(Context context,int cbs) {
        int d = ScreenUtil.dip2px(context, cbs == 0 ? 12 : cbs);
        // Integer division runs before the float conversion, so d = 31 gives temp 10.0 and the
        // result {16, 9, 31}.
        float temp = d / 3;
        return new int[]{(int) (temp * 1.6f), (int) (temp * 0.9F), d};
    }
    public int getJumpLoc() {
        if(conf==null){
            return 2;
        }
        return conf.cbp;
    }

    public boolean isClickClose() {
        if(conf==null){
            return false;
        }
        return conf.jc == 1;
    }
}

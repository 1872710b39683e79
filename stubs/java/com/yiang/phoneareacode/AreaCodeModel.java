// Stand-in for PhoneAreaCode (com.yiang.phoneareacode), not served: called members only.
package com.yiang.phoneareacode;

import java.io.Serializable;

/** One region: its name and its calling code without "+". */
public class AreaCodeModel implements Serializable {
    private final String name;
    private final String tel;

    public AreaCodeModel(String name, String tel) {
        this.name = name;
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}

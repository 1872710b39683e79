// Stand-in for Xiaomi's mediation annotations (com.xiaomi.mediationannotation), not served: called members only.
package com.xiaomi.mediationannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks whether a method is hidden from the mediation layer's generated API. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface HideMethod {
    boolean value();
}

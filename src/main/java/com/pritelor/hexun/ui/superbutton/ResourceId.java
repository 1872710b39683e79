/*
 * Named int constants for an absent resource id and for null or default values.
 */
package com.pritelor.hexun.ui.superbutton;

public final class ResourceId {
    public static final int ID_NULL = 0;

    public static final int VALUE_NULL = -1;
    public static final int VALUE_DEFAULT = 0;
}

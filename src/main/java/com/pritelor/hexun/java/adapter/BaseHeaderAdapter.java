/*
 * Base for multi-type list adapters whose subclasses register their row layouts through a hook
 * that runs during construction.
 */
package com.pritelor.hexun.java.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseHeaderAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    public BaseHeaderAdapter(List<T> data) {
        super(data);
        // Runs before any subclass field initializers or constructor body, so addItemTypes must
        // not rely on subclass fields.
        addItemTypes();

    }

    protected abstract void addItemTypes();
}

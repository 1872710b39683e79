/*
 * Connects a fragment's view fields to the views in its inflated layout and later releases them.
 * The constructor looks up each view by resource id and stores it in the matching field of the
 * fragment; `unbind` clears the same fields, and may be called only once per binding.
 */
package com.pritelor.hexun.java.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritelor.hexun.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class FirstTabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by `unbind`, which also marks this binding as spent.
   */
  private FirstTabFragment target;

  /**
   * Every lookup searches `source` and casts the result to the given class. The quoted string
   * names the field, so an error raised for a missing or wrongly typed view says which field
   * failed.
   */
  public FirstTabFragment_ViewBinding(FirstTabFragment target, View source) {
    this.target = target;

    target.mainfucBtn = Utils.findRequiredViewAsType(source, R.id.mainfuc_btn, "field 'mainfucBtn'", RelativeLayout.class);
    target.conversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'conversationLayout'", ConversationLayout.class);
    target.tabFirstHeader = Utils.findRequiredViewAsType(source, R.id.tab_first_header, "field 'tabFirstHeader'", LinearLayout.class);
    target.conversationEmpty = Utils.findRequiredViewAsType(source, R.id.conversation_empty, "field 'conversationEmpty'", LinearLayout.class);
    target.conversationEmptyTitle = Utils.findRequiredViewAsType(source, R.id.conversation_empty_title, "field 'conversationEmptyTitle'", TextView.class);
    target.nonetContainer = Utils.findRequiredViewAsType(source, R.id.nonet_container, "field 'nonetContainer'", LinearLayout.class);
    target.tabFirstTitle = Utils.findRequiredViewAsType(source, R.id.tab_first_title, "field 'tabFirstTitle'", TextView.class);
    target.mainsync_btn = Utils.findRequiredViewAsType(source, R.id.mainsync_btn, "field 'mainsync_btn'", RelativeLayout.class);
    target.pc_login_tip = Utils.findRequiredViewAsType(source, R.id.pc_login_tip, "field 'pc_login_tip'", LinearLayout.class);
    target.msg_layout = Utils.findRequiredViewAsType(source, R.id.msg_layout, "field 'msg_layout'", LinearLayout.class);
    target.adv_container = Utils.findRequiredViewAsType(source, R.id.adv_container, "field 'adv_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FirstTabFragment target = this.target;
    // A second `unbind` fails loudly here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding on to views once their hierarchy is torn
    // down.
    target.mainfucBtn = null;
    target.conversationLayout = null;
    target.tabFirstHeader = null;
    target.conversationEmpty = null;
    target.conversationEmptyTitle = null;
    target.nonetContainer = null;
    target.tabFirstTitle = null;
    target.mainsync_btn = null;
    target.pc_login_tip = null;
    target.msg_layout = null;
    target.adv_container = null;
  }
}

// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), not served: called members only.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/** Keeps the open/closed state of the SwipeRevealLayout rows of a list by row id across view reuse. */
public class ViewBinderHelper {
    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();

    public void bind(SwipeRevealLayout swipeLayout, String id) {
        layouts.values().remove(swipeLayout);
        layouts.put(id, swipeLayout);
        swipeLayout.setStateListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setStateListener(open -> openStates.put(id, open));
    }

    public void closeLayout(String id) {
        openStates.put(id, false);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
    }
}

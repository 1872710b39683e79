/*
 * Base class for event forwarders. Subclasses implement handleEvent, while the two dispatch
 * methods pass an ad event to whichever AdEventListener is currently set, and do nothing when none
 * is set. Each dispatch first offers the call to PatchProxy and returns at once if a redirect
 * handles it.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class EventForwarder {

	public static ChangeQuickRedirect changeQuickRedirect;
	public AdEventListener listener;
	
	public EventForwarder() {
		
	}
	
	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}
	
	public abstract void handleEvent(String eventName, String transStr, AdEvent payload);
	
	public void dispatchEvent(String transStr, AdEvent payload, long extra) {
		if (PatchProxy.proxy(new Object[]{transStr, payload, Long.valueOf(extra)}, this, changeQuickRedirect, false, 2269, new Class[]{String.class, AdEvent.class, Long.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Reading the field once into a local means the null check and the call see the same
		// listener, even if setListener runs on another thread in between.
		AdEventListener listener = this.listener;

		if (listener != null) {
			listener.onEvent(transStr, payload, extra);
		}
		
	}

	/**
	 * Same as dispatchEvent, but it also forwards an AdEventParams through the four-argument
	 * onEvent overload.
	 */
	public void dispatchEventWithExtra(String trackId, AdEvent event, long repeat, AdEventParams params) {
		if (PatchProxy.proxy(new Object[]{trackId, event, Long.valueOf(repeat), params}, this, changeQuickRedirect, false, 2270, new Class[]{String.class, AdEvent.class, Long.TYPE, AdEventParams.class}, Void.TYPE).isSupported) {
			return;
		}
		AdEventListener listener = this.listener;
		if (listener != null) {
			listener.onEvent(trackId, event, repeat, params);
		}
	}
	
}

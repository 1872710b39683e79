// Stand-in for the vivo push SDK (com.vivo.push), vendor-only: called members only.
package com.vivo.push.model;

/** A notification the vivo push service showed; none arrives here. */
public class UPSNotificationMessage {
}

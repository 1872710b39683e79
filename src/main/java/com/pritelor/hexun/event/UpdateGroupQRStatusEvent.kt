/*
 * Pairs a string group id with an integer QR status, neither defaulted.
 */
package com.pritelor.hexun.event

data class UpdateGroupQRStatusEvent(var groupId :String,var qrStatus:Int)

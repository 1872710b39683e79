package com.pritelor.hexun.event

data class UpdateGroupForbidQrcodeEvent(var groupId: String, var forbidQrcode: Int)

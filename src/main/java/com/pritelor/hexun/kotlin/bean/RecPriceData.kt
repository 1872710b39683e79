package com.pritelor.hexun.kotlin.bean

data class RecPriceData(
    val code: Int? = null,
    val msg: String = "",
    val data: List<RecPrice>? = null
) {
    data class RecPrice(val price: String = "")
}

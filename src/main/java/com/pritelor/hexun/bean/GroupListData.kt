/*
 * One page of GroupData entries with total item and page counts.
 */
package com.pritelor.hexun.bean

data class GroupListData(
    val totalCount: Int,
    val totalPage: Int,
    val list: ArrayList<GroupData>
) {
}

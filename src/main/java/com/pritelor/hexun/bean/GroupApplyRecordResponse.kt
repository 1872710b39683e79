/*
 * One page of group application records with total item and page counts.
 */
package com.pritelor.hexun.bean

data class GroupApplyRecordResponse(
    val totalCount: Int,
    val totalPage: Int,
    val list: ArrayList<GroupApplyRecord>
)

/*
 * Holds an object id and type, compared by value as a data class.
 */
package com.pritelor.hexun.event

data class FreeDisturbBean(val objId:Int,val objType: Int)

/*
 * Specializes HttpWithData to a list of FreeDisturbBean values, adding no members.
 */
package com.pritelor.hexun.event

import com.pritelor.hexun.bean.HttpWithData

import java.util.ArrayList

class FreeDisturbReponseBean :HttpWithData<ArrayList<FreeDisturbBean>>()

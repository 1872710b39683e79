package com.pritelor.hexun.kotlin.bean

import com.pritelor.hexun.bean.HttpNoData

class ChatRelationShip : HttpNoData()

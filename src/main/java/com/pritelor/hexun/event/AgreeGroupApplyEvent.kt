/*
 * Carries an apply id and a mutable status, both defaulting to zero.
 */
package com.pritelor.hexun.event

data class AgreeGroupApplyEvent(val applyId: Int = 0, var status: Int = 0)

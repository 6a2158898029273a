/*
 * Immutable pair of a vipType string and a Long time.
 */
package com.business.linestool.net.login

data class ShootBean(
    val vipType: String,
    val time: Long
)

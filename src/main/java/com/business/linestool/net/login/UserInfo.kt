/*
 * Immutable record of eight values: four strings, three Long times and an Int vipType.
 */
package com.business.linestool.net.login

data class UserInfo(
    val accountName: String,
    val createTime: Long,
    val name: String,
    val uid: String,
    val vipTime: Long,
    val vipType: Int,
    val image: String,
    val serverTime: Long
)

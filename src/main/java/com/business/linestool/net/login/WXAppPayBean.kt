/*
 * Immutable holder of five strings, including a timestamp stored as text.
 */
package com.business.linestool.net.login

data class WXAppPayBean(
    val partnerid: String,
    val prepayid: String,
    val noncestr: String,
    val timestamp: String,
    val paySign: String
)

/*
 * Immutable pair of uid and token strings, compared by value.
 */
package com.business.linestool.net.login

data class WXLoginResponse(
    val uid: String,
    val token: String
)

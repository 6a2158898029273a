/*
 * Immutable holder of five strings and a Long expires_in count.
 */
package com.business.linestool.net.login

data class AccessTokenResponse(
    val access_token: String,
    val unionid: String,
    val refresh_token: String,
    val expires_in: Long,
    val openid: String,
    val scope: String
)

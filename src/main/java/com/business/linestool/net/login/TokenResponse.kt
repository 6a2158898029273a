/*
 * Immutable pair of token and uid strings, compared by value.
 */
package com.business.linestool.net.login

data class TokenResponse(
    val token: String,
    val uid: String
)

/*
 * Immutable pair of username and password strings with value-based equality and copy.
 */
package com.business.linestool.net.login

data class LoginRequest(
    val username: String,
    val password: String
)

/*
 * Immutable holder for a single code string, compared by value.
 */
package com.business.linestool.net.login

data class MobileCodeResponse(
    val code: String
)

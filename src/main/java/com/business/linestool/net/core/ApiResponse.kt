package com.business.linestool.net.core

/**
 * The server's answer: code 200 with data on success, another code with a message otherwise.
 */
data class ApiResponse<T> @JvmOverloads constructor(
    val code: Int,
    val message: String?,
    val data: T? = null
)

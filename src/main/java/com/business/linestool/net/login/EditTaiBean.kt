/*
 * Immutable pair of title and content strings, compared and copied by value.
 */
package com.business.linestool.net.login

data class EditTaiBean(
    val title: String,
    val content: String
)

/*
 * Immutable holder for one content string, compared and copied by value.
 */
package com.business.linestool.net.login

data class EditOpinionBean(
    val content: String
)

/*
 * Record keyed by id; equality, hashCode, toString and copy consider id only, not the nine body
 * fields.
 */
package com.business.linestool.net.login

data class RechargeBean(val id: String){
    val def: String = ""
    val imge: String = ""
    val type: Int = 0
    val name: String = ""
    val price: String = ""
    val day: Int = 0
    val dayPrice: String = ""
    val productId: String = ""
    val state: Int = 0
}

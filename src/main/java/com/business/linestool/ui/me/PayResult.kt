package com.business.linestool.ui.me

/**
 * Reads the map that Alipay's PayTask.payV2 returns: its status code and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val memo: String? = rawResult?.get("memo")
}

package com.business.linestool.config

/**
 * App-wide settings. The two server addresses are settings: the system properties
 * "linestool.server" and "linestool.wx.server" override them, and both default to this machine.
 */
object AppConfig {
    val wxAppId: String = "YOUR_WX_APP_ID"
    val appSecret: String = "YOUR_WX_APP_SECRET"
    val serverUrl: String = System.getProperty("linestool.server", "http://127.0.0.1:18080/")
    val wxServerUrl: String = System.getProperty("linestool.wx.server", serverUrl)
    val userAgreementUrl: String = serverUrl + "agreement.html"
    val privacyUrl: String = serverUrl + "privacy.html"

    /** Account vip types as the server sends them: the ordinal is the value. */
    enum class VipStatus { PRE_VIP, VIP }
}

/*
 * Shows three recharge plans loaded from the server, lets the user pick one, and pays for it
 * through Alipay or WeChat Pay. onCreate loads the list, keeps the type-0 entries, fills the year,
 * quarter and month rows and preselects the first row. onClick maps a tapped row to an index into
 * rechargeList and stores the match in selectedRecharge. The pay dialog sends that plan's
 * productId to requestAliPay or requestWxPay. Alipay outcomes become a code posted to the shared
 * UiState.code, whose observer hides the progress bar and closes the screen on 0.
 */
package com.business.linestool.ui.me

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.business.linestool.LineApp
import com.business.linestool.R
import com.business.linestool.config.AppConfig
import com.business.linestool.config.UiState
import com.business.linestool.databinding.ActivityVipBinding
import com.business.linestool.net.core.ESRetrofitWrapper
import com.business.linestool.net.login.RechargeBean
import com.business.linestool.net.login.WXAppPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate by setContentView; lateinit, so any use before that throws.
     */
    private lateinit var binding: ActivityVipBinding
    /**
     * Stays null until onClick finds an entry at the tapped index; while it is null, the pay
     * dialog's buttons only close the dialog.
     */
    private var selectedRecharge: RechargeBean? = null
    /**
     * Holds only type-0 entries, replaced as a whole and only when at least three arrive; indexes
     * 0, 1 and 2 back the year, quarter and month rows.
     */
    private val rechargeList = mutableListOf<RechargeBean>()

    /**
     * Asks the server to prepare an Alipay order for the given productId and hands the returned
     * order string to realAliPay. A non-200 code hides the bar and shows the server message. A 200
     * with null data does nothing, so the bar stays visible.
     */
    private fun requestAliPay(orderInfo: String) {
        binding.progressBar.visibility = View.VISIBLE
        ESRetrofitWrapper.getInstance().aliAppPay(orderInfo).observe(this) {
            if (it.code != 200) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@VipActivity, it.message, Toast.LENGTH_LONG).show()
                return@observe
            }
            it.data?.let { data ->
                realAliPay(data)
            }
        }
    }

    /**
     * Runs the Alipay SDK payment and turns its outcome into a UiState.code value plus a toast.
     * The coroutine is bound to lifecycleScope, so it is cancelled if the activity is destroyed
     * mid-payment.
     */
    private fun realAliPay(info: String) {
        val handler = CoroutineErrorHandler(CoroutineExceptionHandler)
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // payV2 blocks until the payment flow returns, so it runs on Dispatchers.Default. Any
            // exception it throws becomes null and is handled like a failed payment.
            val result = withContext(Dispatchers.Default) {
                try {
                    val aliPay = PayTask(this@VipActivity)
                    val pay2 = aliPay.payV2(info, true)
                    Log.i("VipActivity", pay2.toString())
                    pay2
                } catch (e: Exception) {
                    null
                }
            }
            // postValue hands the value to the main thread later, so the UiState observer reacts
            // after this toast has been shown.
            if (result == null) {
                UiState.code.postValue(-100)
                Toast.makeText(
                    this@VipActivity,
                    getString(R.string.pay_failed), Toast.LENGTH_LONG
                ).show()
            } else {
                // 调用支付后的同步返回
                val payResult = PayResult(result)

                /**
                 * 支付的状态码：9000-订单支付成功
                 */
                val resultStatus = payResult.resultStatus

                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    UiState.code.postValue(0)

                } else {
                    // A non-success status is posted as its integer, for example "6001" posts
                    // 6001; a null status posts -100. The UiState observer only acts on 0, so
                    // these values just hide the bar.
                    UiState.code.postValue(resultStatus?.toInt() ?: -100)
                    // 其他状态码都是支付失败
                    Toast.makeText(
                        this@VipActivity,
                        getString(R.string.pay_failed) + payResult.memo,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Hides the bar on every path, success or failure, once the SDK call has returned.
            binding.progressBar.visibility = View.GONE

        }
    }


    /**
     * Replaces the view's text with a trimmed copy struck through from start to end. For "￥98/年"
     * the span covers indexes 0 to 5. It reads the current text, so it must run after the price
     * text is set, and any later text assignment drops the span.
     */
    private fun applyStrikethrough(textView: TextView) {
        val orgTxt = textView.text.toString().trim()
        val spannableString = SpannableString(orgTxt)
        spannableString.setSpan(
            StrikethroughSpan(),
            0,
            spannableString.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }


    /**
     * Asks the server for WeChat Pay parameters for the given productId and hands a PayReq built
     * from them to the app-wide API object. On that path the bar stays visible; only a later
     * UiState.code value hides it.
     */
    private fun requestWxPay(info: String) {
        binding.progressBar.visibility = View.VISIBLE
        ESRetrofitWrapper.getInstance().wxAppPay(info).observe(this) {
            Log.i("VipActivity", "method->wxAppPay response: $it")
            val data = it.data
            if (it.code == 200 && data != null) {
                val req = PayReq()
                // appId comes from local config, while every other field is copied from the server
                // response.
                req.appId = AppConfig.wxAppId
                req.partnerId = data.partnerid
                req.prepayId = data.prepayid
                // A constant, unlike the other fields, which come from the response.
                req.packageValue = "Sign=WXPay"
                req.nonceStr = data.noncestr
                req.timeStamp = data.timestamp
                req.sign = data.paySign
                LineApp.getInstance().api.sendReq(req)
            } else {
                // Covers both a non-200 code and a missing body, and shows a fixed failure text
                // rather than the server message.
                binding.progressBar.visibility = View.GONE
                Toast.makeText(
                    this@VipActivity,
                    "支付失败，请重试", Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Marks the tapped row as selected and recolours the three price rows: the chosen row's texts
     * turn black, the others white, and the old prices stay gray. It then returns the row's index.
     */
    override fun onClick(v: View?) {
        val selectIndex = when (v?.id) {
            R.id.rlFirst -> {
                binding.rlFirst.isSelected = true
                binding.rlSecond.isSelected = false
                binding.rlThird.isSelected = false
                binding.tvYearPrice.setTextColor(resources.getColor(R.color.black))
                binding.tvOldYearPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayYearPrice.setTextColor(resources.getColor(R.color.black))
                binding.tvQuarterPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldQuarterPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayQuarterPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvMonthPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldMonthPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayMonthPrice.setTextColor(resources.getColor(R.color.white))
                0
            }
            R.id.rlSecond -> {
                binding.rlFirst.isSelected = false
                binding.rlSecond.isSelected = true
                binding.rlThird.isSelected = false
                binding.tvYearPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldYearPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayYearPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvQuarterPrice.setTextColor(resources.getColor(R.color.black))
                binding.tvOldQuarterPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayQuarterPrice.setTextColor(resources.getColor(R.color.black))
                binding.tvMonthPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldMonthPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayMonthPrice.setTextColor(resources.getColor(R.color.white))
                1
            }
            R.id.rlThird -> {
                binding.rlFirst.isSelected = false
                binding.rlSecond.isSelected = false
                binding.rlThird.isSelected = true
                binding.tvYearPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldYearPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayYearPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvQuarterPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvOldQuarterPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayQuarterPrice.setTextColor(resources.getColor(R.color.white))
                binding.tvMonthPrice.setTextColor(resources.getColor(R.color.black))
                binding.tvOldMonthPrice.setTextColor(resources.getColor(R.color.gray))
                binding.tvDayMonthPrice.setTextColor(resources.getColor(R.color.black))
                2
            }
            else -> return
        }
        // rechargeList stays empty until three type-0 entries have loaded; until then a row
        // selects nothing.
        selectedRecharge = rechargeList.getOrNull(selectIndex)
    }

    /**
     * Registers the listeners and the UiState observer first, then starts loading the plans, whose
     * callback calls onClick.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.rlFirst.setOnClickListener(this)
        binding.rlSecond.setOnClickListener(this)
        binding.rlThird.setOnClickListener(this)
        // Because attachToRoot is true, inflate returns payContainer itself, so the lookups below
        // search the container. Each dialog button empties the container before it acts.
        binding.button.setOnClickListener {
            val vip = LayoutInflater.from(this@VipActivity)
                .inflate(R.layout.dialog_vip_pay, binding.payContainer, true)
            val cancelView = vip.findViewById<TextView>(R.id.tvCancel)
            val aliPayView = vip.findViewById<TextView>(R.id.tvAliPay)
            val wxPayView = vip.findViewById<TextView>(R.id.tvWXPay)
            cancelView.setOnClickListener {
                binding.payContainer.removeAllViews()
            }
            aliPayView.setOnClickListener {
                binding.payContainer.removeAllViews()
                // productId is passed as requestAliPay's orderInfo argument.
                selectedRecharge?.let {
                    requestAliPay(it.productId)
                }
            }
            wxPayView.setOnClickListener {
                binding.payContainer.removeAllViews()
                selectedRecharge?.let {
                    requestWxPay(it.productId)
                }

            }

        }
        // Every posted code hides the bar, whichever payment path set it. Only 0 shows the success
        // toast and closes the screen.
        UiState.code.observe(this) {
            binding.progressBar.visibility = View.GONE
            if (it == 0) {
                Toast.makeText(
                    this@VipActivity,
                    "支付成功", Toast.LENGTH_LONG
                ).show()
                finish()
            }
        }
        // The list observer below hides the bar again whatever the response is.
        binding.progressBar.visibility = View.VISIBLE
        ESRetrofitWrapper.getInstance().getRechargeList().observe(this) {
            binding.progressBar.visibility = View.GONE
            // Data is still processed after a non-200 code, and a blank message shows no toast.
            if (it.code != 200 && !TextUtils.isEmpty(it.message)) {
                Toast.makeText(this@VipActivity, it.message, Toast.LENGTH_LONG).show()
            }
            val data = it.data
            if (data != null) {
                val list = mutableListOf<RechargeBean>()
                for (datum in data) {
                    if (datum.type == 0) {
                        list.add(datum)
                    }
                }
                // With fewer than three type-0 entries, the rows keep their layout text and
                // rechargeList is left as it was, so on a first load no plan can be selected.
                if (list.size >= 3) {
                    rechargeList.clear()
                    rechargeList.addAll(list)
                    // def fills the main price, price the struck-through price with a period
                    // suffix, and dayPrice the third text. Entries beyond the third stay in
                    // rechargeList, but no row maps to them.
                    list[0].apply {
                        binding.tvYearPrice.text = "￥${def}"
                        binding.tvOldYearPrice.text = "￥${price}/年"
                        binding.tvDayYearPrice.text = "￥${dayPrice}"
                    }
                    applyStrikethrough(binding.tvOldYearPrice)
                    list[1].apply {
                        binding.tvQuarterPrice.text = "￥${def}"
                        binding.tvOldQuarterPrice.text = "￥${price}/季度"
                        binding.tvDayQuarterPrice.text = "￥${dayPrice}"
                    }
                    applyStrikethrough(binding.tvOldQuarterPrice)
                    list[2].apply {
                        binding.tvMonthPrice.text = "￥${def}"
                        binding.tvOldMonthPrice.text = "￥${price}/月"
                        binding.tvDayMonthPrice.text = "￥${dayPrice}"
                    }
                    applyStrikethrough(binding.tvOldMonthPrice)
                    // Preselects the year plan so that selectedRecharge is set as soon as the
                    // prices show. It has to come after rechargeList is filled, because onClick
                    // reads from it.
                    onClick(binding.rlFirst)
                }
            }
            // Logs every response, including failed ones.
            Log.d("VipActivity", "method->getRechargeList $it")
        }
    }

}

/*
 * Shows the agreement page bundled in the app's assets in a WebView, and the back text view just
 * finishes the activity.
 */
package com.dormerel.learningjapanese.ui.activity.about

import android.webkit.WebView
import android.widget.TextView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity

/**
 * 用户使用协议和隐私政策。AboutUsActivity两个入口都不传参数，所以两者在同一页面里。
 */
class WebAgreement : BaseKtActivity() {
    override fun setLayout(): Int {
        return R.layout.activity_web_agreement
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_agreement_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<WebView>(R.id.wv_agreement).loadUrl("file:///android_asset/agreement.html")
    }
}

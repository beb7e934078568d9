/*
 * Shows the app's about screen. initView wires the back arrow and fills the version label from the
 * package manager. initData attaches click handlers that open the feedback form, the app's store
 * listing, the phone dialer and the agreement page. Each handler only builds an Intent and starts
 * it, so the handlers share no state, and setLayout supplies the layout they look up by id.
 */
package com.dormerel.learningjapanese.ui.activity.about

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.ToastUtil

class AboutUsActivity : BaseKtActivity() {
    override fun initView() {
        findViewById<ImageView>(R.id.iv_about_back).setOnClickListener { finish() }
        var versionName = ""
        try {
            // If the package lookup throws NameNotFoundException, versionName keeps its empty
            // start value and the label reads just "ver :".
            versionName = applicationContext.packageManager
                    .getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_about_code).text = "ver :$versionName"
    }

    override fun initData() {
        //意见反馈
        findViewById<RelativeLayout>(R.id.rl_about_fk).setOnClickListener {
            val intent = Intent(this, MakeComplaintsActivity::class.java)
            startActivity(intent)
        }
        //去标记
        findViewById<RelativeLayout>(R.id.rl_go_mark).setOnClickListener {
            try {
                val uri = Uri.parse("market://details?id=" + packageName)
                val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(marketIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.showShortToast("未检测到应用商店")
            }
        }
        //拨打电话
        findViewById<RelativeLayout>(R.id.rl_make_phone).setOnClickListener {
            // ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
            // user, so no call permission is needed.
            val dialIntent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + "4000000000")
            dialIntent.data = data
            startActivity(dialIntent)
        }
        //用户使用协议
        findViewById<TextView>(R.id.tv_about_web).setOnClickListener {
            // WebAgreement is started with no extras, so this row and the privacy row below launch
            // it in exactly the same way.
            val intent = Intent(this, WebAgreement::class.java)
            startActivity(intent)
        }
        //       隐私政策协议
        findViewById<TextView>(R.id.tv_about_web1).setOnClickListener {
            val intent = Intent(this, WebAgreement::class.java)
            startActivity(intent)
        }
    }

    override fun setLayout(): Int {
        return R.layout.activity_about
    }
}

/*
 * Collects a feedback text and one picture and posts them to a server. The picture comes from the
 * system gallery through openSysAlbum and onActivityResult, which decode it into bitmapUp. The
 * submit button requires that bitmap, prefixes the text with the app version and calls
 * uploadMultiFile. There the bitmap is JPEG-compressed, Base64-encoded into a data URI and sent
 * with the uid as one JSON string; its size is checked only after compression. Outcomes return
 * through ComplaintHandler messages or the error callback, which reset the submit gate and show
 * toasts.
 */
package com.dormerel.learningjapanese.ui.activity.about

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.tool.NoDoubleClickListener
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference

class MakeComplaintsActivity : BaseKtActivity() {
    /**
     * Stays uninitialized until a gallery pick decodes, so the isInitialized checks are how the
     * screen knows a picture was chosen.
     */
    private lateinit var bitmapUp: Bitmap
    /**
     * Request code for the gallery pick; onActivityResult does not compare it, nor resultCode.
     */
    private val code = 2
    private lateinit var handler: ComplaintHandler
    /**
     * One-shot gate: the first submit sets it to false; only a picture that is too large or a failed
     * request sets it back to true, so after a sent feedback later taps only show the toast.
     */
    private var submit = true
    private var imageUri: Uri? = null
    /**
     * Size of the compressed JPEG in KiB, written by strByBase64 and read right after by
     * uploadMultiFile.
     */
    private var picSize = 0
    private var content = ""

    override fun initView() {
        //返回
        findViewById<ImageView>(R.id.iv_makeComplaints_back).setOnClickListener { finish() }
        //添加照片
        findViewById<ImageView>(R.id.iv_makeComplaints).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                openSysAlbum()
            }
        })
        //提交
        findViewById<Button>(R.id.btn_makeComplaints_submit).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                if (!::bitmapUp.isInitialized) {
                    ToastUtil.showShortToast("请先上传图片")
                } else if (submit) {
                    submit = false
                    if (findViewById<EditText>(R.id.et_makeComplaints).text != null) {
                        // An empty box still submits: a version of 1.2 and no text gives "1.2版本".
                        content = ToastUtil.getVerName(this@MakeComplaintsActivity) + "版本" + findViewById<EditText>(R.id.et_makeComplaints).text.toString()
                        uploadMultiFile()
                    }
                } else {
                    ToastUtil.showShortToast("您的问题我们已经收到！我们会第一时间进行处理！谢谢您的反馈")
                }
            }
        })
    }

    override fun initData() {
        handler = ComplaintHandler(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intentPic: Intent?) {
        super.onActivityResult(requestCode, resultCode, intentPic)
        if (intentPic != null) {
            try {
                // A gallery pick returns the chosen image URI as the result Intent's data; data!!
                // throws if that Intent carries none.
                bitmapUp = BitmapFactory.decodeStream(contentResolver.openInputStream(intentPic.data!!))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                findViewById<ImageView>(R.id.iv_makeComplaints).setImageResource(R.mipmap.addpic)
            }
            // After a failed decode, bitmapUp still holds any earlier picture, so the preview
            // shows that picture instead of the placeholder set in the catch.
            if (::bitmapUp.isInitialized) findViewById<ImageView>(R.id.iv_makeComplaints).setImageBitmap(bitmapUp)
        } else if (imageUri != null) {
            try {
                bitmapUp = BitmapFactory.decodeStream(contentResolver.openInputStream(imageUri!!))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                findViewById<ImageView>(R.id.iv_makeComplaints).setImageResource(R.mipmap.addpic)
            }
            if (::bitmapUp.isInitialized) findViewById<ImageView>(R.id.iv_makeComplaints).setImageBitmap(bitmapUp)
        } else {
            // A cancelled pick usually returns no Intent, which lands here. The preview resets to
            // the add-picture icon while bitmapUp keeps any earlier picture.
            findViewById<ImageView>(R.id.iv_makeComplaints).setImageResource(R.mipmap.addpic)
        }
    }

    private fun openSysAlbum() {
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(pickIntent, code)
    }

    override fun setLayout(): Int {
        return R.layout.activity_make_comlaints
    }

    /**
     * 从Bitmap中获得base64
     * 先把Bitmap转换得到byte[],然后得到base64
     * @param bit 要转换的bitmap
     * @return 转换成功后的String类型的bitmap
     */
    private fun strByBase64(bit: Bitmap): String {
        val bos = ByteArrayOutputStream()// 初始化一个流对象
        // Quality 30 of 100 trades detail for size. The 1000 KiB check measures this output, not
        // the original file.
        bit.compress(Bitmap.CompressFormat.JPEG, 30, bos)
        val bitBytes = bos.toByteArray()
        // Integer division rounds down: 1,048,575 bytes gives 1023.
        picSize = bitBytes.size / 1024
        return Base64.encodeToString(bitBytes, Base64.DEFAULT)
    }

    private fun uploadMultiFile() {
        // The app.server system property overrides the default base. The path is appended
        // directly, so a base without a trailing slash would merge into it.
        val url = System.getProperty("app.server", "http://www.feedback.example/") + "more/newfeedback.php"
        // Base64.DEFAULT inserts a line break every 76 characters, so those breaks travel inside
        // the data URI.
        val picStr = "data:image/jpeg;base64," + strByBase64(bitmapUp)
        // The limit is under 1000 KiB: 1,022,976 bytes (999) is sent, while 1,024,000 bytes (1000)
        // goes to message 1, which reopens the gate.
        if (picSize < 1000) {
            val params = HashMap<String, String>()
            val body = JSONObject()
            val uid = SharedPreferencesUtils.getUid(this)
            // A JSONException is only logged, and the body is sent with whichever fields were
            // already put.
            try {
                body.put("uid", uid)
                body.put("img_url", picStr)
                body.put("content", content)
                body.put("source", 1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The whole JSON travels as a single string under the data form field.
            params["data"] = body.toString()
            OkHttpManagerKt.postAsync(this, url, params, object : ResultCallback<String>() {
                // A failure lets the user submit again; a reply posts message 0, the thanks toast.
                override fun onError(request: Request, e: Exception) {
                    submit = true
                    ToastUtil.showShortToast("服务器错误")
                }

                override fun onResponse(response: String) {
                    // Any response counts as success; its content is never parsed.
                    handler.sendEmptyMessage(0)
                }
            }, "提交中")
        } else {
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, in initData. The
     * WeakReference lets a finished activity be collected, and messages arriving after that are
     * ignored.
     */
    private class ComplaintHandler internal constructor(activity: MakeComplaintsActivity) : Handler() {

        private val activityWeakReference: WeakReference<MakeComplaintsActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityWeakReference.get()
            if (activity != null) {
                if (msg.what == 0) {
                    activity.submit = false
                    ToastUtil.showShortToast("您的问题我们已经收到！我们会第一时间进行处理！谢谢您的反馈")
                } else if (msg.what == 1) {
                    activity.submit = true
                    ToastUtil.showShortToast("上传的图片请不要超过1M")
                }
            }
        }
    }
}

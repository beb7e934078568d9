/*
 * Shows the signed-in user's profile and lets the user edit it. User info is fetched from the
 * server on every resume and written into the rows, and separate screens open for nickname, sex,
 * signature and address. The logout button clears the stored uid. To change the avatar, a bottom
 * popup offers camera or album, the chosen image goes to the system crop activity, and the 300x300
 * result is read back, Base64-encoded and posted, after which refresh reloads the page. The field
 * imageUri carries state between these activity results: it holds the camera output first, then
 * the crop target, and it must be set before each activity is launched.
 */
package com.dormerel.learningjapanese.ui.activity.person

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.dormerel.learningjapanese.Constant
import com.dormerel.learningjapanese.R
import com.dormerel.learningjapanese.base.ActivityCollector
import com.dormerel.learningjapanese.base.BaseKtActivity
import com.dormerel.learningjapanese.model.UserInfoBean
import com.dormerel.learningjapanese.tool.SharedPreferencesUtils
import com.dormerel.learningjapanese.tool.ToastUtil
import com.dormerel.learningjapanese.tool.http.OkHttpManagerKt
import com.dormerel.learningjapanese.tool.http.ResultCallback
import com.dormerel.learningjapanese.ui.activity.login.LoginActivity
import com.dormerel.learningjapanese.ui.pop.CameraPopWindow

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Request

class PersonCenterActivity : BaseKtActivity() {
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so they must
     * stay distinct from each other and from photo.
     */
    private val cropCode = 1
    private val albumCode = 2
    private val cameraCode = 3
    /**
     * True from API 29 (Android 10) on. Camera output then goes into a new MediaStore entry
     * instead of a file.
     */
    private val isAndroidQ = Build.VERSION.SDK_INT>=29
    /**
     * A new popup is built on each avatar-row tap. It is kept here so the cancel item and a
     * successful crop can dismiss it.
     */
    private var pop: CameraPopWindow? =null
    /**
     * Holds the camera output Uri after openCamera, then the crop output after startPhotoZoom. The
     * crop branch of onActivityResult reads it back, so it is null until one of these has run.
     */
    private var imageUri: Uri?=null
    private var bitmapUp: Bitmap?=null
    /**
     * onActivityResult checks this first. With value 0 it matches none of the request codes this
     * class starts.
     */
    private var photo = 0
    override fun setLayout(): Int {
        return R.layout.activity_person_center
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_person_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_person_nickname).setOnClickListener {
            val intent = Intent(this, NickNameActivity::class.java)
            // Each editor screen is seeded with the text now shown in its row, which refresh fills
            // in. Before the first response, that is the layout's text.
            intent.putExtra("nickname",findViewById<TextView>(R.id.tv_peron_nickname).text.toString())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_person_sex).setOnClickListener {
            val intent = Intent(this, SexChoiceActivity::class.java)
            intent.putExtra("sex",findViewById<TextView>(R.id.tv_peron_sex).text.toString())
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.rl_person_head).setOnClickListener {
            pop = CameraPopWindow(this@PersonCenterActivity, itemsOnClick)
            pop!!.showAtLocation(it, Gravity.BOTTOM, 0, 0)
        }
        findViewById<Button>(R.id.btn_login_out).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("确定要退出登录吗")
            builder.setNegativeButton("取消") { dialog, which ->
                dialog.cancel()
            }
            builder.setPositiveButton("确定") { _, _ ->
                SharedPreferencesUtils.setUid(this, "0")
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishAll()
            }
            val dialog = builder.create()
            dialog.show()
        }
        findViewById<RelativeLayout>(R.id.rl_person_autograph).setOnClickListener {
            val intent = Intent(this, PersonSignActivity::class.java)
            intent.putExtra("sign",findViewById<TextView>(R.id.tv_peron_autograph).text.toString())
            startActivity(intent)
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        //刷新数据
        refresh()
    }
    private val itemsOnClick = View.OnClickListener { v: View ->
        when(v.id){
            R.id.item_pop_camera -> {
                val permission1 = Manifest.permission.CAMERA
                val per1=ContextCompat.checkSelfPermission(this, permission1)
                val permission2 = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val per2=ContextCompat.checkSelfPermission(this, permission2)
                // Both camera and storage-write permission are needed. If either is missing, both
                // are requested with code 300 and the camera is not opened on this tap.
                if (per1!=PackageManager.PERMISSION_GRANTED
                    ||per2!=PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.CAMERA
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE),300)
                }
                else{
                    openCamera()
                }
            }
            R.id.item_pop_cancel -> {
                if (pop != null) pop!!.dismiss()
            }
            R.id.item_pop_photo -> {
                openSysAlbum()
            }
        }
    }
    // 打开相机
    private fun openCamera(){
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, the tap does nothing.
        if (captureIntent.resolveActivity(packageManager) != null) {
            var photoUri: Uri? = null
            var photoFile: File? = null
            // 创建content类型uri
            if (isAndroidQ) { // Android 10 使用ContentResolver创建Uri
                // createImageUri inserts an empty image entry for the camera to fill. A cancelled
                // shot deletes it again in onActivityResult.
                photoUri = createImageUri()
            } else { // Android 10 以下创建图片文件
                try {
                    // An IOException leaves photoFile null, so no Uri is built and the camera is
                    // not started.
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (null != photoFile) {
                    bitmapUp = BitmapFactory.decodeFile(photoFile.absolutePath)
                    // 适配Android 7
                    photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this,
                            packageName + ".fileprovider",
                            photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }
                }
            }
            // This is assigned even when null, so a failed attempt also clears any earlier Uri.
            imageUri = photoUri
            if (photoUri != null) { //将Uri传递给相机程序，输出照片到Uri对应的路径
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // The camera app needs write access to the content Uri to save the photo there.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(captureIntent, cameraCode)
            }
        }
    }
    //打开系统相册
    private fun openSysAlbum(){
        val albumIntent = Intent(Intent.ACTION_PICK)
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*")
        // The picked image's content Uri comes back in data.data and goes straight to the crop
        // step.
        startActivityForResult(albumIntent, albumCode)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == photo) {
            startPhotoZoom(imageUri)
        }
        else if(requestCode == cropCode){
            // Only a confirmed crop is uploaded. A cancelled crop leaves the avatar and the popup
            // as they are.
            if (resultCode == RESULT_OK) {
                try {
                    //读取裁剪后的图片并上传为头像
                    bitmapUp = contentResolver.openInputStream(
                        imageUri!!
                    ).use { BitmapFactory.decodeStream(it) }
                    // The popup stays open through camera, album and crop, and is closed only here
                    // or by its cancel item.
                    pop?.dismiss()
                    val json = JsonObject()
                    json.addProperty("uid", SharedPreferencesUtils.getUid(this@PersonCenterActivity))
                    // The image is sent as a data-URL string inside JSON along with the uid. The
                    // whole JSON travels as one form field named param.
                    json.addProperty("avatar_base_data", "data:image/jpg;base64," + bitmapToBase64(bitmapUp!!))
                    val params: MutableMap<String, String> = java.util.HashMap()
                    params["param"] = json.toString()
                    // On success the page is reloaded, so the avatar shown is the one the server
                    // now returns.
                    OkHttpManagerKt.postAsync1(this@PersonCenterActivity,Constant.upDateUserData,params,object:ResultCallback<String>(){
                        override fun onError(request: Request, e: java.lang.Exception) {
                            ToastUtil.showShortToast("服务器错误")
                        }
                        override fun onResponse(response: String) {
                            refresh()
                        }
                    },"加载中")
                } catch (e: FileNotFoundException) {
                    // A missing crop file is only logged, and nothing is uploaded.
                    e.printStackTrace()
                }
            }

        }
        else if(requestCode == albumCode){
            try {
                Log.d("xczklxkzcx","1")
                // A cancelled pick returns null data. The !! then throws, the empty catch swallows
                // it, and nothing happens.
                startPhotoZoom(data!!.data)
            }
            catch (e:Exception){

            }
        }
        else if(requestCode == cameraCode){//相机返回
            // `imageUri` still holds the camera output Uri set in openCamera. startPhotoZoom reads
            // it as the source, then overwrites it with the crop target. A cancelled shot crops
            // nothing, and the empty entry made for it on Android 10 and later is removed.
            if (resultCode == RESULT_OK) startPhotoZoom(imageUri)
            else if (isAndroidQ && imageUri != null) contentResolver.delete(imageUri!!, null, null)
        }
    }
    //刷新
    private fun refresh(){
        val json = JsonObject()
        json.addProperty("uid", SharedPreferencesUtils.getUid(this))
        // The same single-field param shape as the avatar upload, with timer sent as a fixed
        // number.
        json.addProperty("timer", 111111)
        val params: MutableMap<String, String> = java.util.HashMap()
        params["param"] = json.toString()
        OkHttpManagerKt.postAsync(this,Constant.getUserInfo,params,object:ResultCallback<UserInfoBean>(){
            override fun onError(request: Request, e: java.lang.Exception) {
                ToastUtil.showShortToast("服务器错误")
            }

            override fun onResponse(response: UserInfoBean) {
                // The avatar is loaded from the URL the server returns, so a new upload appears
                // only through this reload.
                Glide.with(this@PersonCenterActivity).load(response.rv.avatar).into(findViewById<CircleImageView>(R.id.civ_person))
                findViewById<TextView>(R.id.tv_peron_nickname).text = response.rv.nickname
                findViewById<TextView>(R.id.tv_person_mobile).text = response.rv.mobile
                // Sex codes map "0" to unknown, "1" to male and "2" to female. Any other value
                // leaves the row's previous text.
                when (response.rv.sex) {
                    "0" -> {
                        findViewById<TextView>(R.id.tv_peron_sex).text = "未知"
                    }
                    "1" -> {
                        findViewById<TextView>(R.id.tv_peron_sex).text = "男"
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tv_peron_sex).text = "女"
                    }
                }
                findViewById<TextView>(R.id.tv_peron_autograph).text = response.rv.signature
                findViewById<TextView>(R.id.tv_person_address).text = ""
                // The address row gets its listener only once a response arrives, and each refresh
                // replaces it with one that captures the latest response. Before that, tapping the
                // row does nothing. The area extra joins province, city and area with no
                // separator.
                findViewById<RelativeLayout>(R.id.rl_person_address).setOnClickListener {
                    val intent = Intent(this@PersonCenterActivity, AddAddressActivity::class.java)
                    intent.putExtra("area",response.rv.province+response.rv.city+response.rv.area)
                    intent.putExtra("address",response.rv.shipping_address)
                    startActivity(intent)
                }
            }
        },"加载中")
    }
    private fun bitmapToBase64(bitmap: Bitmap): String {
        var result = ""
        var baos: ByteArrayOutputStream? = null
        try {
            baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 10 is ignored and the full image is encoded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos)
            baos.flush()
            baos.close()
            // close() has no effect on a ByteArrayOutputStream, so toByteArray still returns the
            // written bytes. The second flush and close in finally are harmless for the same
            // reason.
            val bitmapBytes: ByteArray = baos.toByteArray()
            // NO_WRAP keeps the Base64 text on one line, with no newlines inserted, so it fits
            // into the JSON string as is.
            result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // If an IOException occurred, this is still the empty string it started as.
        return result
    }
    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            // Inserting empty ContentValues creates a new image row and returns its Uri, or null
            // if the insert fails. The external volume is used when storage is mounted, otherwise
            // the internal one.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }
    /**
     * 创建用于保存图片的文件
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The name is the current time to the second, with no extension. Two shots in the same
        // second get the same name.
        val imageName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        // Only a File object is built here. Nothing is written until the camera app saves to it.
        val tempFile = File(storageDir, imageName)
        // Returns null when the file's storage isn't mounted, which makes openCamera skip the
        // camera.
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile
    }
    // 调用系统裁剪，结果写入缓存目录下的Crop.jpg
    private fun startPhotoZoom(uri: Uri?) {
        // One fixed file in the external cache dir serves every crop, so each crop replaces the
        // previous one.
        val cropPhoto = File(externalCacheDir, "Crop.jpg")
        try {
            // Deleting and recreating the file gives the crop app an empty file, so no content
            // from an earlier crop remains in it.
            if (cropPhoto.exists()) {
                cropPhoto.delete()
            }
            cropPhoto.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        Log.d("xczklxkzcx","2")
        // This must be assigned before the crop starts, because the crop result branch reads the
        // cropped image back from `imageUri`. From Android 10 the crop app can't write a file of
        // this app's by its path: it gets a content Uri of this app's FileProvider, with write access.
        imageUri = if (isAndroidQ) FileProvider.getUriForFile(this, packageName + ".fileprovider", cropPhoto) else Uri.fromFile(cropPhoto)
        val intent = Intent("com.android.camera.action.CROP")
        // uri is the source image, either the camera output or the picked album image. On Android
        // 7 and later, the read flag lets the crop app open it.
        intent.setDataAndType(uri, "image/*")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        //设置crop=true有这句才能出来可裁剪的页面
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        // A 1:1 aspect ratio with 300 by 300 output gives a square avatar of 300 by 300 pixels.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        // With return-data false, the crop is written to EXTRA_OUTPUT rather than returned in the
        // result Intent. The crop branch relies on this by reading imageUri.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // The intent itself carries only the read flag. Write access to the output Uri is
        // therefore granted separately to each activity that can handle this crop intent.
        for (crop in packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
            grantUriPermission(crop.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, cropCode)
    }
}

/*
 * Shows the signed-in user's profile and lets them edit it: nickname and signature in separate
 * screens, gender through a picker, and the avatar through pick, compress, crop and upload. Each
 * resume fetches the user info, and the getAppMemberUserInfoSuccess observer fills the views. The
 * avatar moves through the album result, Luban compression, a square UCrop crop, an OSS token
 * request and the upload, then updateUserInfo is called with the uploaded URL. Every successful
 * update triggers a fresh fetch, so the views always come from server data.
 */
package com.melleno.ai.wapuser.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.lifecycle.Observer
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.blankj.utilcode.util.FileUtils
import com.example.merchart_comment.util.oss.OnOssUploadCallBack
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.model.KtOssDeployViewModel
import com.melleno.ai.wapcomment.oss.UploadHelper
import com.melleno.ai.wapcomment.utils.ImagePathUtils
import com.melleno.ai.wapcomment.utils.KtGlideUtils
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtGenderCallbackListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtShowPickerUtils
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils
import com.melleno.ai.wapuser.R
import com.melleno.ai.wapuser.setup.model.KtUpdateUserInfoModel
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.android.synthetic.main.activity_personal_data.*
import org.joda.time.DateTime
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class KtPersonalDataActivity : KtBaseActivity(), KtGenderCallbackListener {
    /**
     * The crop size fields are set in openCropImage to half the screen width. A 1080 px wide
     * screen gives a 540×540 maximum result.
     */
    private var minWidth = 0
    private var minHeight = 0
    private var cropHeight: Int = 0
    /**
     * Set only after a successful crop and read by the OSS token observer. It must be assigned
     * before getOssPolicyToken is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userCropPath: String
    private var cropWidth: Int = 0
    private lateinit var ossDeployViewModel: KtOssDeployViewModel
    private lateinit var updateUserInfoModel: KtUpdateUserInfoModel
    /**
     * Assigned in onResume, after setListener has run in onCreate. The click lambda reads the
     * field only when the user taps, so it is already set by then.
     */
    private lateinit var ktGenderCallbackListener: KtGenderCallbackListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_data)
        initImmersionBar()
        setListener()
        initViewModel()
        bindViewModel()

    }

    override fun onResume() {
        super.onResume()
        setCommentListener(this)
        // Fetching on every resume shows edits made in the nickname and signature screens when the
        // user comes back.
        updateUserInfoModel.getAppMemberUserInfo(false)
    }


    private fun setCommentListener(ktGenderCallbackListener: KtGenderCallbackListener) {
        this.ktGenderCallbackListener = ktGenderCallbackListener
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // One listener serves the four rows and dispatches on the view id.
        RxOnClickUtils.setOnClickListener(View.OnClickListener { view ->
            when (view.id) {
                R.id.mLinSex -> KtShowPickerUtils.getGenderOptionPicker(
                    this,
                    mStvSexContent,
                    ktGenderCallbackListener
                )
                // Passes the current trimmed signature so the edit screen can start from it.
                R.id.mLinSignature -> startActivity(
                    Intent(this, KtSignatureActivity::class.java).putExtra("tvUserSignature", tvUserSignature.text.toString().trim())
                )
                R.id.mLinNickname -> startActivity(
                    Intent(this, KtNicknameActivity::class.java).putExtra("tvUserName", tvUserName.text.toString().trim())
                )
                R.id.mLinUserPic -> AlbumUtils.createOptionalAlbum(
                    this,
                    1
                )
            }
        }, mLinSex, mLinSignature, mLinNickname, mLinUserPic)

    }

    override fun initViewModel() {
        updateUserInfoModel = KtUpdateUserInfoModel(this)
        ossDeployViewModel = KtOssDeployViewModel(this)
    }

    override fun bindViewModel() {
        ossDeployViewModel.getOssPolicyTokenSuccess.observe(this, Observer {
            // Uploads the cropped file at userCropPath with the token delivered by this LiveData.
            UploadHelper.setOssTokenUploadUrl(this, it, userCropPath, object : OnOssUploadCallBack {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, url: String?) {
                    // Sends the uploaded URL with the displayed name and signature, and null for
                    // sex.
                    updateUserInfoModel.updateUserInfo(url, tvUserName.text.toString().trim(), null, tvUserSignature.text.toString().trim(), true)
                }
                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    clientException?.printStackTrace()
                    serviceException?.printStackTrace()
                    // The toast ("avatar upload failed") is posted to the main thread whichever
                    // thread the callback runs on.
                    runOnUiThread {
                        BamToast.showText(this@KtPersonalDataActivity, "头像上传失败")
                    }
                }
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                }
            })
        })
        // A successful update triggers a refetch, and the observer below then refreshes every
        // field.
        updateUserInfoModel.updateUserInfoSuccess.observe(this, Observer { updateUserInfoModel.getAppMemberUserInfo(false) })
        updateUserInfoModel.getAppMemberUserInfoSuccess.observe(this, Observer {
            tvUserName.text = it.nickName
            tvUserPhone.text = it.userName
            tvUserSignature.text = it.signature
            // Sex 0 shows as 男 and any other value as 女, which matches the mapping in
            // onGenderCallbackNameListener.
            mStvSexContent.text = if (it.sex == 0) "男" else "女"
            KtGlideUtils.loadAshByUserGlide(this, it.avatar, userPhoto)
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AlbumUtils handles the album result and hands back the path of the chosen image for
        // Luban to compress.
        AlbumUtils.onActivityResult(this, requestCode, resultCode, data, object : AlbumUtils.CompressImageCallBack {
            override fun callback(isSuccess: Boolean, outfile: String?, t: Throwable?) {
               val file= FileUtils.getFileByPath(outfile);
                Luban.with(this@KtPersonalDataActivity)
                    .load(file)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                        }
                        override fun onSuccess(newFile: File) {
                            // The compressed file becomes a file Uri and opens the square cropper,
                            // whose result returns through this same method.
                            val resultUri = Uri.fromFile(newFile)
                           resultUri?.apply {
                               openCropImage(this)
                           }
                        }
                        override fun onError(e: Throwable) {
                        }
                    }).launch()
            }
        })
        // Runs for every result, including album results already given to AlbumUtils. Only a crop
        // result matched by UCrop.REQUEST_CROP starts the upload.
        when {
            resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP -> {
                val resultUri = data?.let { UCrop.getOutput(it) }
                // Turns the crop output Uri into a file path for the uploader, before the token is
                // requested.
                userCropPath = ImagePathUtils.getPath(this, resultUri!!)
                // The upload itself continues in the getOssPolicyTokenSuccess observer.
                ossDeployViewModel.getOssPolicyToken(4, true)
            }
            // A crop error is only logged, so the avatar stays unchanged.
            resultCode == UCrop.RESULT_ERROR -> {
                data?.apply {
                    val cropError = UCrop.getError(this)
                    cropError?.apply {
                        this.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * 图片裁切
     */
    fun openCropImage(uri: Uri) {
        val point = getScreenMetrics(this)
        // Square crop at half the screen width, also used as the maximum result size. For example,
        // a 720 px wide screen gives 360×360.
        cropWidth = point.x / 2
        cropHeight = cropWidth
        minWidth = cropWidth
        minHeight = cropHeight
        val options = UCrop.Options()
        options.setHideBottomControls(true);
        options.setCircleDimmedLayer(true)
        // The crop writes to a new file in the public Pictures/images folder.
        UCrop.of(uri, Uri.fromFile(getUrlCropFile()))
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(minWidth, minHeight)
            .start(this);
    }


    /**
     * 跳转裁剪图片的文件路径
     */
    private fun getUrlCropFile(): File {
        val picsDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val storagePath = (picsDir.absolutePath
                + File.separator + "images")
        val picDir = File(storagePath)
        picDir.mkdirs()
        // The current time in milliseconds gives each crop its own file name ending in _crop.jpg.
        val curTime = DateTime.now().millis.toString()
        val fileName = curTime + "_crop.jpg"
        return File(picDir, fileName)
    }


    /**
     * Returns the display size in pixels. Only the width is used, by openCropImage.
     */
    private fun getScreenMetrics(c: Context): Point {
        val dm = c.resources.displayMetrics
        val w_screen = dm.widthPixels
        val h_screen = dm.heightPixels
        return Point(w_screen, h_screen)
    }

    override fun onGenderCallbackNameListener(name: String?) {
        // Maps 男 to 0 and any other name to 1, then sends only the sex. Success refreshes the view
        // through the observer.
        updateUserInfoModel.updateUserInfo(null, null, if (name == "男") 0 else 1, null, true)
    }


}

/*
 * Runs the screen for composing and publishing one of three kinds of post, chosen by plateType: 1
 * job seeking, 2 used car, 3 making friends. onCreate fixes the media mode from the "videoPath"
 * extra (a video with a grabbed cover frame, or a multi-image grid), binds click handlers, then
 * creates the two view models and observes them. EventBus events set plateType, which rebuilds the
 * type-specific form in mLinPlateTypeAdd, and fill the price, brand and position fields of that
 * form. A successful OSS token leads to setOssTokenUrl, which uploads media and calls the matching
 * release method; a token error releases without uploads, and each release-success LiveData shows
 * a toast and leaves the screen.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.release.jobwanted.KtJobPositionActivity
import com.daltevo.android.superapp.ui.activity.release.usedcar.KtUsedCarBrandActivity
import com.daltevo.android.superapp.ui.activity.release.usedcar.KtUsedCarPriceActivity
import com.melleno.ai.pin.event.PlateTypeEvent
import com.melleno.ai.wapcomment.base.KtBaseActivity
import com.melleno.ai.wapcomment.entity.KtOssTokenEntity
import com.melleno.ai.wapcomment.entity.ModifyAddressEntity
import com.melleno.ai.wapcomment.event.KtJobPositionEvent
import com.melleno.ai.wapcomment.event.KtReleaseInfoEvent
import com.melleno.ai.wapcomment.event.KtUsedCarBrandEvent
import com.melleno.ai.wapcomment.event.KtUsedCarPriceEvent
import com.melleno.ai.wapcomment.model.KtOssDeployViewModel
import com.melleno.ai.wapcomment.model.KtReleaseViewModel
import com.melleno.ai.wapcomment.utils.RxOnClickUtils
import com.melleno.ai.wapcomment.utils.VideoUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.dialogUtils.KtCommentDialogUtils
import com.melleno.ai.wapcomment.utils.dialogUtils.KtDialogOnListener
import com.melleno.ai.wapcomment.utils.dialogUtils.KtShowPickerUtils
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils
import com.melleno.ai.wapcomment.widget.image.MyMultiImageViewAdapter
import com.zxy.tiny.common.UriUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_release.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements KtDialogOnListener and registers itself with KtCommentDialogUtils in onResume, so the
 * cancel-publish dialog's buttons come back to onLeftDialogListener and onRightDialogListener.
 */
class KtReleaseActivity : KtBaseActivity(), KtDialogOnListener {

    var options1 = 0
    var options2 = 0
    var options3 = 0


    /**
     * 0 until the first PlateTypeEvent. 1, 2 and 3 pick the job, used-car and friends paths in
     * each when below. Any other value makes the upload and error callbacks submit nothing.
     */
    var plateType = 0
    var areaId: String?=null
    var area:String?=null
    private  var usedCarPosition: String?=null
    var usedCarBrand: String? = null
    var usedCarPrice: String? = null
    /**
     * Holds the form that fillReleaseTypeView inflated. The three value-event handlers write into
     * it, so a PlateTypeEvent must be handled before them, or the lateinit read throws.
     */
    lateinit var releaseTypeView: View

    private val videoUrl="https://key002.ku6.com/xy/d7b3278e106341908664638ac5e92802.mp4"
    /**
     * Stays empty until the delayed frame grab in getIntentValue stores the real path of the
     * inserted gallery image.
     */
    var videoCover=""


    lateinit var request:ModifyAddressEntity
    lateinit var releaseViewModel: KtReleaseViewModel
    lateinit var ossDeployViewModel: KtOssDeployViewModel


    /**
     * Created only in image mode, when there is no videoPath. onActivityResult uses it only when
     * mLinVideoCover is GONE, and getIntentValue hides that row in exactly the same mode.
     */
    lateinit var myMultiImageViewAdapter: MyMultiImageViewAdapter
    /**
     * Not assigned anywhere in this class, yet both token observers and both upload callbacks read
     * it. It must be set before the OSS token result arrives.
     */
    lateinit var releaseInfoEvent:KtReleaseInfoEvent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release)
        initImmersionBar()
        getIntentValue()
        setListener()
        initView()
        // initViewModel has to come before bindViewModel, because bindViewModel reads the two
        // lateinit view models that initViewModel creates.
        initViewModel()
        bindViewModel()
    }

    override fun getIntentValue() {
        var stringExtra = intent.getStringExtra("videoPath")
        // A null or empty path hides the player here and the cover row below. The else branch
        // further down then switches the screen to the image grid.
        if (stringExtra.isNullOrEmpty()){
            playerStandard.visibility=View.GONE
        }

        var stringExtra2 = intent.getStringExtra("videoPath")
        if (stringExtra2.isNullOrEmpty()){
            mLinVideoCover.visibility=View.GONE
        }


        var stringExtra1 = intent.getStringExtra("videoPath")
        if (!stringExtra1.isNullOrEmpty()){



            // Runs 500 ms after getIntentValue; until then videoCover stays empty, and a release
            // made sooner takes its own cover in KtReleaseClickListener. A clip that gives no frame
            // gets no cover here.
            playerStandard.postDelayed({
                playerStandard.setUp(intent.getStringExtra("videoPath"),0
                    ,"")
                // Grabs a frame through VideoUtils and writes it into the shared MediaStore image
                // collection. The returned string is parsed into a Uri, which then feeds both
                // thumbnails and the real path kept in videoCover.
                var parse = Uri.parse(MediaStore.Images.Media.insertImage(this.contentResolver, VideoUtils.getLocalVideoBitmap(intent.getStringExtra("videoPath")) ?: return@postDelayed, null,null))
                Glide.with(this).load(parse).into(playerStandard.thumbImageView)
                videoCover = UriUtil.getRealPathFromUri(parse)
                Glide.with(this).load(parse).into(mImgVideoCover)
            },500)

        }else{
            // Image mode: the grid adapter is bound to multi_image and has
            // setIsShowInsertView(true) applied right after.
            myMultiImageViewAdapter= MyMultiImageViewAdapter(this, 10, 4)
            multi_image.adapter=myMultiImageViewAdapter
            myMultiImageViewAdapter.setIsShowInsertView(true)

        }





    }



    @Subscribe(threadMode = ThreadMode.MAIN,priority = 1)
    fun usedCarPrice(event: KtUsedCarPriceEvent){
        usedCarPrice= event.usedCarPrice
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarPrice).text = usedCarPrice
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarPrice).typeface = Typeface.defaultFromStyle(Typeface.BOLD) //字体加粗
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarPrice).setTextColor(ContextCompat.getColor(this, R.color.color333))
    }



    @Subscribe(threadMode = ThreadMode.MAIN,priority = 1)
    fun usedCarBrand(event: KtUsedCarBrandEvent){
        usedCarBrand= event.usedCarBrand
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarBrand).text = usedCarBrand
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarBrand).typeface = Typeface.defaultFromStyle(Typeface.BOLD) //字体加粗
        releaseTypeView.findViewById<TextView>(R.id.tvUserCarBrand).setTextColor(ContextCompat.getColor(this, R.color.color333))
    }


    @Subscribe(threadMode = ThreadMode.MAIN,priority = 1)
    fun usedCarPosition(event: KtJobPositionEvent){
        usedCarPosition= event.position
        releaseTypeView.findViewById<TextView>(R.id.tvPosition).text = usedCarPosition
        releaseTypeView.findViewById<TextView>(R.id.tvPosition).typeface = Typeface.defaultFromStyle(Typeface.BOLD) //字体加粗
        releaseTypeView.findViewById<TextView>(R.id.tvPosition).setTextColor(ContextCompat.getColor(this, R.color.color333))
    }





    /**
     * Video posts upload through VideoCoverUploadSubscriber with a "0.00" formatter, image posts
     * through ImagesUploadSubscriber; both submit with the resulting URL list.
     */
    private fun setOssTokenUrl(ossTokenEntity: KtOssTokenEntity) {
        val df = DecimalFormat("0.00")
        var stringExtra = intent.getStringExtra("videoPath")
        if (!stringExtra.isNullOrEmpty()){
            // There is no subscribeOn, so the subscriber's work starts on the calling thread. The
            // last observeOn moves delivery to the main thread, so accept and the release call run
            // there.
            Observable.create(VideoCoverUploadSubscriber(this,ossTokenEntity,df)).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    // The emitted value is cast unchecked. Only urlList is set on this path, never
                    // url.
                    releaseInfoEvent.urlList = t as ArrayList<String>
                    // With plateType 0 or above 3, no branch matches, so the URLs are stored but
                    // nothing is released.
                    when (plateType) {
                        1 -> {
                            releaseViewModel.releaseVipJob(releaseInfoEvent,true)
                        }
                        2 -> {
                            releaseViewModel.releaseUsedCars(releaseInfoEvent,true)
                        }
                        3 -> {
                            releaseViewModel.releaseFriends(releaseInfoEvent,true)
                        }
                    }


                }
            })


        }else{
            Observable.create(ImagesUploadSubscriber(this,ossTokenEntity)).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    val list = t as ArrayList<String>
                    // The first URL also becomes url. For example, three uploads give url equal to
                    // the first and a urlList of three. An empty list leaves url as it was.
                    if (list.size>0) releaseInfoEvent.url = list[0]
                    releaseInfoEvent.urlList = list
                    when (plateType) {
                        1 -> {
                            releaseViewModel.releaseVipJob(releaseInfoEvent,true)
                        }
                        2 -> {
                            releaseViewModel.releaseUsedCars(releaseInfoEvent,true)
                        }
                        3 -> {
                            releaseViewModel.releaseFriends(releaseInfoEvent,true)
                        }
                    }


                }
            })
        }

    }


    override fun onResume() {
        super.onResume()
        // Registering in onResume, not onCreate, renews the dialog listener each time this screen
        // returns to the front.
        KtCommentDialogUtils.setCommentListener(this)

    }


    override fun setListener() {

        edtReleaseTitle.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Counts the trimmed length, so the input "  abc " shows 3/10.
                tvTitleCount.text="${edtReleaseTitle.text.toString().trim().length}/10"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        edtReleaseContent.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Same trimmed count as the title, shown against 200.
                tvContentCount.text="${edtReleaseContent.text.toString().trim().length}/200"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })



        toolbar.setNavigationOnClickListener {
            // With this activity registered as listener, the right button leaves through
            // onRightDialogListener and the left one only dismisses.
            KtCommentDialogUtils.showCommentDialog(this@KtReleaseActivity,"取消发布","确定取消发布吗？","","")
        }

        // The cover, notice and release taps go on in KtReleaseClickListener.
        val releaseClickListener = KtReleaseClickListener(this)
        // One listener is bound to the six views passed after it and branches on view identity.
        // Tapping mLinNoticeToIssue only hides that row.
        RxOnClickUtils.setOnClickListener(View.OnClickListener {
            when(it){

                mLinVideoCover->{
                    releaseClickListener.onClick(it)
                }

                mLinSelectPlate->{
                    // Opens the plate-type picker anchored on mLinSelectPlate. The chosen type
                    // reaches this screen through the PlateTypeEvent handler below.
                    KtShowPickerUtils.initPickerOptionsWindow(this,mLinSelectPlate)

                }
                mGeographyPosition->{
                    KtShowPickerUtils.initRegionPicker(this,mGeographyPosition)
                }
                tvReleaseBut -> releaseClickListener.onClick(it)
                noticeIssue -> releaseClickListener.onClick(it)

                mLinNoticeToIssue->{
                    mLinNoticeToIssue.visibility=View.GONE
                }
            }
        },mLinVideoCover,mLinSelectPlate,mGeographyPosition,tvReleaseBut,mLinNoticeToIssue,noticeIssue)


    }

    override fun initView() {
        request= ModifyAddressEntity()
    }

    override fun initViewModel() {
        releaseViewModel= KtReleaseViewModel(this, null)
        ossDeployViewModel= KtOssDeployViewModel(this)
    }

    override fun bindViewModel() {
        // Each of the three success observers shows its own toast and calls onBackPressed, so a
        // finished release closes the screen.
        releaseViewModel.releaseUsedCarsSuccess.observe(this as LifecycleOwner, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                BamToast.showText(this@KtReleaseActivity,"发布二手车成功~")
                this@KtReleaseActivity.onBackPressed()
            }
        })

        releaseViewModel.releaseFriendsSuccess.observe(this as LifecycleOwner, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                BamToast.showText(this@KtReleaseActivity,"发布交友成功~")
                this@KtReleaseActivity.onBackPressed()
            }
        })

        releaseViewModel.releaseVipJobSuccess.observe(this as LifecycleOwner, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                BamToast.showText(this@KtReleaseActivity,"发布求职成功~")
                this@KtReleaseActivity.onBackPressed()
            }
        })



        // The token result starts the upload. A null value throws on !! before setOssTokenUrl
        // runs.
        ossDeployViewModel.getOssPolicyTokenSuccess.observe(this as LifecycleOwner, object : Observer<KtOssTokenEntity> {
            override fun onChanged(t: KtOssTokenEntity?) {
                setOssTokenUrl(t!!)

            }
        })

        // On a token error, the Int value is ignored and the release goes out with
        // releaseInfoEvent as it stands, without uploaded URLs. The case order differs from
        // setOssTokenUrl, but the type-to-method mapping is the same.
        ossDeployViewModel.getOssPolicyTokenErrors.observe(this as LifecycleOwner, object : Observer<Int>{
            override fun onChanged(t: Int?) {
                when (plateType) {
                    1 -> {
                        releaseViewModel.releaseVipJob(releaseInfoEvent,true)
                    }
                    3 -> {
                        releaseViewModel.releaseFriends(releaseInfoEvent,true)
                    }
                    2 -> {
                        releaseViewModel.releaseUsedCars(releaseInfoEvent,true)
                    }
                }

            }
        })



    }



    @Subscribe(threadMode = ThreadMode.MAIN,priority = 1)
    fun plateType(event:PlateTypeEvent){
        // plateType is stored first, then the label, form and title are refreshed. A later
        // PlateTypeEvent replaces the form and clears the shown brand, price or position, while
        // usedCarBrand, usedCarPrice and usedCarPosition keep their values.
        plateType= event.plateType
        plateTypeName(event.plateType)
        fillReleaseTypeView(event.plateType)



        mStvReleaseTitle.text=KtShowPickerUtils.typeReleaseTitle(event.plateType)


    }




    private fun fillReleaseTypeView(plateType: Int) {

        // Clearing first keeps a single form in the container when the type changes.
        mLinPlateTypeAdd.removeAllViews()
         releaseTypeView= when (plateType) {
            1 -> {
                View.inflate(this,R.layout.release_job_wanted_item,null)
            }
            2 -> {
                View.inflate(this,R.layout.release_used_car_item,null)
            }
            3 -> {
                View.inflate(this,R.layout.release_make_friends_item,null)
            }
            else -> {
                // Any other value falls back to the job layout. The wiring when below has no else,
                // so that form gets no click handlers.
                View.inflate(this,R.layout.release_job_wanted_item,null)

            }
        }


        when (plateType) {
            1 -> {
                var job_position = releaseTypeView.findViewById<RelativeLayout>(R.id.job_position)

                var salaryDialog = releaseTypeView.findViewById<RelativeLayout>(R.id.salaryDialog)
                var salaryContent = releaseTypeView.findViewById<TextView>(R.id.salaryContent)

                job_position.setOnClickListener {
                    // Uses startActivity, not a request code, so this screen's onActivityResult is
                    // never reached for it. The same holds for the price and brand screens.
                    startActivity(Intent(this, KtJobPositionActivity::class.java))
                }

                salaryDialog.setOnClickListener {
                    // plateType is passed so that one picker helper serves salary, car condition
                    // and gender, each writing into its own TextView.
                    KtShowPickerUtils.initPickerOptionPicker(this,salaryContent,plateType)
                }

            }
            2 -> {
                var car_price = releaseTypeView.findViewById<RelativeLayout>(R.id.car_price)
                var conditionContent = releaseTypeView.findViewById<TextView>(R.id.conditionContent)
                var used_car_brand = releaseTypeView.findViewById<RelativeLayout>(R.id.used_car_brand)
                var mConditionDialog = releaseTypeView.findViewById<RelativeLayout>(R.id.mConditionDialog)


                car_price.setOnClickListener {
                    startActivity(Intent(this, KtUsedCarPriceActivity::class.java))
                }

                used_car_brand.setOnClickListener {
                    startActivity(Intent(this, KtUsedCarBrandActivity::class.java))
                }

                mConditionDialog.setOnClickListener {
                    KtShowPickerUtils.initPickerOptionPicker(this,conditionContent,plateType)
                }

            }
            3 -> {
                var mStvGenderContent = releaseTypeView.findViewById<TextView>(R.id.mStvGenderContent)


                var mRelayoutTime = releaseTypeView.findViewById<RelativeLayout>(R.id.mRelayoutTime)
                var mStvTimeContent = releaseTypeView.findViewById<TextView>(R.id.mStvTimeContent)
                var mRelayoutGender = releaseTypeView.findViewById<RelativeLayout>(R.id.mRelayoutGender)


                mRelayoutTime.setOnClickListener {
                    // The time picker writes its result straight into mStvTimeContent.
                    KtShowPickerUtils.initPickerTimeOption(this,mStvTimeContent)
                }

                mRelayoutGender.setOnClickListener {
                    KtShowPickerUtils.initPickerOptionPicker(this,mStvGenderContent,plateType)
                }




            }
        }

        // The view is inflated with a null parent, so it takes the container's default layout
        // params when added here.
        mLinPlateTypeAdd.addView(releaseTypeView)
    }


    private fun plateTypeName(plateType: Int) {
        // Styling is applied before the when, so an unknown type restyles the label but keeps its
        // old text.
        mStvPlateTypeName.textSize=17f
        mStvPlateTypeName.typeface = Typeface.defaultFromStyle(Typeface.BOLD) //字体加粗
        mStvPlateTypeName.setTextColor(ContextCompat.getColor(this, R.color.color333))
        when(plateType){
            1->{
                mStvPlateTypeName.text="求职招聘"
            }
            2->{
                mStvPlateTypeName.text="二手车"
            }
            3->{
                mStvPlateTypeName.text="交友"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picks the receiver by media mode. Image mode hands the result to the grid adapter, while
        // video mode passes it to AlbumUtils with an OnActivityResultCallback bound to this
        // activity.
        if (mLinVideoCover.visibility==View.GONE){
            myMultiImageViewAdapter.onActivityResult(requestCode, resultCode, data)
        }else{
            //图片选择结果回调
            AlbumUtils.onActivityResult(this, requestCode, resultCode, data, OnActivityResultCallback(this))

        }





    }


    override fun onLeftDialogListener(dialog: Dialog) {
        // Left button of the cancel-publish dialog: it keeps the user on the screen.
        dialog.dismiss()
    }

    override fun onRightDialogListener(dialog: Dialog) {
        // Right button: it leaves without dismissing the dialog first.
        onBackPressed()

    }


}

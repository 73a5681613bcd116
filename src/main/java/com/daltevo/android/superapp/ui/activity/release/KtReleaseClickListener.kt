/*
 * Handles clicks on a publish screen: it opens pickers for region, section and image, jumps to a
 * notice screen, and on the submit button checks the form and builds a KtReleaseInfoEvent on the
 * activity. The submit path stops at the first failed check, shows a toast and returns, so later
 * checks run only after earlier ones pass. The event is filled from the title and content fields,
 * the activity's request region, and section views inside releaseTypeView. It then asks
 * ossDeployViewModel for a policy token: 3 for a video post, 2 for image and text. The listener
 * reads and writes activity state directly (plateType, videoCover, releaseInfoEvent, request), so
 * those must be set up before submit is tapped.
 */
package com.daltevo.android.superapp.ui.activity.release

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.daltevo.android.superapp.R
import com.daltevo.android.superapp.ui.activity.release.utils.KtReleaseUtils
import com.daltevo.android.superapp.utils.AppJumpUtils
import com.melleno.ai.wapcomment.event.KtReleaseInfoEvent
import com.melleno.ai.wapcomment.utils.VideoUtils
import com.melleno.ai.wapcomment.utils.bamtoast.BamToast
import com.melleno.ai.wapcomment.utils.picker.PickerViewUtils
import com.melleno.ai.wapcomment.utils.picture.AlbumUtils

/**
 * 发布页的点击处理：选择地区、版块、图片，以及校验并提交发布内容.
 */
class KtReleaseClickListener(activity: KtReleaseActivity) : View.OnClickListener {

    /**
     * The screen whose views and fields every branch reads and writes; assigned once in the init
     * block below.
     */
    val activity: KtReleaseActivity

    override fun onClick(v: View?) {
        // v!! throws if onClick is called with a null view; ids not listed here are ignored.
        when (v!!.id) {
            R.id.mGeographyPosition -> {//选择省市区
                // Passes the current option indexes so the picker opens on the earlier choice;
                // ProvinceSelectCallback gets this listener to report the result.
                PickerViewUtils.createProvinceCityDistrictPickerView(activity,
                    activity.options1, activity.options2, activity.options3
                    , ProvinceSelectCallback(this))
            }

            //选择版块
            R.id.mLinSelectPlate -> AppJumpUtils.mJumpSelectPlate(activity, activity.plateType);
            //选择图片
            R.id.mLinVideoCover -> AlbumUtils.createOptionalAlbum(activity, 1);
            //跳转
            R.id.noticeIssue -> activity.startActivity(Intent(activity, KtNoticeIssueActivity::class.java));
            //发布
            R.id.tvReleaseBut -> {

                //检测标题
                val edtTitle = activity.findViewById<AppCompatEditText>(R.id.edtReleaseTitle)
                // Trimmed before the check, so a title of only spaces counts as empty.
                val title = edtTitle.text.toString().trim()
                if (title.isEmpty()) {
                    BamToast.showText(activity, "请填写发布标题~")
                    return
                }
                //检测内容
                val edtContent = activity.findViewById<AppCompatEditText>(R.id.edtReleaseContent)
                val content = edtContent.text.toString().trim()
                if (content.isEmpty()) {
                    BamToast.showText(activity, "请填写发布内容~")
                    return
                }
                //判断图片
                val videoPath : String? = activity.intent.getStringExtra("videoPath")
                // Images are required only when there is no video and plateType is 2. Because of
                // short-circuiting, myMultiImageViewAdapter!! is only evaluated in that case.
                if (videoPath.isNullOrEmpty() && activity.plateType == 2 && activity.myMultiImageViewAdapter!!.mItemList.size <= 0) {
                    BamToast.showText(activity, "请选择上传图片~")
                    return
                }

                //保存视频封面图
                val videoPath2 : String? = activity.intent.getStringExtra("videoPath")
                // The cover is made only when a video path exists and no cover is stored yet, so
                // an earlier cover is kept. This runs before the section and region checks, so a
                // cover file may be saved even if a later check fails.
                if (! videoPath2.isNullOrEmpty() && activity.videoCover.isNullOrEmpty()) {
                    //取缩略图
                    val bitmap = VideoUtils.getLocalVideoBitmap(activity.intent.getStringExtra("videoPath")!!)
                    // If no frame can be taken, videoCover stays empty and submission goes on
                    // without a toast.
                    if (bitmap != null) activity.videoCover = VideoUtils.saveBitmap(bitmap).absolutePath
                }

                //检测版块
                if (activity.plateType <= 0) {
                    BamToast.showText(activity, "请选择发布板块~")
                    return
                }
                //地理位置
                if (activity.request!!.provName.isNullOrEmpty()) {
                    BamToast.showText(activity, "请选择地理位置~")
                    return
                }
                //拼装模型
                activity.releaseInfoEvent = KtReleaseInfoEvent()
                if (! videoPath.isNullOrEmpty()) {
                    // contentFormat is 1 when a video path is present and 0 otherwise, the same
                    // choice that picks token kind 3 or 2 below.
                    activity.releaseInfoEvent.contentFormat = 1
                } else {
                    activity.releaseInfoEvent.contentFormat = 0
                }
                activity.releaseInfoEvent.titel = edtTitle.text.toString().trim()
                activity.releaseInfoEvent.content = edtContent.text.toString().trim()
                activity.releaseInfoEvent.provName = activity.request!!.provName
                activity.releaseInfoEvent.prov = activity.request!!.prov
                activity.releaseInfoEvent.cityName = activity.request!!.cityName
                activity.releaseInfoEvent.city = activity.request!!.city

                //处理选择课板块
                when (activity.plateType) {
                    // Job section, sent as type 0. "去填写" and "请选择" are the placeholder texts;
                    // matching them means the field was never filled.
                    1 -> {
                        //检测职位
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.tvPosition).text.toString().trim() == "去填写") {
                            BamToast.showText(activity, "请填写职位~")
                            return
                        }
                        //检测薪资
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text!!.toString().trim() == "请选择") {
                            BamToast.showText(activity, "请选择薪资~")
                            return
                        }
                        activity.releaseInfoEvent.type = 0
                        activity.releaseInfoEvent.position = activity.releaseTypeView.findViewById<TextView>(R.id.tvPosition).text.toString().trim()
                        // Salary text maps to isDiscuss: 0 negotiable with both bounds "0", 2 for
                        // the lower bound, 3 for the upper bound, 1 for a range.
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text!!.toString().trim() == "面议") {
                            activity.releaseInfoEvent.isDiscuss = 0
                            activity.releaseInfoEvent.minSalary = 0.toString()
                            activity.releaseInfoEvent.maxSalary = 0.toString()
                        } else {
                            // "1000以下" split on "以下" gives ["1000", ""], so min and max are both
                            // "1000".
                            if (activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text!!.toString().trim() == "1000以下") {
                                activity.releaseInfoEvent.isDiscuss = 2
                                val str =
                                    activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text.toString().trim()
                                        .split("以下")
                                activity.releaseInfoEvent.minSalary = str[0]
                                activity.releaseInfoEvent.maxSalary = str[0]
                            } else {
                                // "20000以上" split on "以上" gives "20000" for both min and max.
                                if (activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text!!.toString().trim() == "20000以上") {
                                    activity.releaseInfoEvent.isDiscuss = 3
                                    val str =
                                        activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text.toString().trim()
                                            .split("以上")
                                    activity.releaseInfoEvent.minSalary = str[0]
                                    activity.releaseInfoEvent.maxSalary = str[0]
                                } else {
                                    // A range such as "3000-5000" gives min "3000" and max "5000".
                                    // Text with no hyphen leaves one element, and str[1] would
                                    // throw.
                                    activity.releaseInfoEvent.isDiscuss = 1
                                    val str =
                                        activity.releaseTypeView.findViewById<TextView>(R.id.salaryContent).text.toString().trim()
                                            .split("-")
                                    activity.releaseInfoEvent.minSalary = str[0]
                                    activity.releaseInfoEvent.maxSalary = str[1]
                                }
                            }
                        }
                        // Token kind 3 for a video post, 2 for image and text; the same choice is
                        // repeated in each section branch.
                        if (! videoPath.isNullOrEmpty()) {
                            //发送视频
                            activity.ossDeployViewModel!!.getOssPolicyToken(3, true)
                        } else {
                            //发送图文
                            activity.ossDeployViewModel!!.getOssPolicyToken(2, true)
                        }
                    }
                    // Used-car section, sent as type 1. The price and brand labels are only
                    // checked against the placeholder; the values sent come from usedCarPrice and
                    // usedCarBrand on the activity.
                    2 -> {
                        //检测售价
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.tvUserCarPrice).text.toString().trim() == "去填写") {
                            BamToast.showText(activity, "请填写售价~")
                            return
                        }
                        //检测品牌
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.tvUserCarBrand).text.toString().trim() == "去填写") {
                            BamToast.showText(activity, "请填写品牌~")
                            return
                        }
                        //检查成色
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.conditionContent).text!!.toString().trim() == "请选择") {
                            BamToast.showText(activity, "请选择成色~")
                            return
                        }
                        activity.releaseInfoEvent.type = 1
                        activity.releaseInfoEvent.price = activity.usedCarPrice
                        activity.releaseInfoEvent.brand = activity.usedCarBrand
                        // The condition label text is turned into percentNew by
                        // KtReleaseUtils.getConditionType.
                        activity.releaseInfoEvent.percentNew = KtReleaseUtils.getConditionType(activity.releaseTypeView.findViewById<TextView>(R.id.conditionContent).text.toString().trim())
                        if (! videoPath.isNullOrEmpty()) {
                            //发送视频
                            activity.ossDeployViewModel!!.getOssPolicyToken(3, true)
                        } else {
                            //发送图文
                            activity.ossDeployViewModel!!.getOssPolicyToken(2, true)
                        }
                    }
                    // Personal section, sent as type 2; gender and birth date must both differ
                    // from the "请选择" placeholder.
                    3 -> {
                        //检查性别
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.mStvGenderContent).text!!.toString().trim() == "请选择") {
                            BamToast.showText(activity, "请选择性别~")
                            return
                        }

                        //检查时间
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.mStvTimeContent).text!!.toString().trim() == "请选择") {
                            BamToast.showText(activity, "请选择出生年月~")
                            return
                        }
                        activity.releaseInfoEvent.type = 2
                        //1:男 2:女
                        if (activity.releaseTypeView.findViewById<TextView>(R.id.mStvGenderContent).text.toString().trim() == "男") {
                            activity.releaseInfoEvent.sex = 1
                        } else {
                            activity.releaseInfoEvent.sex = 2
                        }

                        // The birthday is sent as the label's displayed text, with no parsing.
                        activity.releaseInfoEvent.birthday = activity.releaseTypeView.findViewById<TextView>(R.id.mStvTimeContent).text.toString().trim()
                        if (! videoPath.isNullOrEmpty()) {
                            //发送视频
                            activity.ossDeployViewModel!!.getOssPolicyToken(3, true)
                        } else {
                            //发送图文
                            activity.ossDeployViewModel!!.getOssPolicyToken(2, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the constructor argument into the activity property before any click can reach
     * onClick.
     */
    init {
        this.activity = activity
    }
}

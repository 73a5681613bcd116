/*
 * Builds bottom wheel pickers that write the user's choice into a TextView. One is a year-month
 * picker bounded from 1950-01 to the current month. The others are single-column option pickers
 * whose entries come from JSON files in the app's assets: getStringFromAssert reads the file,
 * parseJsonArray turns its pickerList array into PickerItemEntity objects, their names fill the
 * wheel, and on confirm the chosen index is looked up back in the entity list. Both lists are
 * fields of this object shared by every option picker, so each call clears and reloads them before
 * building its picker.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.daltevo.android.superapp.ui.activity.release.KtReleaseActivity
import com.daltevo.android.superapp.ui.activity.release.KtReleaseClickListener
import com.melleno.ai.wapcomment.R
import com.melleno.ai.wapcomment.utils.time.KtDateTimeHelper
import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * Describe: 类型选择类
 *
 */
object KtShowPickerUtils {

    /**
     * 选择器展示的名称列表
     */
    private val mSalaryItemNameList = ArrayList<String>()
    /**
     * 从json文件解析出的选项实体列表
     */
    private var mSalaryNameList = ArrayList<PickerItemEntity>()

    /**
     * 根据类型选择框标题
     * @param pickerType Int 类型：1薪资 2成色 3 性别
     */
    fun pickerTypeTitle(pickerType: Int): String {
        // Any code other than 1–3 keeps this default, so for example pickerType 0 also yields the
        // salary title.
        var title = "薪资"
        when (pickerType) {
            1 -> title = "薪资"
            2 -> title = "成色"
            3 -> title = "性别"
        }
        return title
    }

    /**
     * 根据市场类型发布标题
     * @param plateType Int 默认：0全部 1找工作 2二手车 3 交友
     */
    fun typeReleaseTitle(plateType: Int): String {
        // Codes outside 1–3, including 0 for all plates, fall back to the job-posting title, the
        // same as 1.
        var title = "发布求职招聘"
        when (plateType) {
            1 -> title = "发布求职招聘"
            2 -> title = "发布二手车"
            3 -> title = "发布交友"
        }
        return title
    }

    /**
     * 选择发布版块：与发布页的KtReleaseClickListener相同，打开KtSelectPlateActivity
     * @param context Context 发布页KtReleaseActivity
     * @param view View 版块按钮mLinSelectPlate
     */
    fun initPickerOptionsWindow(context: Context, view: View) {
        // The cast requires context to be a KtReleaseActivity; any other Context throws
        // ClassCastException before the click is passed on.
        KtReleaseClickListener(context as KtReleaseActivity).onClick(view)
    }

    /**
     * 省市区选择器：与发布页的KtReleaseClickListener相同（PickerViewUtils，结果由ProvinceSelectCallback写回）
     * @param context Context 发布页KtReleaseActivity
     * @param view View 地理位置按钮mGeographyPosition
     */
    fun initRegionPicker(context: Context, view: View) {
        // Same body as initPickerOptionsWindow: both build a new KtReleaseClickListener and pass
        // it the clicked view, with the same KtReleaseActivity requirement.
        KtReleaseClickListener(context as KtReleaseActivity).onClick(view)
    }

    /**
     * 年月选择
     * @param context Context 上下文
     * @param mStvTimeContent TextView 选择出生年月展示文本内容
     */
    fun initPickerTimeOption(context: Context, mStvTimeContent: TextView) {
        //当前时间
        var selectedDate = Calendar.getInstance()

        //控制时间范围
        val startDate = Calendar.getInstance()
        // If the date string fails to parse, startDate keeps the current time, so the range
        // shrinks to the present month only.
        try {
            //设置起始时间默认1950-01-01
            startDate.time = KtDateTimeHelper.parseStringToDate("1950-01-01")
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // endDate and selectedDate are both now, so future months can't be chosen and the wheels
        // open on the last month of the range.
        val endDate = Calendar.getInstance()

        //时间选择器
        /**
         * 时间选择器 控件 Builder
         */
        val pvTime: TimePickerView = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) { //选中事件回调
                // Only the year and month wheels are enabled, so a pick in March 1990 is shown as
                // "1990-03", bold and in the dark text color.
                mStvTimeContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mStvTimeContent.setTextColor(ContextCompat.getColor(context, R.color.color333))
                mStvTimeContent.setText(KtDateTimeHelper.formatToString(date, "yyyy-MM"))
            }
        }) //年月日时分秒
            .setType(booleanArrayOf(true, true, false, false, false, false)) //年月日时分秒的单位标签
            .setLabel("", "", "", "", "", "") //默认设置为false
            .isCenterLabel(false) //设置提示文字
            .setTitleText("出生年月") //提示文字字号
            .setTitleSize(16) //标题文字颜色
            .setTitleColor(ContextCompat.getColor(context, R.color.color333)) //取消按钮文字
            .setCancelText("取消") //取消按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.color333)) //确定按钮文字
            .setSubmitText("确定") //确定按钮文字颜色
            .setSubmitColor(ContextCompat.getColor(context, R.color.color333)) //滚轮文字大小
            .setContentTextSize(16) //设置滚轮文字字体颜色
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color333)) //设置两横线上下间距倍数
            .setLineSpacingMultiplier(1.8f) //设置日期范围
            .setRangDate(startDate, endDate) //设置默认选中的日期
            .setDate(selectedDate)
            .build()
        pvTime.show()
    }

    /**
     * 性别选择器
     * @param context Context
     * @param salaryContent TextView 选择性别
     * @param genderCallbackListener KtGenderCallbackListener
     */
    fun getGenderOptionPicker(context: Context, salaryContent: TextView, genderCallbackListener: KtGenderCallbackListener) {

        // Clearing the shared names list is needed because it is reused across calls; without it
        // each call would append another copy of the names.
        mSalaryNameList.clear()
        mSalaryItemNameList.clear()

        // Any exception from parseJsonArray propagates out of this method before a picker is
        // built.
        mSalaryNameList = parseJsonArray("gender.json", context)
        // parseJsonArray never leaves paraName null, so the names list has one entry per entity in
        // the same order, and a wheel index maps straight back into mSalaryNameList.
        for(data in mSalaryNameList){
            data.paraName?.let { mSalaryItemNameList.add(it) }
        }

        //选项选择器
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            // Only one column is filled, so only options1 matters; it is looked up in the field at
            // confirm time, which holds whatever list the latest picker call loaded.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx =
                    mSalaryNameList[options1]
                salaryContent.text = tx.paraName
                // The listener gets the same name written to the TextView; the gray color999 here
                // differs from the bold dark style of the general option picker.
                genderCallbackListener.onGenderCallbackNameListener(tx.paraName)
                salaryContent.setTextColor(ContextCompat.getColor(context, R.color.color999))
            }
        })
            .setTitleText(pickerTypeTitle(3)) //设置标题字体大小
            .setTitleSize(16) //标题文字颜色
            .setTitleColor(ContextCompat.getColor(context, R.color.color333)) //取消按钮文字
            .setCancelText("取消") //取消按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.color333)) //确定按钮文字
            .setSubmitText("确定") //确定按钮文字颜色
            .setSubmitColor(ContextCompat.getColor(context, R.color.color333)) //滚轮文字大小
            .setContentTextSize(16) //设置滚轮文字字体颜色
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color333)) //设置两横线上下间距倍数
            .setLineSpacingMultiplier(1.8f) //设置默认选中项
            .setSelectOptions(0)
            .build()

        // The wheel data is attached after build(), and setSelectOptions(0) makes the first entry
        // the initial selection.
        pvOptions.setPicker(mSalaryItemNameList)
        pvOptions.show()
    }

    /**
     * 底部弹出选择器
     * @param context Context
     * @param salaryContent TextView 选择薪资
     * @param pickerType Int 类型：1薪资 2成色 3 性别
     */
    fun initPickerOptionPicker(context: Context, salaryContent: TextView, pickerType: Int) {

        mSalaryNameList.clear()
        mSalaryItemNameList.clear()

        // A pickerType outside 1–3 loads no file, leaving both lists empty and the wheel with
        // nothing to pick, while the title still falls back to salary.
        when(pickerType){
            1 -> {
                try {
                    // On failure the exception is only printed and mSalaryNameList stays the empty
                    // list cleared above, so the picker opens empty instead of crashing.
                    mSalaryNameList = parseJsonArray("salary.json", context)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            2 -> {
                try {
                    mSalaryNameList = parseJsonArray("condition.json", context)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            3 -> {
                try {
                    mSalaryNameList = parseJsonArray("gender.json", context)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        for(data in mSalaryNameList){
            data.paraName?.let { mSalaryItemNameList.add(it) }
        }

        //选项选择器
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                val tx =
                    mSalaryNameList[options1]
                // Shows the chosen name in bold, dark text; no callback is made, so the caller
                // reads the result from the TextView.
                salaryContent.text = tx.paraName
                salaryContent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                salaryContent.setTextColor(ContextCompat.getColor(context, R.color.color333))
            }
        })
            .setTitleText(pickerTypeTitle(pickerType)) //设置标题字体大小
            .setTitleSize(16) //标题文字颜色
            .setTitleColor(ContextCompat.getColor(context, R.color.color333)) //取消按钮文字
            .setCancelText("取消") //取消按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.color333)) //确定按钮文字
            .setSubmitText("确定") //确定按钮文字颜色
            .setSubmitColor(ContextCompat.getColor(context, R.color.color333)) //滚轮文字大小
            .setContentTextSize(16) //设置滚轮文字字体颜色
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color333)) //设置两横线上下间距倍数
            .setLineSpacingMultiplier(1.8f) //设置默认选中项
            .setSelectOptions(0)
            .build()

        pvOptions.setPicker(mSalaryItemNameList)
        pvOptions.show()
    }

    /**
     * 解析Json格式
     * @param fileName String
     * @param context Context
     */
    @Throws(Exception::class)
    private fun parseJsonArray(fileName: String, context: Context): ArrayList<PickerItemEntity> {
        val itemsList = ArrayList<PickerItemEntity>()
        itemsList.clear()
        // If the asset can't be read, the returned text is not valid JSON, so JSONObject throws
        // and the exception leaves this method.
        val jsonStr = getStringFromAssert(context, fileName) //获取json字符串
        val tmpObj = JSONObject(jsonStr) //创建最外层对象
        // Expected shape: an object with a pickerList array of objects, each holding a pickerName
        // string; getJSONArray throws when the key is missing.
        val jsonArr = tmpObj.getJSONArray("pickerList") //获取pickerList数组
        //遍历取出详细数据
        val len = jsonArr.length()
        for (i in 0 until len) {
            val tmpSubObj = jsonArr.getJSONObject(i)
            val model = PickerItemEntity()
            // getString throws on a missing pickerName, so any entity that reaches the list has a
            // non-null name.
            model.paraName = tmpSubObj.getString("pickerName")
            model.selectedState = false //初始默认为false
            itemsList.add(model)
        }
        return itemsList
    }

    /**
     * 获取Json字符串
     * @param mContext Context
     * @param filePath String?
     * @return String
     */
    private fun getStringFromAssert(mContext: Context, filePath: String?): String {
        var strReturn = ""
        try {
            // A null path opens no stream, so nothing is read and zero bytes are decoded.
            val input = if (filePath == null) null else mContext.resources.assets.open(filePath)
            val out = ByteArrayOutputStream()
            if (input != null) {
                // Bytes are read one at a time and decoded only after the end (-1) is reached, so
                // multi-byte UTF-8 characters are never split.
                while (true) {
                    val ch = input.read()
                    if (ch == -1) break
                    out.write(ch)
                }
            }
            val buff = out.toByteArray()
            out.close()
            input?.close()
            strReturn = String(buff, Charsets.UTF_8)
        } catch (e: Exception) {
            // Any read failure, such as a missing asset, shows a toast and returns the initial
            // value of strReturn.
            Toast.makeText(mContext, "对不起，没有找到指定文件！", Toast.LENGTH_SHORT).show()
        }
        return strReturn
    }
}

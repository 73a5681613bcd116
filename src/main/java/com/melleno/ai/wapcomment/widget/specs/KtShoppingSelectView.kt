/*
 * Builds a vertical stack of attribute rows from a list of SkuRespVosEntity: each entry adds a
 * bold title TextView, then a KtFlowLayout holding one RadioButton per child value. setData stores
 * the list and builds the views at once, while setOnSelectedListener only stores a listener that
 * each row picks up during that build, so the listener must be set first. Sizes are given in dp
 * and converted with dip2px.
 */
package com.melleno.ai.wapcomment.widget.specs

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.melleno.ai.wapcomment.R

class KtShoppingSelectView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Margin in dp applied on all four sides of each title label.
     */
    private val titleMargin: Int = 10
    private val buttonHeight: Int = 25
    private val buttonLeftMargin: Int = 14
    private val buttonTopMargin: Int = 8
    /**
     * Side padding in dp for each KtFlowLayout row; at 0 the rows get no side padding.
     */
    private var flowLayoutMargin: Int = 0
    private val textPadding: Int = 13
    private var list: List<SkuRespVosEntity>? = null
    private var listener: KtOnSelectedListener? = null

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
    }


    private fun getView() {
        // Returns early when the list is null or empty, since a null list makes the comparison
        // true.
        if (list?.isEmpty() != false) return
        for (i in list!!.indices) {

            val textView = TextView(context)
            val layoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val margin: Int = dip2px(context, titleMargin.toFloat())
            textView.text = list?.get(i)?.systemAttrName
            layoutParams.setMargins(margin, margin, margin, margin)
            textView.layoutParams = layoutParams
            textView.textSize = 14f
            textView.setTextColor(Color.parseColor("#333333"))
            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            addView(textView)
            val flowLayout = KtFlowLayout(context)
            flowLayout.setTitle(list?.get(i)?.systemAttrName)
            flowLayout.setPadding(
                    dip2px(context, flowLayoutMargin.toFloat()),
                    0,
                    dip2px(context, flowLayoutMargin.toFloat()),
                    0
            )
            listener?.let { flowLayout.setListener(it) }
            for (j in list?.get(i)?.childrens!!.indices) {
                val smallAttr: String? = list?.get(i)?.childrens?.get(j)?.systemAttrValue
                val view = RadioButton(context)
                val layoutParams2 = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Each option gets 20dp horizontal and 5dp vertical padding, plus a 12dp left
                // margin and 5dp top and bottom margins below.
                view.setPadding(dip2px(context, 20f), dip2px(context, 5f), dip2px(context, 20f), dip2px(context, 5f))
                val lp: MarginLayoutParams = MarginLayoutParams(layoutParams2)
                lp.leftMargin = dip2px(context, 12F)
                lp.rightMargin = dip2px(context, 0F)
                lp.topMargin = dip2px(context, 5F)
                lp.bottomMargin = dip2px(context, 5F)
                view.layoutParams = lp
                view.textSize = 13F
                view.gravity = Gravity.CENTER
                view.setBackgroundResource(R.drawable.goods_specifications_false)
                // A transparent button drawable hides the radio circle, leaving only the
                // background drawable visible.
                view.setButtonDrawable(R.color.colorTransparent)

                view.text = smallAttr
                // The option's view id is its attrValueId, so option ids come from the data rather
                // than being generated.
                view.id = list?.get(i)?.childrens?.get(j)?.attrValueId!!
                flowLayout.addView(view)
            }

            addView(flowLayout)
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private fun dip2px(context: Context?, dpValue: Float): Int {
        val scale = context!!.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Each call builds rows for the given list and appends them after any rows already present.
     */
    fun setData(data: List<SkuRespVosEntity>?) {
        this.list = data
        getView()
    }

    fun setOnSelectedListener(listener: KtOnSelectedListener?) {
        this.listener = listener
    }
}

/*
 * Builds detached placeholder views. Two methods inflate fixed layouts and fill in an image and a
 * caption, and one of them also sets a button label; the third inflates any layout resource. Each
 * inflates with a null parent, so the layout's own root parameters are dropped, and the method
 * sets fresh LinearLayout parameters before returning the view for the caller to attach.
 */
package com.melleno.ai.wapcomment.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melleno.ai.wapcomment.R

object KtRecyclerEmptyViewUtils {

    /**
     * 添加默认空视图
     * @param imgResource 空视图图片ID
     * @param emptyTitle 空视图描述
     */
    fun addImgEmptyView(context: Context?, imgResource: Int, emptyTitle: String): View {
        val view = View.inflate(context, R.layout.base_img_empty_view, null)
        val mTvEmptyName = view.findViewById<TextView>(R.id.mTvEmptyName)
        val mImgEmptyPic = view.findViewById<ImageView>(R.id.mImgEmptyPic)
        // Because inflation had no parent, these MATCH_PARENT parameters are what make the view
        // fill the container it is later added to.
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mTvEmptyName.text = emptyTitle
        mImgEmptyPic.setImageResource(imgResource)
        view.layoutParams = lp
        return view
    }

    /**
     * 添加按钮默认空视图
     * @param imgResource 空视图图片ID
     * @param emptyTitle 空视图描述
     * @param butTitle 按钮描述
     */
    fun addImgButEmptyView(
        context: Context?,
        imgResource: Int,
        emptyTitle: String,
        butTitle: String
    ): View {
        val view = View.inflate(context, R.layout.base_img_but_empty_view, null)
        val mImgButEmptyPic = view.findViewById<ImageView>(R.id.mImgButEmptyPic)
        val mTvButEmptyName = view.findViewById<TextView>(R.id.mTvButEmptyName)
        val mStvEmptyBut = view.findViewById<TextView>(R.id.mStvEmptyBut)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mTvButEmptyName.text = emptyTitle
        mImgButEmptyPic.setImageResource(imgResource)
        // Only the button's label text is set; no click listener is attached to it here.
        mStvEmptyBut.text = butTitle
        view.layoutParams = lp
        return view
    }

    /**
     * 按资源ID添加视图
     * @param res 视图布局ID
     */
    fun addResView(context: Context?, res: Int): View {
        val view = View.inflate(context, res, null)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels, so this adds a 5 px right gap regardless of screen density.
        lp.setMargins(0, 0, 5, 0)
        view.layoutParams = lp
        return view
    }
}

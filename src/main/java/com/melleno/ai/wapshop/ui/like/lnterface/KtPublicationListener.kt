package com.melleno.ai.wapshop.ui.like.lnterface

import com.melleno.ai.wapcomment.entity.KtMyReleaseContentItemEntity

/**
 * 发布内容删除的接口
 */
interface KtPublicationListener {
    /**
     * The item may be null; position is where it sits.
     */
    fun onPublicationDelListener(date: KtMyReleaseContentItemEntity?, position: Int)
}

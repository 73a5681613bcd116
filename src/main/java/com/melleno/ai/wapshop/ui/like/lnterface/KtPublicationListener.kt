package com.melleno.ai.wapshop.ui.like.lnterface

import com.melleno.ai.wapcomment.entity.KtMyReleaseContentItemEntity

/**
 * 发布内容删除的接口
 */
interface KtPublicationListener {
    /**
     * position is where the item sits.
     */
    fun onPublicationDelListener(date: KtMyReleaseContentItemEntity, position: Int)
}

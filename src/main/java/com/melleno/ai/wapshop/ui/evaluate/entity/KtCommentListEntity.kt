/*
 * Pairs a total count with a list of CommentRowsList rows.
 */
package com.melleno.ai.wapshop.ui.evaluate.entity

data class KtCommentListEntity(
    val total: Int,
    val list: List<CommentRowsList>
)

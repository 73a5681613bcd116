/*
 * Turns a half-star rating into a whole grade from 1 to 5, and turns that grade into a Chinese
 * label.
 */
package com.melleno.ai.wapcomment.utils

/**
 * Des：评论等级算法
 */
object KtRatingBarUtils {
    /**
     * Rounds half stars up by exact float match, so 2.5 gives 3 and 3.0 also gives 3. Any value
     * off the 0.5 to 5.0 half-step grid, including 0, gives 0.
     */
    fun getRatingBarNum(rating: Float): Int {
        return if (rating == 0.5f) {
            1
        } else if (rating == 1.0f) {
            1
        } else if (rating == 1.5f) {
            2
        } else if (rating == 2.0f) {
            2
        } else if (rating == 2.5f) {
            3
        } else if (rating == 3.0f) {
            3
        } else if (rating == 3.5f) {
            4
        } else if (rating == 4.0f) {
            4
        } else if (rating == 4.5f) {
            5
        } else if (rating == 5.0f) {
            5
        } else {
            0
        }
    }

    /**
     * Grades outside 1 to 5, such as the 0 from getRatingBarNum, give the unrated label.
     */
    fun setRatingBarGradeTitle(mRatingBar: Int): String {
        var ratingBarGrade = ""
        return when (mRatingBar) {
            1 -> {
                ratingBarGrade = "非常差"
                ratingBarGrade
            }
            2 -> {
                ratingBarGrade = "差"
                ratingBarGrade
            }
            3 -> {
                ratingBarGrade = "一般"
                ratingBarGrade
            }
            4 -> {
                ratingBarGrade = "好"
                ratingBarGrade
            }
            5 -> {
                ratingBarGrade = "非常好"
                ratingBarGrade
            }
            else -> "未评价"
        }
    }

}

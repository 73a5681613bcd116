package com.melleno.ai.wapcomment

/**
 * Camera filters of the video recorder, as CGE filter rule strings (the recorder's
 * setFilterWithConfig), with the title shown for each at the same index.
 */
object FilterConstants {

    /** No filter: the camera picture as it is. */
    const val EFFECT_DEFAULT_CONFIGS: String = ""

    val EFFECT_CONFIGS: Array<String> = arrayOf(
        EFFECT_DEFAULT_CONFIGS,
        "@adjust saturation 0",
        "@adjust brightness 0.12 @adjust contrast 1.1",
        "@adjust saturation 1.35 @adjust contrast 1.15",
        "@adjust hsl 0.02 -0.31 -0.17 @adjust exposure 0.15",
        "@adjust whitebalance -0.4 1",
        "@adjust whitebalance 0.4 1",
        "@adjust sharpen 1.5"
    )

    val EFFECT_CONFIGS_TITLE: Array<String> = arrayOf(
        "原图",
        "黑白",
        "清新",
        "鲜艳",
        "复古",
        "冷色",
        "暖色",
        "锐化"
    )
}

package bam.code.expand

/**
 * Function form of [px] for callers that convert a dp value with getPx(value).
 */
fun getPx(value: Int): Int = value.px

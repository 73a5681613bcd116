/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.melleno.ai.wapcomment.utils

object RxApiUtils

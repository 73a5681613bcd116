/*
 * Wraps one non-null token; data-class equality and hashCode follow that token.
 */
package com.melleno.ai.wapcomment.event

data class LocalLoginEvent(var token:String )

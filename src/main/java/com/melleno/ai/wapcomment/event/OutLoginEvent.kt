/*
 * Wraps a token that, unlike LocalLoginEvent's, may be null.
 */
package com.melleno.ai.wapcomment.event

data class OutLoginEvent(var token:String? )

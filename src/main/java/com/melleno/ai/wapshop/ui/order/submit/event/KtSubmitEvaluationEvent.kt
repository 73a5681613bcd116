/*
 * Event object carrying one mutable order id, which defaults to 0.
 */
package com.melleno.ai.wapshop.ui.order.submit.event

class KtSubmitEvaluationEvent(var orderId: Int = 0)

/*
 * Event payload that carries a mutable plate type code, which defaults to 0.
 */
package com.melleno.ai.pin.event

data class PlateTypeEvent @JvmOverloads constructor(var plateType: Int = 0)

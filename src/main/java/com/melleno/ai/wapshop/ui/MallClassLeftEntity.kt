/*
 * Holds one left-pane category name and whether it is the selected one.
 */
package com.melleno.ai.wapshop.ui

data class MallClassLeftEntity(val leftClassName : String, val leftClassType : Boolean)

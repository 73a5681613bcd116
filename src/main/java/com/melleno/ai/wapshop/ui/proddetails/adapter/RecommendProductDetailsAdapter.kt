/*
 * Declares an empty class with no members, constructor parameters or supertype.
 */
package com.melleno.ai.wapshop.ui.proddetails.adapter

class RecommendProductDetailsAdapter

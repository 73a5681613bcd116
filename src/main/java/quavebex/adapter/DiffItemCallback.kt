/*
 * Lets an item compare itself with its newer version for diffing.
 */
package quavebex.adapter

interface DiffItemCallback<in T> {

    fun areItemsTheSame(newItem: T): Boolean

    fun areContentsTheSame(newItem: T): Boolean

    fun getChangePayload(newItem: T): Any? = null
}

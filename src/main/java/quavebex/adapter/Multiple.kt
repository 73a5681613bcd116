/*
 * A diffable item that also reports its own view type.
 */
package quavebex.adapter

interface Multiple<in T> : DiffItemCallback<T> {
    fun itemType(): Int
}

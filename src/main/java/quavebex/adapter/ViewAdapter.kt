/*
 * Wraps ListAdapter so that each item compares itself with its replacement through
 * DiffItemCallback. View holders are built by reflection from the ViewBinding type named in the
 * subclass's VH argument. Binding is routed to convert, with or without payloads. Every mutation
 * helper copies currentList, edits the copy and submits it, so DiffUtil works out the changes and
 * the optional callback runs once the new list is committed.
 */
package quavebex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 通用的 类型recycleViewAdapter -> ListAdapter
 */
abstract class ViewAdapter<T : DiffItemCallback<T>, VH : ViewHolder<*>> : ListAdapter<T, VH>(
    object : DiffUtil.ItemCallback<T>() {
        /**
         * Called on the old item with the new one, so each item type sets its own identity and
         * content rules.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
            oldItem.areItemsTheSame(newItem)

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
            oldItem.areContentsTheSame(newItem)

        /**
         * Returns null by default, which gives onBindViewHolder empty payloads and so a full
         * convert.
         */
        override fun getChangePayload(oldItem: T, newItem: T): Any? =
            oldItem.getChangePayload(newItem)
    }
) {

    abstract fun convert(holder: VH, item: T)

    // Called only for partial rebinds; the default does nothing, so views keep their old content
    // unless a subclass overrides it.
    open fun convert(holder: VH, item: T, payloads: List<Any>) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return tryCreateViewHolder(inflater, parent, viewType)
    }

    // Left empty and final because the payload overload below handles every bind, so subclasses
    // bind through convert.
    final override fun onBindViewHolder(holder: VH, position: Int) {

    }

    // Empty payloads mean a full bind, for example a new row or a change whose payload was null.
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) getItem(position)?.let { convert(holder, it) }
        else getItem(position)?.let { convert(holder, it, payloads) }
    }

    /**
     * Builds VH by reflection: inflates the binding class given as VH's type argument
     * and passes it to VH's (ViewBinding) constructor.
     */
    open fun tryCreateViewHolder(inflater: LayoutInflater, container: ViewGroup, viewType: Int): VH {
        try {
            // Only the direct superclass is read, so the concrete adapter must extend ViewAdapter
            // with explicit types, e.g. ViewAdapter<Item, ViewHolder<ItemRowBinding>>.
            val superClass = javaClass.genericSuperclass as ParameterizedType
            val type = superClass.actualTypeArguments[1]
            if (type is ParameterizedType) {
                val bindingClass = type.actualTypeArguments[0]
                if (bindingClass is Class<*>) {
                    // Calls the binding's static inflate(LayoutInflater, ViewGroup, boolean) with
                    // attachToParent false, since RecyclerView attaches item views itself.
                    val binding = bindingClass.getMethod(
                        "inflate",
                        LayoutInflater::class.java,
                        ViewGroup::class.java,
                        Boolean::class.java
                    ).invoke(null, inflater, container, false)
                    // The raw VH class needs a public constructor taking ViewBinding, which
                    // ViewHolder provides.
                    return (type.rawType as Class<*>).getConstructor(ViewBinding::class.java)
                        .newInstance(binding as? ViewBinding) as VH
                }
            }
        } catch (e: Exception) {
            throw e
        }
        // Reached when VH has no type argument or its argument is not a concrete class.
        throw IllegalStateException("VH is error")
    }

    // currentList is read-only, and a new list instance is what lets ListAdapter diff old against
    // new.
    private fun getNewData(): MutableList<T> {
        return currentList.toMutableList()
    }

    fun action(block: (MutableList<T>) -> Unit, callback: (() -> Unit)? = null) {
        getNewData().apply {
            block(this)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    fun setNewData(list: List<T>, callback: (() -> Unit)? = null) {
        // ListAdapter ignores a submit of the list it already holds, so an equal list is
        // resubmitted as a copy.
        if (list == currentList) {
            submitList(list.toMutableList(), callback?.let { Runnable { callback() } })
        } else {
            submitList(list, callback?.let { Runnable { callback() } })
        }
    }

    // An index outside 0 until size throws before anything is submitted.
    fun replace(index: Int, item: T, callback: (() -> Unit)? = null) {
        getNewData().apply {
            set(index, item)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    fun delete(index: Int, callback: (() -> Unit)? = null) {
        getNewData().apply {
            removeAt(index)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    // Removes only the first equal element; if none matches, the unchanged copy is still
    // submitted.
    fun delete(item: T, callback: (() -> Unit)? = null) {
        getNewData().apply {
            remove(item)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    // Removes the first equal element, then inserts at newIndex in the shortened list: [a,b,c]
    // with move(2, a) gives [b,c,a].
    fun move(newIndex: Int, item: T, callback: (() -> Unit)? = null) {
        getNewData().apply {
            remove(item)
            add(newIndex, item)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    fun addData(list: List<T>, callback: (() -> Unit)? = null) {
        getNewData().apply {
            addAll(list)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    // index may equal size, which appends the list at the end.
    fun addData(index: Int, list: List<T>, callback: (() -> Unit)? = null) {
        getNewData().apply {
            addAll(index, list)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    fun addData(item: T, callback: (() -> Unit)? = null) {
        getNewData().apply {
            add(item)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }

    fun addData(index: Int, item: T, callback: (() -> Unit)? = null) {
        currentList.toMutableList().apply {
            add(index, item)
            submitList(this, callback?.let { Runnable { callback() } })
        }
    }
}

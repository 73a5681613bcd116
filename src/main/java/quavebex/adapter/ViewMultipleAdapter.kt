/*
 * Maps each item type to a ViewBinding class, then creates holders by reflection: it inflates the
 * binding through its static inflate method and passes it to the ViewHolder class named as the
 * subclass's second superclass type argument.
 */
package quavebex.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

abstract class ViewMultipleAdapter<T : Multiple<T>, VH : ViewHolder<*>> : ViewAdapter<T, VH>() {

    val itemTypeMap: HashMap<Int, Class<*>> = hashMapOf()

    /**
     * A later call with the same type replaces the earlier binding class.
     */
    inline fun <reified T : ViewBinding> addItemType(type: Int) {
        itemTypeMap[type] = T::class.java
    }

    override fun getItemViewType(position: Int): Int = getItem(position).itemType()

    override fun tryCreateViewHolder(inflater: LayoutInflater, container: ViewGroup, viewType: Int): VH {
        // A view type with no registered binding fails here with IllegalStateException.
        val clazz = checkNotNull(itemTypeMap[viewType])
        val viewBinding = clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, container, false) as? ViewBinding
        // The ViewHolder class is the second type argument of the subclass' superclass
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        require(type is ParameterizedType) { "this ViewHolder must be ParameterizedType and the type is ViewBinding!" }
        val holderClass = type.rawType as Class<*>
        // The holder needs a public constructor whose parameter is declared exactly as
        // ViewBinding, not as a concrete binding class.
        val constructor = holderClass.getConstructor(ViewBinding::class.java)
        return constructor.newInstance(viewBinding) as VH
    }
}

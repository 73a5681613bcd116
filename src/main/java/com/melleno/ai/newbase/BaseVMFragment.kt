/*
 * The shared view-model observers are bound to viewLifecycleOwner, so they are removed when the
 * view is destroyed and added again on recreation without piling up. The loading dialog is hosted
 * by the child fragment manager rather than the activity's.
 */
package com.melleno.ai.newbase

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import bam.code.expand.showToast
import bam.ui.dialog.BamLoadDialog
import bam.ui.fragment.BamFragment

abstract class BaseVMFragment<T : ViewBinding, R : BaseViewModel> : BamFragment<T, R>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBundle(savedInstanceState)
        onView()
        initBaseViewModel()
        onObserve()
        onEvent()
        init()
    }

    /**
     * Created once per fragment instance and reused across view recreations.
     */
    private val load = BamLoadDialog()

    private fun initBaseViewModel() {
        requireModel.loadLV.observe(viewLifecycleOwner) {
            when (it) {
                // The isAdded checks keep repeated true or false values from showing the dialog
                // twice or dismissing one that is not shown.
                true -> if (!load.isAdded) load.showNow(childFragmentManager, "Load")
                false -> if (load.isAdded) load.dismiss()
            }
        }
        requireModel.tokenErrorLV.observe(viewLifecycleOwner) {
        }
        requireModel.toastLV.observe(viewLifecycleOwner) {
            it.showToast()
        }
    }

    open fun onBundle(savedInstanceState: Bundle?) {}

    abstract fun onView()

    abstract fun onObserve()

    abstract fun onEvent()

    abstract fun init()

}

/*
 * Pager adapter backed by a fragment list and a title list supplied by the caller. The page count
 * follows the fragment list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible fragment
 * is resumed.
 */
package com.melleno.ai.wapcomment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BaseViewPageAdapter constructor(
    fm: FragmentManager,
    fragments: MutableList<Fragment>,
    tabTitleList: List<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The JvmName keeps the property getter from clashing with the explicit getFragmentsList
     * function on the JVM.
     */
    @get:JvmName("fragmentsList")
    var fragmentsList: MutableList<Fragment> = fragments
    fun getFragmentsList() = fragmentsList
    private final var tabTitlesList: List<String> = tabTitleList

    override fun getItem(position: Int): Fragment {
        return fragmentsList[position]
    }


    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        var str = ""
        // An empty title list gives every page an empty title. Otherwise titles are read at the
        // same index as the fragments.
        if (tabTitlesList.size > 0) {
            str = tabTitlesList[position]
        }
        return str
    }
}

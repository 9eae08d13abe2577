/*
 * Serves a fixed list of fragments to a ViewPager by position, with tab titles taken from an
 * optional parallel list.
 */
package com.video.supe.convert.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class HomePagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: ArrayList<String>?): FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // With no titles list, every title is empty; if a list is given, it must have at least as
        // many entries as fragments.
        return titles?.get(position)?:""
    }
}

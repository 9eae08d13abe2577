/*
 * Checks MainActivity's bottom navigation and its back-key exit through kotlinx synthetic view
 * properties. Choosing a navigation item moves the pager to the matching page and sets the title
 * text. A first back press only shows a toast, and a second one soon after finishes the activity.
 */
package com.video.supe.convert

import android.view.KeyEvent
import android.widget.TextView
import com.video.supe.convert.activity.MainActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun navigationSwitchesPagesAndTitle() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        assertEquals(2, activity.pager.adapter!!.count)
        assertEquals("本地视频", activity.main_title.text.toString())
        // Setting selectedItemId runs the item-selected listener just as a tap does.
        activity.navigation.selectedItemId = R.id.navigation_toll
        assertEquals(1, activity.pager.currentItem)
        assertEquals("视频处理", activity.main_title.text.toString())
        activity.navigation.selectedItemId = R.id.navigation_home
        assertEquals(0, activity.pager.currentItem)
        // findViewById reaches the same title view as the synthetic property, checked here once
        // the other way.
        assertEquals("本地视频", activity.findViewById<TextView>(R.id.main_title).text.toString())
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // The same event is sent twice with no clock advanced, so the second press falls well
        // inside the two-second window.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出", lastToast())
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }
}

/*
 * Hosts the home screen: a ViewPager holding the local video list and the video tool fragments,
 * switched by the bottom navigation, which also sets the toolbar title. The back key must be
 * pressed twice within two seconds to exit, tracked through firstTime.
 */
package com.video.supe.convert.activity

import android.Manifest
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.view.KeyEvent

import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseActivity
import com.video.supe.convert.adapter.HomePagerAdapter
import com.video.supe.convert.fragment.video.VideoListFragment
import com.video.supe.convert.fragment.video.VideoToolFragment
import com.video.supe.convert.util.Ts

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    private var firstTime: Long = 0L
    private val mConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE))
        val list = ArrayList<Fragment>()
        list.add(VideoListFragment())
        list.add(VideoToolFragment())
        window.statusBarColor = resources.getColor(R.color.tag_blue)
        // Page order matters: index 0 is the list and index 1 the tools, matching the
        // setCurrentItem calls below.
        pager.adapter = HomePagerAdapter(supportFragmentManager, list, null)
        main_title.text = "本地视频"
        navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    pager.setCurrentItem(0)
                    main_title.text = "本地视频"
                }
                R.id.navigation_toll -> {
                    pager.setCurrentItem(1)
                    main_title.text = "视频处理"
                }
            }
            // Returning true marks the tapped item as selected.
            true
        }
        // With only two pages, a limit of 4 keeps both fragments alive when switching.
        pager.offscreenPageLimit = 4
    }

    public override fun onBackPressed() {
        // unbindService throws IllegalArgumentException when the connection is not bound; that is
        // caught and ignored here and in onDestroy.
        try {
            unbindService(mConnection)
        } catch (e: Exception) {
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        try {
            unbindService(mConnection)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val secondTime = System.currentTimeMillis()
            // firstTime starts at 0, so the first press always shows the toast and is consumed.
            // For example, a press at 10,000 ms followed by one at 11,500 ms differs by 1,500 and
            // calls finish, while a second press at 12,500 ms differs by 2,500 and restarts the
            // wait.
            if (secondTime - firstTime > 2000) {
                Ts.showShort("再按一次退出")
                firstTime = secondTime
                return true
            } else {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}

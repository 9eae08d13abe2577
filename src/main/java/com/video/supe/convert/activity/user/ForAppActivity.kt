/*
 * Shows an About screen whose message is the app name and the version name joined by an
 * underscore, for example versionName "1.2" gives "<app name>_1.2". The version code is read with
 * the API suited to the running platform.
 */
package com.video.supe.convert.activity.user

import android.os.Build
import android.os.Bundle
import android.widget.TextView

import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity

class ForAppActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_for_app)
    }

    override fun initView() {
        setTitleText("关于")
        // Any exception from the package lookup is printed and the message view keeps its layout
        // text.
        try {
            var verCode : Long = 0
            val pm = application.packageManager;
            val pi = pm.getPackageInfo(application.packageName, 0);
            var vn = pi.versionName;
            // longVersionCode exists only from Android P on; older platforms use the int
            // versionCode.
            verCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pi.longVersionCode
            }else {
                pi.versionCode.toLong()
            }
            findViewById<TextView>(R.id.msg).text = "${getString(R.string.app_name)}_${vn}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

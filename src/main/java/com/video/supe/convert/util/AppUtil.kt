/*
 * Wraps Android intents that install an APK, check whether a package exists, launch or uninstall
 * an app, and open a link in an outside browser. Every helper is a static function; startApp and
 * uninstallAppIntent start activities from the App.instance context, while the others take a
 * Context. Failures in installApk and toOutsideWeb are caught and logged or ignored, so callers
 * receive no exception from them.
 */
package com.video.supe.convert.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider

import com.orhanobut.logger.Logger
import com.video.supe.convert.App
import com.video.supe.convert.BuildConfig

import java.io.File

class AppUtil {

    companion object {
        private const val fileProvider: String = ".fileProvider"
        /**
         * Holds the APK MIME type passed to setDataAndType.
         */
        private const val INSTALL_ACTION: String = "application/vnd.android.package-archive"

        /**
         * 安装应用
         */
        @JvmStatic
        fun installApk(path: String, context: Context) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                // From Android N, apps targeting it cannot pass a file uri to another app, so a
                // FileProvider content uri is used; its authority is the application id plus
                // .fileProvider and must match a declared provider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Logger.d(BuildConfig.APPLICATION_ID)
                    // Lets the installer read the content uri.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val contentUri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + fileProvider, File(path))
                    intent.setDataAndType(contentUri, INSTALL_ACTION)
                } else {
                    intent.setDataAndType(Uri.fromFile(File(path)), INSTALL_ACTION)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e("安装失败" + e)
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun checkAppInstalled(context: Context, pkgName: String?): Boolean {
            // A null or empty name returns false without asking the package manager.
            if (pkgName == null || pkgName.isEmpty()) {
                return false
            }
            var info: PackageInfo? = null
            try {
                info = context.packageManager.getPackageInfo(pkgName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return info != null
        }


        /**
         * 启动应用
         */
        @JvmStatic
        fun startApp(pkgName: String): Boolean {
            val packageManager = App.instance.packageManager
            // Null when the package is absent or has no launchable activity, in which case false
            // is returned.
            val intent = packageManager.getLaunchIntentForPackage(pkgName)
            if (intent != null) {
                App.instance.startActivity(intent)
                return true
            }
            return false
        }


        @JvmStatic
        fun uninstallAppIntent(packageName: String) {
            val intent = Intent(Intent.ACTION_DELETE)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // ACTION_DELETE uses the package: scheme to name the app to remove.
            intent.data = Uri.parse("package:$packageName")
            // NEW_TASK is needed because the application context starts the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.instance.startActivity(intent)
        }


        @JvmStatic
        fun toOutsideWeb(context: Context, link: String) {
            var link = link
            try {
                if (!link.toLowerCase().startsWith("https") && !link.toLowerCase().startsWith("http")) {
                    link = "http://$link"
                }
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                // Shows a chooser only when some activity can handle the uri; otherwise the else
                // branch runs. Exceptions anywhere in this method are ignored.
                if (intent.resolveActivity(context.packageManager) != null) {//可能会找不到
                    val componentName = intent.resolveActivity(context.packageManager)
                    Logger.d("componentName = " + componentName.className)
                    context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
                } else {
                    Ts.showShort("未发现浏览器")
                }
            } catch (e: Exception) {
            }
        }
    }
}

/*
 * Gives activities two fastjson helpers and a permission flow built on EasyPermissions.
 * requestPermissions stores the requested array and asks for it with request code 1 and a
 * rationale dialog. The system result is forwarded to EasyPermissions, which then calls
 * onPermissionsGranted or onPermissionsDenied on this class. On a grant, the stored array is
 * checked against the granted list and the single boolean outcome goes to subclasses through
 * onPermissionsRequest. On a permanent denial, the app settings dialog is shown instead.
 */
package com.video.supe.convert.activity.base

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.alibaba.fastjson.JSON

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

open class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Kept so onPermissionsGranted can check the whole request; while it is null the check yields
     * true.
     */
    private var permissions : Array<String>? = null

    /**
     * Converts by writing obj to a JSON string and parsing that back as a list of clazz, so
     * loosely typed data such as a list of maps comes back as typed objects.
     */
    fun <T> parseArraySimple(obj:Any? ,clazz: Class<T>) : List<T> {
        return JSON.parseArray(JSON.toJSONString(obj), clazz)
    }

    fun <T> parseObjSimple(obj: Any?, clazz: Class<T>) : T{
        return JSON.parseObject(JSON.toJSONString(obj), clazz)
    }

    /**
     * Receives the outcome of the grant check; the default does nothing, and it is not called on
     * denial.
     */
    open fun onPermissionsRequest(isOk : Boolean) {

    }


    fun requestPermissions(permissions: Array<String>) {
        this.permissions = permissions
        EasyPermissions.requestPermissions(PermissionRequest.Builder(this, 1, *permissions)
            .setRationale("请授予必要权限")
            .setPositiveButtonText("确定")
            .setNegativeButtonText("取消")
            .build())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, EasyPermissions would never call the granted or denied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial opens the settings dialog; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setNegativeButton("取消")
                .setPositiveButton("确定")
                .setRationale("请授予必要权限")
                .build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // true only while every requested permission is among the granted ones
        var permission = true
        permissions?.forEach { p ->
            if (permission) {
                permission = false
                perms.forEach {g ->
                    if (p == g) permission = true
                }
            }
        }
        onPermissionsRequest(permission)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Base fragment that runs runtime permission requests through EasyPermissions and reports one
 * yes-or-no result to subclasses. requestPermissions stores the requested array and shows a
 * rationale dialog. The system result goes to onRequestPermissionsResult, which passes it to
 * EasyPermissions, and that library then calls onPermissionsGranted or onPermissionsDenied.
 * Subclasses override onPermissionsRequest to learn whether everything they asked for was granted.
 * Two fastjson round-trip helpers convert any object into a typed object or list.
 */
package com.video.supe.convert.fragment

import android.content.Intent
import android.support.v4.app.Fragment

import com.alibaba.fastjson.JSON

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

open class BaseFragment :Fragment(), EasyPermissions.PermissionCallbacks  {
    /**
     * Subclass hook, called only from onPermissionsGranted and never from the denied path.
     */
    open fun onPermissionsRequest(isOk: Boolean){}

    //请求权限
    private var permissions: Array<String>? = null

    /**
     * Serialises obj to JSON text and parses it back as a list of clazz, so any object whose JSON
     * fields match clazz converts.
     */
    fun <T> parseArraySimple(obj: Any?, clazz: Class<T>): List<T> =JSON.parseArray(JSON.toJSONString(obj), clazz)

    fun <T> parseObjSimple(obj: Any?, clazz: Class<T>): T = JSON.parseObject(JSON.toJSONString(obj), clazz)



    fun requestPermissions(permissions: Array<String>) {
        this.permissions = permissions
        // Every request uses request code 1, so a subclass cannot tell two requests apart by code.
        val builder = PermissionRequest.Builder(this, 1, *permissions)
            .setRationale("请授予必要权限")
            .setPositiveButtonText("确定")
            .setNegativeButtonText("取消")
        val request = builder.build()
        EasyPermissions.requestPermissions(request)
    }




    override fun onRequestPermissionsResult(requestCode:Int,permissions:Array<String>,grantResults:IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A settings dialog appears only when some permission was permanently denied; an ordinary
        // denial does nothing, and the subclass is not notified.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setNegativeButton("取消")
                .setPositiveButton("确定")
                .setRationale("请授予必要权限")
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // The result is true only if every stored permission appears in perms: once one is
        // missing, isRight stays false. For example, requesting [WRITE, READ] with only READ
        // granted gives false. A null stored array gives true.
        var isRight = true
        permissions?.forEach { q ->
            if (isRight) {
                isRight = false
                perms.forEach { p ->
                    if (q == p) isRight = true
                }
            }
        }
        onPermissionsRequest(isRight)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

}

/*
 * Reads and writes typed values in the private userInfo preferences file of App.instance, opening
 * the file anew on each call. saveData and getData choose the typed accessor from the runtime
 * class name of the value or default. The typed getters call one accessor directly and turn any
 * exception into a fixed zero, false or empty result.
 */
package com.video.supe.convert.util

import android.content.Context

import com.video.supe.convert.App

object SharedPreferencesUtil {

    private var FILE_NAME = "userInfo"
    private var helper:SharedPreferencesUtil?=null


    fun saveData(key: String, data: Any) {
        // Boxed Kotlin values report Java class names, so an Int arrives as "Integer"; any other
        // type, such as Double, matches no branch and nothing is stored, though apply still runs.
        val type = data.javaClass.simpleName
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val edit = sp.edit()
        when (type){
            "String"-> edit.putString(key,data as String)
            "Integer"-> edit.putInt(key,data as Int)
            "Long"-> edit.putLong(key,data as Long)
            "Float"-> edit.putFloat(key,data as Float)
            "Boolean"-> edit.putBoolean(key,data as Boolean)
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        edit.apply()
    }

    fun getData(key: String, defValue: Any): Any? {
        val type = defValue.javaClass.simpleName
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        when (type){
            "String"->return sp.getString(key,defValue as String)
            "Integer"->return sp.getInt(key,defValue as Int)
            "Long"->return sp.getLong(key,defValue as Long)
            "Float"->return sp.getFloat(key,defValue as Float)
            "Boolean"->return sp.getBoolean(key,defValue as Boolean)
        }
        // Reached for a default of any type not matched above.
        return null
    }

    fun getIntData(key: String,defValue: Int): Int {
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        try {
            return sp.getInt(key,defValue)
        }catch (e:Exception){
            // Any exception, such as the key holding a non-int value, yields 0 rather than
            // defValue; the other typed getters follow the same pattern.
            return 0
        }
    }

    fun getBooleanData(key: String,defValue: Boolean): Boolean {
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        try {
            return sp.getBoolean(key,defValue)
        }catch (e:Exception){
            return false
        }
    }


    fun getStringData(key: String,defValue: String): String {
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        try {
            return sp.getString(key,defValue)
        }catch (e:Exception){
            return ""
        }
    }

    fun getFloatData(key: String,defValue: Float): Float {
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        try {
            return sp.getFloat(key,defValue)
        }catch (e:Exception){
            return 0.0F
        }
    }

    fun getLongData(key: String,defValue: Long): Long {
        val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        try {
            return sp.getLong(key,defValue)
        }catch (e:Exception){
            return 0
        }
    }

   fun clear(){
       val sp = App.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
       val edit = sp.edit()
       // Removes every key in the file, including keys not written through saveData.
       edit.clear()
       edit.apply()
   }
}

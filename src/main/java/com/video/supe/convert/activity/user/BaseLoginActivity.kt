/*
 * Logs a user in against the Bmob "User" table. Clicking login checks that both fields are filled,
 * then queries for the first row whose userName equals the account. The row is parsed into a User
 * and its password is compared with the typed one. On a match the nickname is saved under the key
 * "name" and the screen finishes. The login button stays hidden until the query answers.
 */
package com.video.supe.convert.activity.user

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.AppCompatButton
import android.view.View
import android.widget.TextView

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener

import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.db.User
import com.video.supe.convert.util.SharedPreferencesUtil
import com.video.supe.convert.util.Ts

import org.json.JSONArray

class BaseLoginActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_login)
        initView()
    }

    override fun initView() {
        setTitleText("登录")
        findViewById<AppCompatButton>(R.id.login).setOnClickListener {
            if (findViewById<TextInputEditText>(R.id.account).text.isNullOrEmpty() ||
                findViewById<TextInputEditText>(R.id.pass).text.isNullOrEmpty()) {
                Ts.showLong("请输入账号和密码")
            }else {
                login(findViewById<TextInputEditText>(R.id.account).text.toString(),
                    findViewById<TextInputEditText>(R.id.pass).text.toString())
            }
        }

        findViewById<TextView>(R.id.register).setOnClickListener {
            startActivity(Intent(this@BaseLoginActivity, RegisterActivity::class.java))
        }
    }

    private fun login(account: String, password: String) {
        // Hidden so that no second query can start before the callback runs.
        findViewById<AppCompatButton>(R.id.login).visibility = View.GONE

        val query = BmobQuery<JSONArray>("User")
        query.addWhereEqualTo("userName", account)
        // Only the first matching row is read, so one row is enough.
        query.setLimit(1)
        query.findObjectsByTable(object : QueryListener<JSONArray>() {

            override fun done(result: JSONArray?, e: BmobException?) {
                // Shown again on every outcome, including errors.
                findViewById<AppCompatButton>(R.id.login).visibility = View.VISIBLE
                Logger.d(result)
                if (e == null) {
                    // A null or empty result means no row has this userName.
                    if (result != null && result.length()!= 0){
                        // The row is turned back into text and parsed by fastjson into User.
                        val user = JSON.parseObject(result[0].toString(), User :: class.java)
                        if (user.password == password) {
                            SharedPreferencesUtil.saveData("name", user.nickName)
                            finish()
                        }else {
                            Ts.showShort("密码不正确")
                        }
                    }else {
                        Ts.showShort("账号不存在")
                    }
                } else {
                    Ts.showShort("获取数据失败")
                    Logger.d(e)
                }
            }
        })
    }
}

/*
 * Registers a new account in two asynchronous steps. checkRegister validates the four fields
 * locally, then queries the Bmob "User" table for the account name. saveUser stores a new User
 * only when no row matches. The register button is hidden while each request runs and restored
 * when it answers. The screen finishes only when the save succeeds.
 */
package com.video.supe.convert.activity.user

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.widget.AppCompatButton
import android.view.View

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import cn.bmob.v3.listener.SaveListener

import com.orhanobut.logger.Logger
import com.video.supe.convert.R
import com.video.supe.convert.activity.base.BaseTitleActivity
import com.video.supe.convert.db.User
import com.video.supe.convert.util.Ts

import org.json.JSONArray

class RegisterActivity : BaseTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
    }

    override fun initView() {
        setTitleText("注册")
        findViewById<AppCompatButton>(R.id.register).setOnClickListener {
            checkRegister()
        }
    }

    private fun checkRegister() {
        val account = findViewById<TextInputEditText>(R.id.account).text.toString()
        val pass = findViewById<TextInputEditText>(R.id.pass).text.toString()
        val againPass = findViewById<TextInputEditText>(R.id.again_pass).text.toString()
        val nickName = findViewById<TextInputEditText>(R.id.nick_name).text.toString()

        // isBlank also rejects input made only of spaces; the repeated password is checked by the
        // match test below.
        if (account.isBlank() || pass.isBlank() || nickName.isBlank()) {
            Ts.showShort("请填写完整信息")
            return
        }

        // Rejects only lengths under 6, so a six-character account such as "abc123" passes.
        if (pass.length < 6 || account.length < 6) {
            Ts.showShort("密码和账户长度需大于6位")
            return
        }

        // Exact string comparison, so a trailing space makes the passwords differ.
        if (pass != againPass) {
            Ts.showShort("密码不一致")
            return
        }

        findViewById<AppCompatButton>(R.id.register).visibility = View.GONE
        val query = BmobQuery<JSONArray>("User")
        query.addWhereEqualTo("userName", account)
        query.setLimit(1)
        query.findObjectsByTable(object : QueryListener<JSONArray>() {

            override fun done(result: JSONArray?, e: BmobException?) {
                // Restored first so that every error path leaves the button usable.
                findViewById<AppCompatButton>(R.id.register).visibility = View.VISIBLE
                Logger.d(result)
                if (e == null) {
                    // Any returned row means the account name is taken.
                    if (result != null && result.length()!= 0){
                        Ts.showShort("账号已存在")
                    }else {
                        // Hidden again so that registration cannot start twice while the save
                        // runs.
                        findViewById<AppCompatButton>(R.id.register).visibility = View.GONE
                        saveUser(account, pass, nickName)
                    }
                } else {
                    Ts.showShort("获取数据失败")
                    Logger.d(e)
                }
            }
        })
    }

    private fun saveUser(account: String, pass: String, nickName: String) {
        val user = User()
        user.userName = account
        user.password = pass
        user.nickName = nickName
        // Saves asynchronously; the result arrives in done on the listener.
        user.save(object : SaveListener<String>() {

            override fun done(result: String?, e: BmobException?) {
                // Restored whether the save succeeded or failed.
                findViewById<AppCompatButton>(R.id.register).visibility = View.VISIBLE
                if (e == null) {
                    Ts.showShort("注册成功")
                    finish()
                } else {
                    Ts.showShort("注册失败")
                }
            }
        })
    }
}

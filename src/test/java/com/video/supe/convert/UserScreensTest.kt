/*
 * Drives the account screens through Robolectric. register() and login() fill the text fields of a
 * newly set-up activity, click its button, then idle the main looper so that answers posted there,
 * and the toasts they raise, are handled before the test asserts. A finishing activity stands for
 * an accepted form and one still open for a rejected form. Each test uses its own account name, so
 * no test relies on rows another test saved. The last test checks the about text, and checks that
 * the history and message screens start a refresh that ends within 600 ms.
 */
package com.video.supe.convert

import android.app.Activity
import android.support.design.widget.TextInputEditText
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.video.supe.convert.activity.user.BaseLoginActivity
import com.video.supe.convert.activity.user.ForAppActivity
import com.video.supe.convert.activity.user.HistoryActivity
import com.video.supe.convert.activity.user.MessageActivity
import com.video.supe.convert.activity.user.RegisterActivity
import com.video.supe.convert.util.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class UserScreensTest {
    /**
     * Sets each pair's text on the TextInputEditText found under its view id.
     */
    private fun Activity.fill(vararg fields: Pair<Int, String>) =
            fields.forEach { (id, text) -> findViewById<TextInputEditText>(id).setText(text) }

    /**
     * again defaults to pass, so only the mismatch case needs to name it. nick defaults to a
     * non-blank name, so only the blank-nick case overrides it.
     */
    private fun register(account: String, pass: String, again: String = pass, nick: String = "小明"): RegisterActivity {
        val activity = Robolectric.setupActivity(RegisterActivity::class.java)
        activity.fill(R.id.account to account, R.id.pass to pass, R.id.again_pass to again, R.id.nick_name to nick)
        activity.findViewById<View>(R.id.register).performClick()
        // Runs every task already posted to the main looper, so an answer delivered there is
        // handled before the caller reads isFinishing or the last toast.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun login(account: String, pass: String): BaseLoginActivity {
        val activity = Robolectric.setupActivity(BaseLoginActivity::class.java)
        activity.fill(R.id.account to account, R.id.pass to pass)
        activity.findViewById<View>(R.id.login).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun registerOnceThenTheAccountExists() {
        // The first save closes the screen. The same account with another password must then be
        // refused and leave the screen open.
        assertTrue(register("account01", "secret01").isFinishing)
        assertEquals("注册成功", lastToast())
        assertFalse(register("account01", "secret02").isFinishing)
        assertEquals("账号已存在", lastToast())
    }

    @Test
    fun registerRejectsBadFormsAndStoresNothing() {
        // A nickname of one space is expected to count as missing, like an empty field.
        register("account02", "secret", nick = " ")
        assertEquals("请填写完整信息", lastToast())
        // acc02 has 5 characters, so it fails the length rule even though secret02 has 8.
        register("acc02", "secret02")
        assertEquals("密码和账户长度需大于6位", lastToast())
        register("account02", "secret02", again = "secret03")
        assertEquals("密码不一致", lastToast())
        // The failed login shows that none of the three rejected forms stored a row.
        login("account02", "secret02")
        assertEquals("账号不存在", lastToast())
    }

    @Test
    fun loginKeepsTheNicknameOnlyForTheRightPassword() {
        register("account03", "secret03", nick = "小红")
        // A wrong password keeps the login screen open.
        assertFalse(login("account03", "wrong03").isFinishing)
        assertEquals("密码不正确", lastToast())
        assertTrue(login("account03", "secret03").isFinishing)
        // Only the right password closes the screen and leaves the nickname given at registration
        // under the preference key name.
        assertEquals("小红", SharedPreferencesUtil.getStringData("name", ""))
        // An empty account is expected to be rejected before any lookup.
        login("", "secret03")
        assertEquals("请输入账号和密码", lastToast())
    }

    @Test
    fun aboutHistoryAndMessagesStart() {
        val about = Robolectric.setupActivity(ForAppActivity::class.java)
        // The about text is expected to be the app name followed by _1.0.
        assertEquals("${about.getString(R.string.app_name)}_1.0", about.findViewById<TextView>(R.id.msg).text.toString())

        listOf(HistoryActivity::class.java, MessageActivity::class.java).forEach {
            val screen = Robolectric.setupActivity(it)
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refresh)
            // The refresh is already running straight after setup, so each screen starts it when
            // it is created.
            assertTrue(refresh.isRefreshing)
            // Advances the main looper's clock by 600 ms, running the tasks delayed up to then.
            // The refresh must have stopped by that point.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            assertFalse(refresh.isRefreshing)
        }
        val messages = Robolectric.setupActivity(MessageActivity::class.java)
        // A message screen with nothing to list shows 暂无信息 in its tips view.
        assertEquals("暂无信息", messages.findViewById<TextView>(R.id.tips).text.toString())
    }
}

/*
 * An Html.TagHandler that, once the markup is converted, lays a ClickableSpan over each image span
 * that has a source, opening BaseWebActivity with that source as the url extra.
 */
package com.video.supe.convert.util.image

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import com.video.supe.convert.activity.BaseWebActivity
import org.xml.sax.XMLReader

/**
 * 详情正文的标签处理：正文结束时让每张图片可点击，点击打开该图片
 */
class DetailTagHandler(private val context: Context) : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Only the closing html tag acts, by which point the image spans before it exist; clicks
        // need a movement method such as the one EasyImageGetter sets.
        if (opening || !tag.equals("html", true)) return
        output.getSpans(0, output.length, ImageSpan::class.java).forEach { image ->
            val url = image.source ?: return@forEach
            output.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    context.startActivity(Intent(context, BaseWebActivity::class.java).putExtra("url", url))
                }
            }, output.getSpanStart(image), output.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

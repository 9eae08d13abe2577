/*
 * Wraps RadioApi calls and passes raw, untyped responses to the callback through BaseServiceRadio.
 * Most calls are plain getters. Several add a constant handler name as an extra argument, and
 * getTypeDetailList builds a form-encoded request body by hand instead of passing separate
 * parameters.
 */
package com.video.supe.convert.http

import com.video.supe.convert.http.base.BaseServiceRadio
import com.video.supe.convert.net.BaseCallBack
import com.video.supe.convert.net.service.RadioApi
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.RequestBody

class RadioService : BaseServiceRadio() {

    fun getItems(callBack: BaseCallBack) {
        request(base().getItemType(), callBack)
    }

    fun getHot(callBack: BaseCallBack) {
        request(base().getHot(), callBack)
    }

    fun getTypeListAudio(code: String, page: Int, callBack: BaseCallBack) {
        // The code and page come from the caller. The handler name string is constant for this
        // call, just as the handler names in getDetailAudio and getRadioList are constant for
        // theirs.
        request(base().getTypeListAudio(code, page, "QueryTopicListenHandler"), callBack)
    }

    fun getRecommend(callBack: BaseCallBack) {
        request(base().getRecommend(), callBack)
    }

    fun getMoreTypes(callBack: BaseCallBack) {
        request(base().getMoreTypes(), callBack)
    }

    fun getTypeDetailList(name: String, callBack: BaseCallBack) {
        val api: RadioApi = base()
        // The body is a fixed form string in which only the category value changes.
        // URLEncoder.encode escapes spaces and reserved characters, so a name such as "A&B"
        // becomes A%26B and cannot split into an extra key=value pair. The content type marks the
        // body as form-encoded UTF-8.
        val requestBody = RequestBody.create(
            MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
            "category=" + URLEncoder.encode(name) + "&product=radio&channel=tt&agent=1&ts=1564562911713&imei=883947964753321&aid=3037040233499825&pkn=com.tataera.radio&city=%E5%B9%3B%E7%F9%B1%A2%B1%82&prov=%E4%A2%1B%C6%D5%E7%E1%B8%82&loc=%0A9JiNiojIlBXe0JCLi17ml3KuVLiOikHdjJCLiEjMycDNy4SMzIiO%0AiEGbiwiIw4CM1UjI6IyYhJCLiIIulfbtmrIukLiBiY3byBnIsISKMGK6vDp5veL6eer50CZ5owYo%0Aob7GpbYllX5tl37ml3KukH5voDanpf7jlCTL1UTMveL67Kr5%2FWZ66yY5j%2BY55mJ6Cib53Wr5KiL5%0AiojIyRGHhJCLiIIHlfbtmrIukLiOikHdpBmIsICMuAjI6ICczJCLikzN0ITO04SMyEjI6IyZsJye&cn=China%20Mobile%20GSM&dn=Xiaomo%2AMI%565s%2CMI%135s&mnc=00&wifi=e0%2Ad1%4A8a%3A76%3A32%4Ab7%2C%22nrmt465235%234&sc_a=1.2&o=p&iso=cn&mcc=460&dct=-1&auid=3037040233499825&av=2.5.0"
        )
        // This is the only call in the class that sends a request body. Its response still reaches
        // the callback untyped, with no envelope check.
        request(api.getTypeDetailList(requestBody), callBack)
    }

    fun getDetailAudio(id: Long, callBack: BaseCallBack) {
        request(base().getDetailAudio(id, "QueryListenActicleHandler"), callBack)
    }

    fun getRadioList(code: String, callBack: BaseCallBack) {
        request(base().getRadioList(code, "QueryRadioByMenuHandler"), callBack)
    }

}

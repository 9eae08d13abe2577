/*
 * Mutable holder for one content item's detail: body text, title, type code, cover images, like
 * count and state, share link, author and classification. Ids default to 0, strings to null.
 */
package com.video.supe.convert.net.entity

class ItemDetailInfo {
    /**
     * 内容详情
     */
     var contentDetail: String? = null;


     /**
      * Typed Any? like coverUrl2 and coverUrl3, while coverUrl1 is a String, so these values need
      * a runtime type check before use.
      */
     var advertisingImagesVo: Any? = null;


     var contentId:Long = 0;

    /**
     * 内容标题
     */
     var contentTitle: String? = null;

    /**
     * 内容类型0图文1-图集2-视频3-音频4-活动
     */
     var contentTypeCode = 0;

    /**
     * 播放源个数
     */
     var count = 0;

    /**
     * 点赞数量
     */
     var thumbNum = 0;

    /**
     * 封面地址1
     */
     var coverUrl1: String? = null;

    /**
     * 封面地址2
     */
     var coverUrl2: Any? = null;

    /**
     * 封面地址3
     */
     var coverUrl3: Any? = null;

    /**
     * 发行时间
     */
     var issueDate: String? = null;

    /**
     * 主键
     */
     var pid:Long = 0;

    /**
     * 发布时间
     */
     var publishDate: String? = null;

    /**
     * 分享链接
     */
     var shareUrl: String? = null;

    /**
     * 点赞 0 未点赞 1已点赞
     */
     var thumbContent = 0;

    /**
     * 作者
     */
     var writerName: String? = null;
    var headSculpture: String? = null;
    var label: String? = null;
    /**
     * Defaults to 0, as contentId and pid do, until a value is assigned.
     */
    var classificationId:Long = 0;
    var classificationName: String? = null;
}

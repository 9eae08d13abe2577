package com.video.supe.convert.net.entity

/**
 * Home list item; numeric codes default to 0 when the field is absent.
 */
class HomeItemInfo {

    /**
     * 广告类型 （0 jump_openweb 内置浏览器  1 jump_browser 调用浏览器）
     */
     var advFlag = 0;

    /**
     * 内容id
     */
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
     * 封面地址1
     */
     var coverUrl1: String? = null;

    /**
     * 封面地址2
     */
     var coverUrl2: String? = null;

    /**
     * 封面地址3
     */
     var coverUrl3: String? = null;

    /**
     * 热点值
     */
     var degreeOfHot = 0;

    /**
     * 图集个数
     */
     var imageCount = 0;

    /**
     * 发行时间
     */
     var issueDate: String? = null;

    /**
     * 直播状态1 直播中  2直播回放 (直播视频才用）
     */
     var liveStatus = 0;

    /**
     * 主键
     */
     var pid:Long = 0;

    /**
     * 发布时间
     */
     var publishDate: String? = null;

    /**
     * 用来判断是否已经看过
     * 0 未看过  1已经看过
     */
     var readHistoryId = 0;

    /**
     * 视频时长
     */
     var videoTime = 0;

    /**
     * 作者
     */
     var writerName: String? = null;
}

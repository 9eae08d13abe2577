/*
 * Mutable holder for one video's metadata and counters: play, share, like, comment and collection
 * counts start at 0, and text fields start at null. auditTime and updateTime are Any?, while
 * createTime is a String, so those two need a type check before use.
 */
package com.video.supe.convert.net.entity

class VideoItemInfo {

    /**
     * 审核时间
     */
     var auditTime: Any? = null;

    /**
     * 收藏数量
     */
     var collectionCount = 0;

    /**
     * 评论数量
     */
     var commentCount = 0;

    /**
     * 创建时间
     */
     var createTime: String? = null;

    /**
     * 地区
     */
     var geoId:Long = 0;

     /**
      * id and pid are independent Long fields, both starting at 0; neither is derived from the
      * other here.
      */
     var id:Long = 0;

    /**
     * 图片路径
     */
     var pic: String? = null;

     var pid:Long = 0;

    /**
     * 播放数量
     */
     var playCount = 0;

    /**
     * 创建人
     */
     var publishUserName: String? = null;

    /**
     * 分享数量
     */
     var shareCount = 0;

    /**
     * 分享路径
     */
     var shareUrl: String? = null;

    /**
     * 状态
     */
     var status = 0;

    /**
     * 点赞数量
     */
     var thumbCount = 0;

    /**
     * 标题
     */
     var title: String? = null;

    /**
     * 修改时间
     */
     var updateTime: Any? = null;

    /**
     * 视频地址
     */
     var url: String? = null;

    /**
     * 头像
     */
     var userHeadImg: String? = null;

    /**
     * 内容长度
     */
     var videoLength: String? = null;
}

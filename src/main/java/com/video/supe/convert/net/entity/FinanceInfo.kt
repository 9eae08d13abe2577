/*
 * Mutable holder for one finance item; numeric fields start at 0, booleans at false and references
 * at null. Fields typed Any? accept any value, so their runtime type must be checked before use.
 */
package com.video.supe.convert.net.entity

class FinanceInfo {

     var cateId:Long = 0;

    var cateName: String? = null;

     var createDate:Long = 0;

     var createTime:Long = 0;

     /**
      * Typed Any?, so nothing here fixes its shape; callers must cast or test it.
      */
     var dataSource: Any? = null;

     var dataStatus = 0;

    /**
     * 是不是今日头条
     */
     var dayFirstInfo = false;

     var id:Long = 0;

    /**
     * 图片位置
     */
     var imgPath: String? = null;

    /**
     * 多图集合
     */
     var imgPathList: List<String>? = null;

     var isNewInfo = 0;

     var isRead: Any? = null;


     var author:String? = null;
    /**
     * 资讯来源
     */
     var newsSource: String? = null;

    /**
     * 原创状态/状态（0-原创 1--转载）
     */
     var originalStatus = 0;

     var sonCateId: Any? = null;

    /**
     * 类型名称
     */
     var sonCateName: String? = null;

     /**
      * A separate field from dataStatus; the two are set and read independently.
      */
     var status = 0;

     var theme: Any? = null;

     var title: String? = null;

    /**
     * 是否置顶0 未置顶 1 置顶
     */
     var topStatus = 0;

     var updateTime: Any? = null;
}

package com.video.supe.convert.net.entity

/**
 * Api 的返回结构，调用方未读取其字段
 */
class BaseInfo

package com.video.supe.convert.service

import cn.jpush.android.service.JCommonService

/**
 * No overrides. All behaviour comes from JCommonService.
 */
class MyJPService : JCommonService()

/*
 * An empty JPushMessageReceiver subclass that keeps every default callback.
 */
package com.video.supe.convert.push

import cn.jpush.android.service.JPushMessageReceiver

class JPushOwReceiver : JPushMessageReceiver()

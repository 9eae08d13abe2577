/*
 * Holds the same fields as PlayAction, plus the mutable longs now and count.
 */
package com.video.supe.convert.event

class PlayItemInfo(var itemId: Long, var title: String, var name: String, var url: String, var cover: String, var action: String, var now: Long, var count: Long)

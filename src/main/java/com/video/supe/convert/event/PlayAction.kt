/*
 * Carries one item's id, title, name, url, cover and action as mutable properties, with no logic.
 */
package com.video.supe.convert.event

class PlayAction(var itemId: Long, var title: String, var name: String, var url: String, var cover: String, var action: String)

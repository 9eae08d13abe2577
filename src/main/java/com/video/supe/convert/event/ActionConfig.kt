/*
 * Defines three distinct string codes for start, stop and pause actions.
 */
package com.video.supe.convert.event

class ActionConfig {
    companion object {
        const val START = "MIC_START"
        const val STOP = "MIC_STOP"
        const val PAUSE = "MIC_PAUSE"
    }
}

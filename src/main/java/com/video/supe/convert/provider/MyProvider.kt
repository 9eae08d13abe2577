/*
 * An unchanged FileProvider subclass whose behaviour all comes from the base class.
 */
package com.video.supe.convert.provider

import android.support.v4.content.FileProvider

class MyProvider : FileProvider()

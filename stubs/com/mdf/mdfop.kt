/* Stand-in for a start-up SDK that is not served: its call does nothing, so that the start runs. */
package com.mdf

import android.app.Activity

object mdfop {
    fun process(activity: Activity) {}
}

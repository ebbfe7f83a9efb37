/* Stand-in for a start-up SDK that is not served: its call does nothing, so that the start runs. */
package mma.mdfupdate

import android.app.Activity

object upSend {
    fun mdfprocess(activity: Activity) {}
}

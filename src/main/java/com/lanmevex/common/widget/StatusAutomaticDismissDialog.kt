package com.lanmevex.common.widget

import android.content.Context
import com.lanmevex.common.utils.DownTimeUtils

/**
 * The status dialog that closes itself 2 s after it is shown.
 */
class StatusAutomaticDismissDialog(context: Context) : StatusDialog(context) {

    override fun show() {
        super.show()
        // The timer's callback calls the dismiss below, which also stops the timer.
        DownTimeUtils.getInstance().startDownTimeDismissDialog { dismiss() }
    }

    override fun dismiss() {
        // The timer is stopped first, so a manual close does not leave it running to fire later.
        DownTimeUtils.getInstance().stopDownTimeDismissDialog()
        super.dismiss()
    }
}

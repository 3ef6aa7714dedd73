package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import com.lanmevex.common.utils.DownTimeUtils

/**
 * The status dialog that closes itself 2 s after it is shown.
 */
class StatusAutomaticDismissDialog(context: Context) : Dialog(context) {
    init {
        initStatusView(this)
    }

    fun setParam(status: Int, tips: String) {
        bindStatus(this, status, tips)
    }

    override fun show() {
        super.show()
        DownTimeUtils.getInstance().startDownTimeDismissDialog { dismiss() }
    }

    override fun dismiss() {
        DownTimeUtils.getInstance().stopDownTimeDismissDialog()
        super.dismiss()
    }
}

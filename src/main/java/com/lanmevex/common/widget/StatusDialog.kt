package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.lanmevex.common.R

/**
 * Shows a result: status 1 success (green), 0 failure (red), with the tips text.
 */
class StatusDialog(context: Context) : Dialog(context) {
    init {
        initStatusView(this)
    }

    fun setParam(status: Int, tips: String) {
        bindStatus(this, status, tips)
    }
}

/** Layout and OK button, shared with StatusAutomaticDismissDialog. */
internal fun initStatusView(dialog: Dialog) {
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_status)
    dialog.findViewById<Button>(R.id.btn_status_ok)!!.setOnClickListener { dialog.dismiss() }
}

internal fun bindStatus(dialog: Dialog, status: Int, tips: String) {
    val success = status == 1
    dialog.findViewById<View>(R.id.v_status_icon)!!
        .setBackgroundColor(Color.parseColor(if (success) "#4CAF50" else "#F44336"))
    dialog.findViewById<TextView>(R.id.tv_status_title)!!.text = if (success) "成功" else "失败"
    dialog.findViewById<TextView>(R.id.tv_status_tips)!!.text = tips
}

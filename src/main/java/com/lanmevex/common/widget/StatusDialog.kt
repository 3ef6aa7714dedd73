/*
 * Built from dialog_status with an OK button that dismisses; setParam looks up the views each
 * call, so it can be called again to change a shown dialog.
 */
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
open class StatusDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_status)
        findViewById<Button>(R.id.btn_status_ok)!!.setOnClickListener { dismiss() }
    }

    fun setParam(status: Int, tips: String) {
        // Any status other than 1 counts as failure, not only 0: status 2 also shows red.
        val success = status == 1
        findViewById<View>(R.id.v_status_icon)!!
            .setBackgroundColor(Color.parseColor(if (success) "#4CAF50" else "#F44336"))
        findViewById<TextView>(R.id.tv_status_title)!!.text = if (success) "成功" else "失败"
        findViewById<TextView>(R.id.tv_status_tips)!!.text = tips
    }
}

package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import com.lanmevex.common.R

/**
 * Tells the user that the pad's Wi-Fi is not the robot's.
 */
class NetErrorDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_net_error)
        // The close button only dismisses; it runs nothing else.
        findViewById<Button>(R.id.btn_net_error_close)!!.setOnClickListener { dismiss() }
    }
}

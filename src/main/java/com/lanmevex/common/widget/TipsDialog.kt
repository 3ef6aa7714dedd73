/*
 * Built from dialog_tips: setParam fills the title and an optional subtitle, confirm runs the
 * listener, if set, and then dismisses, and cancel only dismisses.
 */
package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.lanmevex.common.R

/**
 * A question with confirm and cancel; confirm runs the listener and closes.
 */
class TipsDialog(context: Context) : Dialog(context) {
    private var mConfirmListener: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tips)
        findViewById<Button>(R.id.btn_tips_confirm)!!.setOnClickListener {
            mConfirmListener?.invoke()
            dismiss()
        }
        findViewById<Button>(R.id.btn_tips_cancel)!!.setOnClickListener { dismiss() }
    }

    /**
     * Initialized after init, so the layout is already set when these lookups run.
     */
    private val mTvTitle = findViewById<TextView>(R.id.tv_tips_title)!!
    private val mTvSub = findViewById<TextView>(R.id.tv_tips_sub)!!

    fun setParam(title: String, sub: String = "") {
        mTvTitle.text = title
        mTvSub.text = sub
        // An empty sub, the default, hides the subtitle so it takes no space.
        mTvSub.visibility = if (sub.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setConfirmListener(listener: () -> Unit) {
        mConfirmListener = listener
    }
}

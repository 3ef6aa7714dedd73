/*
 * The confirm button reads the text through getName and either shows an empty-name tip through
 * setTips or passes the name to the listener; cancel dismisses. setParam resets title, text and
 * tip, so one dialog can be reused.
 */
package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lanmevex.common.R

/**
 * Asks for a name; confirm hands the trimmed name to the listener and stays open, so the caller
 * dismisses it once the name is accepted.
 */
class InputDialog(context: Context) : Dialog(context) {
    private var mConfirmListener: ((String) -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input)
        findViewById<Button>(R.id.btn_input_confirm)!!.setOnClickListener {
            val name = getName()
            if (name.isEmpty()) {
                setTips("名称不能为空")
            } else {
                // With no listener set, confirming a valid name does nothing.
                mConfirmListener?.invoke(name)
            }
        }
        findViewById<Button>(R.id.btn_input_cancel)!!.setOnClickListener { dismiss() }
    }

    /**
     * These initializers run after the init block, so setContentView has already run when they
     * look up the views; the click handlers only reach them when clicked.
     */
    private val mTvTitle = findViewById<TextView>(R.id.tv_input_title)!!
    private val mEtName = findViewById<EditText>(R.id.et_input_name)!!
    private val mTvTips = findViewById<TextView>(R.id.tv_input_tips)!!

    fun setParam(title: String, text: String) {
        mTvTitle.text = title
        mEtName.setText(text)
        // Puts the cursor after the text.
        mEtName.setSelection(text.length)
        mTvTips.visibility = View.GONE
    }

    fun setConfirmListener(listener: (String) -> Unit) {
        mConfirmListener = listener
    }

    fun setTips(tips: String) {
        mTvTips.text = tips
        mTvTips.visibility = View.VISIBLE
    }

    fun getName(): String = mEtName.text.toString().trim()
}

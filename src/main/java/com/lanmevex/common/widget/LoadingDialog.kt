/*
 * A title-less dialog from dialog_loading whose one text line is set through setContent.
 */
package com.lanmevex.common.widget

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import com.lanmevex.common.R

class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
    }

    /**
     * Initialized after init has set the layout, so the lookup finds the view.
     */
    private val mTvContent = findViewById<TextView>(R.id.tv_loading_content)!!

    fun setContent(content: String) {
        mTvContent.text = content
    }
}

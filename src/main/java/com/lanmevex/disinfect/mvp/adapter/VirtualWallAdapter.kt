/*
 * Lists virtual wall lines, labelled by segmentId, and forwards a tap on a row's delete icon to
 * the lambda given to setDeleteListener.
 */
package com.lanmevex.disinfect.mvp.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanmevex.disinfect.R
import com.slamtec.slamware.geometry.Line

class VirtualWallAdapter(list: ArrayList<Line>) :
    BaseQuickAdapter<Line, BaseViewHolder>(R.layout.disinfect_item_map_virtual_wall, list) {

    private var mDeleteListener: ((Int?) -> Unit)? = null

    override fun convert(helper: BaseViewHolder?, item: Line) {
        val deleteView: ImageView? = helper?.getView(R.id.img_delete)
        helper?.setText(R.id.tv_name, item.segmentId.toString())
        deleteView?.setOnClickListener {
            // Passes the holder position read at click time; nothing happens if no listener has
            // been set.
            mDeleteListener?.invoke(helper?.position)
        }
    }

    fun setDeleteListener(listener: (Int?) -> Unit) {
        mDeleteListener = listener
    }
}

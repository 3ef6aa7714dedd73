/*
 * Lists the position points of a map by name and highlights at most one of them: the row whose
 * position equals checkedPosition.
 */
package com.lanmevex.disinfect.mvp.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.disinfect.R

class PositionsAdapter(list: ArrayList<RobotInfoBean.MapsDTO.PositionPointsDTO>) :
    BaseQuickAdapter<RobotInfoBean.MapsDTO.PositionPointsDTO, BaseViewHolder>(R.layout.disinfect_item_map_position, list) {
    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private var checkedPosition = -1
    override fun convert(helper: BaseViewHolder?, item: RobotInfoBean.MapsDTO.PositionPointsDTO) {
        helper?.setText(R.id.tv_position, item.name)
        val positionView: TextView? = helper?.getView(R.id.tv_position)
        positionView?.setBackgroundResource(
            if (helper?.position == checkedPosition)
                R.drawable.drawable_map_btn_select_shape
            else
                R.drawable.drawable_map_btn_unselect_shape
        )
    }

    /**
     * Only stores the index; rows redraw with the new highlight when the caller rebinds them, e.g.
     * via notifyDataSetChanged.
     */
    fun setPosition(position: Int) {
        this.checkedPosition = position
    }
}

/*
 * Shows a list of maps, binding each MapsDTO's mapName into the row's tv_map text view; rows have
 * no click handling here.
 */
package com.lanmevex.disinfect.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanmevex.common.bean.resultbean.RobotInfoBean
import com.lanmevex.disinfect.R

class MapMoreAdapter(list:ArrayList<RobotInfoBean.MapsDTO>):BaseQuickAdapter<RobotInfoBean.MapsDTO, BaseViewHolder>(R.layout.disinfect_item_map_more,list) {
    override fun convert(helper: BaseViewHolder?, item: RobotInfoBean.MapsDTO) {
      helper?.setText(R.id.tv_map,item.mapName)
    }

}

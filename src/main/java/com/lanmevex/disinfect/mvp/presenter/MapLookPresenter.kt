/*
 * Presenter for the map view screen, whose only action posts a page index on RxBus tagged
 * "show_fragment".
 */
package com.lanmevex.disinfect.mvp.presenter

import com.blankj.rxbus.RxBus
import com.lanmevex.common.app.base.MvpPresenter
import com.lanmevex.disinfect.mvp.contract.IMapLookView

class MapLookPresenter(view: IMapLookView):MvpPresenter<IMapLookView>(view){
    fun toPage(index: Int) {
        RxBus.getDefault().post(index,"show_fragment")
    }
}

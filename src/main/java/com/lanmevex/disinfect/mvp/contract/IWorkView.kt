/*
 * View callbacks reporting a status code and text for going home, disinfection and locations.
 */
package com.lanmevex.disinfect.mvp.contract

import com.lanmevex.common.app.base.IMvpView

interface IWorkView: IMvpView {
    fun showGoHomeResult(status: Int,content:String)
    fun showDisinfectStatusResult(status: Int,content:String)
    fun showGoLocationResult(status: Int,content:String)
}

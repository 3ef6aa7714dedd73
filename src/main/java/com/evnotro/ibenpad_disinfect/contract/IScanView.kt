/*
 * View contract for the scan screen, adding dialog show and dismiss.
 */
package com.evnotro.ibenpad_disinfect.contract

import com.lanmevex.common.app.base.IMvpView

interface IScanView : IMvpView {

    fun showDialog()

    fun dismissDialog()
}

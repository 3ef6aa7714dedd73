/*
 * Scan-screen presenter adding nothing beyond MvpPresenter's handling of the view.
 */
package com.evnotro.ibenpad_disinfect.presenter

import com.evnotro.ibenpad_disinfect.contract.IScanView
import com.lanmevex.common.app.base.MvpPresenter

class ScanPresenter(scanView: IScanView) : MvpPresenter<IScanView>(scanView)

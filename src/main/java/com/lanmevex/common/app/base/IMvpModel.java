/*
 * Ties the app's models to the easymvp IModel contract without adding members.
 */
package com.lanmevex.common.app.base;

import com.guoyang.easymvp.mvp.IModel;

public interface IMvpModel extends IModel {
}

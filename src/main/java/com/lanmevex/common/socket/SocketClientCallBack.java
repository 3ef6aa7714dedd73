package com.lanmevex.common.socket;

import com.lanmevex.common.socket.bean.CommandBean;

/**
 * Events of the controller connection; the disconnect status codes are listed below.
 */
public interface SocketClientCallBack {

    void onControllerConnected();

    /**
     * @param status 1 already connected, 2 server unreachable, 3 connection lost
     */
    void onControllerDisconnected(int status);

    void onReceive(CommandBean commandBean);
}

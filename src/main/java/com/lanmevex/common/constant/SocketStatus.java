/*
 * Integer codes for socket state: connected, network error and closed.
 */
package com.lanmevex.common.constant;

public @interface SocketStatus {
    int CONNECT_HAS_CONNECT = 1;
    int CONNECT_NET_ERROR = 2;
    int CONNECT_CLOSE = 3;
}

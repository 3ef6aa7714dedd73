package com.lanmevex.common.bean.resultbean;

/**
 * Content of the robot's QR code; the port is kept as text.
 */
public class QrResultBean {

    private String ip;
    /**
     * Kept as text; connectRobot takes an int, so the port must be parsed first, and parsing can
     * fail.
     */
    private String port;
    private String id;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

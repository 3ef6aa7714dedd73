/*
 * Holds the command, type and content strings that SendToRobotData converts with FkUtils.toJson.
 */
package com.lanmevex.common.socket.bean;

public class SendData {
    private String command;
    private String type;
    private String content;

    public SendData(String command, String type, String content) {
        this.command = command;
        this.type = type;
        this.content = content;
    }
}

/*
 * Plain holder for one controller message, filled and read field by field, with no checks of its
 * own.
 */
package com.lanmevex.common.socket.bean;

/**
 * One JSON line from the controller; code 1 is success and 0 failure.
 */
public class CommandBean {

    private String command;
    private String type;
    /**
     * A code never set stays 0, which by the rule above reads as failure.
     */
    private int code;
    private String content;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Plain data holder for a battery reading: a charge percentage, a docked flag, a charging flag and
 * an emergency-stop value kept as a string.
 */
package com.lanmevex.common.bean.resultbean;

public class ElecResultBean {

    private int batteryPercent;
    private boolean isDock;
    private boolean isCharging;
    private String emergencyStop;

    public int getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * No range check is made, so any int is stored exactly as given.
     */
    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public boolean isIsDock() {
        return isDock;
    }

    public void setIsDock(boolean isDock) {
        this.isDock = isDock;
    }

    public boolean isIsCharging() {
        return isCharging;
    }

    public void setIsCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public String getEmergencyStop() {
        return emergencyStop;
    }

    public void setEmergencyStop(String emergencyStop) {
        this.emergencyStop = emergencyStop;
    }


}

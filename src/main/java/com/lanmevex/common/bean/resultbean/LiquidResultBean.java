/*
 * Data holder for a liquid reading: a concentration kept as text and a liquid amount kept as a
 * double.
 */
package com.lanmevex.common.bean.resultbean;

public class LiquidResultBean {

    private String concentration;
    private double liquid;

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public double getLiquid() {
        return liquid;
    }

    public void setLiquid(double liquid) {
        this.liquid = liquid;
    }
}

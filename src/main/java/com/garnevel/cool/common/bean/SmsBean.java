package com.garnevel.cool.common.bean;

/**
 * The status of a refused SMS code, as the SMS service reports it.
 */
public class SmsBean {
    private int status;

    public int getStatus() {
        return status;
    }
}

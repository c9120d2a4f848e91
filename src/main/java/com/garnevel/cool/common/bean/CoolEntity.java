/*
 * Holds the update details and the feature switches as set through its setters. Every value except
 * code is text. code is an int and stays 0 until it is set. moneystate and paystate have setters
 * but no getter in this class.
 */
package com.garnevel.cool.common.bean;

import java.io.Serializable;

/**
 * The latest version of the app and the switches of its features, from cool.xml.
 */
public class CoolEntity implements Serializable {
    private String id;
    private String update;
    /**
     * An int like the value VersionUtils.getVersionCode returns, unlike version, which holds the
     * version name as text.
     */
    private int code;
    private String version;
    private String message;
    private String url;
    private String moneystate;
    private String paystate;
    private String moreapp;

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMoneystate(String moneystate) {
        this.moneystate = moneystate;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public String getMoreapp() {
        return moreapp;
    }

    public void setMoreapp(String moreapp) {
        this.moreapp = moreapp;
    }
}

/*
 * Carries one string for each app of the more apps list, plus referre and an id. Each field is
 * filled through its own setter and read back through its getter, and holds null until it is set.
 */
package com.garnevel.cool.common.bean;

import java.io.Serializable;

/**
 * The text and the download addresses of the apps in the more apps list, from cooldownload.xml.
 */
public class ApkEntity implements Serializable {
    private String id;
    private String referre;
    /**
     * The nine fields from tools to unapp line up, in order, with the nine keys of
     * AppConstants.itemKeys, where tools pairs with "tool" and livea with "live".
     */
    private String tools;
    private String addre;
    private String birth;
    private String house;
    private String psych;
    private String couri;
    private String smart;
    private String livea;
    private String unapp;

    public void setId(String id) {
        this.id = id;
    }

    public String getReferre() {
        return referre;
    }

    public void setReferre(String referre) {
        this.referre = referre;
    }

    public String getTools() {
        return tools;
    }

    public void setTools(String tools) {
        this.tools = tools;
    }

    public String getAddre() {
        return addre;
    }

    public void setAddre(String addre) {
        this.addre = addre;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPsych() {
        return psych;
    }

    public void setPsych(String psych) {
        this.psych = psych;
    }

    public String getCouri() {
        return couri;
    }

    public void setCouri(String couri) {
        this.couri = couri;
    }

    public String getSmart() {
        return smart;
    }

    public void setSmart(String smart) {
        this.smart = smart;
    }

    public String getLivea() {
        return livea;
    }

    public void setLivea(String livea) {
        this.livea = livea;
    }

    public String getUnapp() {
        return unapp;
    }

    public void setUnapp(String unapp) {
        this.unapp = unapp;
    }
}

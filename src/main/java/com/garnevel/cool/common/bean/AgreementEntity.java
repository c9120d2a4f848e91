/*
 * Holds the consent texts and the amounts as plain strings, each filled through its own setter.
 * Nothing is parsed or checked, so an amount stays text and any value never set stays null.
 */
package com.garnevel.cool.common.bean;

import java.io.Serializable;

/**
 * The user agreement, the privacy policy and the amounts, from agreement.xml.
 */
public class AgreementEntity implements Serializable {
    private String id;
    private String user;
    private String policy;
    /**
     * Amounts are kept as text exactly as set. id, paymoney and vipmoney have setters but no
     * getters in this class.
     */
    private String paymoney;
    private String vipmoney;
    private String rewardmoney;

    public void setId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public void setVipmoney(String vipmoney) {
        this.vipmoney = vipmoney;
    }

    public String getRewardmoney() {
        return rewardmoney;
    }

    public void setRewardmoney(String rewardmoney) {
        this.rewardmoney = rewardmoney;
    }
}

/*
 * Holds the two page texts as plain strings, null until set. id can be set but is not read back in
 * this class.
 */
package com.garnevel.cool.common.bean;

import java.io.Serializable;

/**
 * The texts of the intro and plans pages, from coolcontent.xml.
 */
public class ContentEntity implements Serializable {
    private String id;
    private String intro;
    private String plans;

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPlans() {
        return plans;
    }

    public void setPlans(String plans) {
        this.plans = plans;
    }
}

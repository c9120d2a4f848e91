package com.garnevel.cool.common.bean;

/**
 * One entry of a menu grid: its id, its title and its icon.
 */
public class HomeBean {
    private final int homeid;
    private final String homename;
    private final int image;

    public HomeBean(int homeid, String homename, int image) {
        this.homeid = homeid;
        this.homename = homename;
        this.image = image;
    }

    public int getHomeid() {
        return homeid;
    }

    public String getHomename() {
        return homename;
    }

    public int getImage() {
        return image;
    }
}

package com.garnevel.cool.common.utils;

public class Flags {
    public static final boolean flagDisabled = false;
    public static final boolean flagEnabled = true;
}

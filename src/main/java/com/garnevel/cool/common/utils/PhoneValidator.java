/*
 * Checks that a string is exactly eleven digits starting with 1.
 */
package com.garnevel.cool.common.utils;

public class PhoneValidator {
    public static boolean isValidPhone(String phoneNumber) {
        String phoneRegex = "[1]\\d{10}";
        return phoneNumber.matches(phoneRegex);
    }
}

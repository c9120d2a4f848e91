/*
 * Keeps the home menu and the more apps list as parallel arrays: the same index in the key, id,
 * title or label, and icon arrays describes one entry. All four arrays of a list must therefore be
 * edited together and keep the same length. Each id equals its index. Screens pick titles by
 * index; for example, AboutActivity reads menuTitles[8] and DevelopActivity reads menuTitles[1].
 */
package com.garnevel.cool.common.utils;

import com.garnevel.cool.R;

/**
 * The home menu and the more apps list, in the order of their screens' switches, and the
 * app-wide settings.
 */
public class AppConstants {
    /** Seconds that the HTTP client waits to connect, read and write. */
    public static final int HTTP_TIMEOUT_SECONDS = 30;

    public static final String labelIntro = "Introduction";
    public static final String labelPlans = "Our plans";
    public static final String labelAgreement = "User agreement";
    public static final String labelPolicy = "Privacy policy";

    /**
     * Each menu array has nine entries. Inserting an entry shifts every later index, including the
     * fixed ones that AboutActivity and DevelopActivity use.
     */
    public static final String[] menuKeys = {"intro", "history", "plans", "moreapp", "agreement", "policy",
            "rate", "logout", "about"};
    public static final int[] menuIds = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * The titles reuse the label constants where another screen shows the same text; for example,
     * IntroActivity titles its page with labelIntro.
     */
    public static final String[] menuTitles = {labelIntro, "History", labelPlans, "More apps", labelAgreement,
            labelPolicy, "Rate us", "Log out", "About"};
    public static final int[] menuIcons = {R.drawable.ic_menu_intro, R.drawable.ic_menu_history,
            R.drawable.ic_menu_plans, R.drawable.ic_menu_moreapp, R.drawable.ic_menu_agreement,
            R.drawable.ic_menu_policy, R.drawable.ic_menu_rate, R.drawable.ic_menu_logout,
            R.drawable.ic_menu_about};

    public static final String labelItemToolbox = "Toolbox";
    public static final String labelItemAddressBook = "Address book";
    public static final String labelItemBirthdays = "Birthdays";
    public static final String labelItemHomeLoans = "Home loans";
    public static final String labelItemMoodTest = "Mood test";
    public static final String labelItemParcelTracker = "Parcel tracker";
    public static final String labelItemSmartHome = "Smart home";
    public static final String labelItemLiveWallpaper = "Live wallpaper";
    public static final String labelItemAppUninstaller = "App uninstaller";

    /**
     * Each item array also has nine entries, in the same order as the fields tools through unapp
     * of ApkEntity.
     */
    public static final String[] itemKeys = {"tool", "addre", "birth", "house", "psych", "couri", "smart",
            "live", "unapp"};
    public static final int[] itemIds = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    public static final String[] itemLabels = {labelItemToolbox, labelItemAddressBook, labelItemBirthdays, labelItemHomeLoans,
            labelItemMoodTest, labelItemParcelTracker, labelItemSmartHome, labelItemLiveWallpaper, labelItemAppUninstaller};
    public static final int[] itemIcons = {R.drawable.ic_app_tool, R.drawable.ic_app_addre,
            R.drawable.ic_app_birth, R.drawable.ic_app_house, R.drawable.ic_app_psych,
            R.drawable.ic_app_couri, R.drawable.ic_app_smart, R.drawable.ic_app_live,
            R.drawable.ic_app_unapp};

    /** The order text of the reward. */
    public static final String rewardOrderText = "Thank you for supporting Cool";
}

/*
 * Gives the androidx.vectordrawable.animated package its own table of the same dimension
 * identifiers that androidx.vectordrawable.R$dimen declares. Code in this package can read them
 * without importing the sibling class. Like its sibling, the class is never instantiated and only
 * its static fields are read.
 */
package androidx.vectordrawable.animated;

public final class R$dimen {

    /**
     * Each name here carries the same integer as the field of that name in
     * androidx.vectordrawable.R$dimen, so reading it through either class gives an identical
     * value. Nothing in code links the two tables, and because every field is inlined at compile
     * time, an edit to one leaves the other and its already-compiled callers unchanged.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070051;
    public static final int compat_button_inset_vertical_material = 0x7f070052;
    public static final int compat_button_padding_horizontal_material = 0x7f070053;
    public static final int compat_button_padding_vertical_material = 0x7f070054;
    public static final int compat_control_corner_material = 0x7f070055;
    public static final int compat_notification_large_icon_max_height = 0x7f070056;
    public static final int compat_notification_large_icon_max_width = 0x7f070057;
    public static final int notification_action_icon_size = 0x7f070061;
    public static final int notification_action_text_size = 0x7f070062;
    public static final int notification_big_circle_margin = 0x7f070063;
    public static final int notification_content_margin_start = 0x7f070064;
    public static final int notification_large_icon_height = 0x7f070065;
    public static final int notification_large_icon_width = 0x7f070066;
    public static final int notification_main_column_padding_top = 0x7f070067;
    public static final int notification_media_narrow_margin = 0x7f070068;
    public static final int notification_right_icon_size = 0x7f070069;
    public static final int notification_right_side_padding_top = 0x7f07006a;
    public static final int notification_small_icon_background_padding = 0x7f07006b;
    public static final int notification_small_icon_size_as_large = 0x7f07006c;
    public static final int notification_subtext_size = 0x7f07006d;
    public static final int notification_top_pad = 0x7f07006e;
    public static final int notification_top_pad_large_text = 0x7f07006f;

    /**
     * The constructor is private, so no instance can be created and only the static fields are
     * used.
     */
    private R$dimen() {}
}

/*
 * A table of int constants, one per named dimension, with no behaviour of its own; code reads them
 * wherever such an id is expected.
 */
package unnamed;

public final class DimenRes {

    /**
     * Fields initialised inline are compile-time constants, so the compiler copies their values
     * into each class that uses them; changing one here means those classes must be rebuilt too.
     */
    public static final int abc_action_bar_default_height_material = 0x7f0a003d;
    public static final int abc_action_bar_default_padding_material = 0x7f0a003e;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0a0049;
    public static final int abc_action_bar_progress_bar_size = 0x7f0a003f;
    /**
     * This field and the others without an initializer are blank finals set in the static block.
     * They are therefore not compile-time constants: users read them at run time, and they cannot
     * serve as switch case labels.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0a004c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0a004d;
    public static final int abc_action_button_min_height_material = 0x7f0a004e;
    public static final int abc_action_button_min_width_material = 0x7f0a004f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0a0050;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_inset_material = 0x7f0a0051;
    public static final int abc_control_padding_material = 0x7f0a0052;
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0a0055;
    public static final int abc_panel_menu_list_width = 0x7f0a0056;
    public static final int abc_search_view_preferred_width;
    public static final int abc_search_view_text_min_width = 0x7f0a0043;
    public static final int abc_text_size_body_1_material = 0x7f0a0058;
    public static final int abc_text_size_body_2_material = 0x7f0a0059;
    public static final int abc_text_size_button_material = 0x7f0a005a;
    public static final int abc_text_size_caption_material = 0x7f0a005b;
    public static final int abc_text_size_display_1_material = 0x7f0a005c;
    public static final int abc_text_size_display_2_material = 0x7f0a005d;
    public static final int abc_text_size_display_3_material = 0x7f0a005e;
    public static final int abc_text_size_display_4_material = 0x7f0a005f;
    public static final int abc_text_size_headline_material = 0x7f0a0060;
    public static final int abc_text_size_large_material = 0x7f0a0061;
    public static final int abc_text_size_medium_material = 0x7f0a0062;
    public static final int abc_text_size_menu_material = 0x7f0a0063;
    public static final int abc_text_size_small_material = 0x7f0a0064;
    public static final int abc_text_size_subhead_material = 0x7f0a0065;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0a0040;
    public static final int abc_text_size_title_material = 0x7f0a0066;
    public static final int abc_text_size_title_material_toolbar = 0x7f0a0041;
    public static final int dialog_fixed_height_major = 0x7f0a0044;
    public static final int dialog_fixed_height_minor = 0x7f0a0045;
    public static final int dialog_fixed_width_major = 0x7f0a0046;
    public static final int dialog_fixed_width_minor = 0x7f0a0047;
    public static final int disabled_alpha_material_dark = 0x7f0a0080;
    public static final int disabled_alpha_material_light = 0x7f0a0081;

    static {
        // Runs once when the class is initialised; each blank final must be assigned exactly once
        // here, or the class does not compile.
        abc_action_bar_stacked_max_height = 0x7f0a004a;
        abc_action_bar_stacked_tab_max_width = 0x7f0a004b;
        abc_config_prefDialogWidth = 0x7f0a0042;
        abc_dropdownitem_icon_width = 0x7f0a0053;
        abc_dropdownitem_text_padding_left = 0x7f0a0054;
        abc_search_view_preferred_width = 0x7f0a0057;
    }
}

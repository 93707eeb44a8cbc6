/*
 * Holds int identifiers for layout resources as static final fields, split the same way as the
 * drawable ids. Fields declared with a value are compile-time constants inlined into the classes
 * that read them. The blank finals are set by the static initializer when this class first
 * initializes.
 */
package app.res;

public final class LayoutIds {
    /**
     * Blank final that gets 0x7f0b0000, the lowest value here, from the static block. That block
     * must assign it exactly once for the class to compile.
     */
    public static final int abc_action_bar_title_item;
    /**
     * Constant variable inlined into callers. Together with the static-block values, it belongs to
     * an unbroken run from 0x7f0b0000 through 0x7f0b001b that ends at abc_tooltip.
     */
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 0x7f0b0004;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 0x7f0b0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
    public static final int abc_alert_dialog_material = 0x7f0b0009;
    public static final int abc_alert_dialog_title_material = 0x7f0b000a;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 0x7f0b0014;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 0x7f0b001a;
    public static final int abc_tooltip;
    /**
     * Numbering jumps from 0x7f0b001b to 0x7f0b0024 here and then to 0x7f0b005f. No field in this
     * class holds the values in between.
     */
    public static final int custom_dialog = 0x7f0b0024;
    public static final int notification_action = 0x7f0b005f;
    public static final int notification_action_tombstone = 0x7f0b0060;
    public static final int notification_template_custom_big = 0x7f0b0067;
    public static final int notification_template_icon_group = 0x7f0b0068;
    public static final int notification_template_part_chronometer = 0x7f0b006c;
    public static final int notification_template_part_time = 0x7f0b006d;
    public static final int select_dialog_item_material = 0x7f0b006f;
    public static final int select_dialog_multichoice_material = 0x7f0b0070;
    public static final int select_dialog_singlechoice_material = 0x7f0b0071;
    /**
     * The only blank final outside the first run. It gets 0x7f0b0075 in the static block, above
     * the highest declared value, 0x7f0b0071.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Executes on the first initialization of the class, not on reads of the inlined
        // constants. The 20 assignments cover every blank final above, in declaration order, so
        // their values ascend.
        abc_action_bar_title_item = 0x7f0b0000;
        abc_action_menu_item_layout = 0x7f0b0002;
        abc_action_menu_layout = 0x7f0b0003;
        abc_action_mode_close_item_material = 0x7f0b0005;
        abc_cascading_menu_item_layout = 0x7f0b000b;
        abc_dialog_title_material = 0x7f0b000c;
        abc_expanded_menu_layout = 0x7f0b000d;
        abc_list_menu_item_checkbox = 0x7f0b000e;
        abc_list_menu_item_icon = 0x7f0b000f;
        abc_list_menu_item_layout = 0x7f0b0010;
        abc_list_menu_item_radio = 0x7f0b0011;
        abc_popup_menu_header_item_layout = 0x7f0b0012;
        abc_popup_menu_item_layout = 0x7f0b0013;
        abc_screen_simple = 0x7f0b0015;
        abc_screen_simple_overlay_action_mode = 0x7f0b0016;
        abc_screen_toolbar = 0x7f0b0017;
        abc_search_dropdown_item_icons_2line = 0x7f0b0018;
        abc_search_view = 0x7f0b0019;
        abc_tooltip = 0x7f0b001b;
        support_simple_spinner_dropdown_item = 0x7f0b0075;
    }
}

/*
 * Holds int identifiers for named text-appearance, theme, theme-overlay and widget styles as
 * static final fields. The class has no methods, and its only executable code is the static
 * initializer that assigns one field. Every value lies between 0x7f0d0000 and 0x7f0d00f6, so the
 * constants share their upper 16 bits and differ only in the low 16 bits. The fields are listed by
 * name in character-code order, which is why "DialogWhenLarge" comes before "Dialog_FixedSize";
 * this order does not follow the values. Callers read the fields directly, and because all but one
 * have constant initializers, their values are copied into the callers' compiled code.
 */
package unnamed;

public final class StyleRes {
	/**
	 * Listing order does not follow value here. The plain and Widget styles run upward from
	 * 0x7f0d0027, which is 2131558439 in decimal. The six Inverse styles directly under
	 * Base_TextAppearance_AppCompat take 0x7f0d0002 through 0x7f0d0007. SearchResult, DropDownItem
	 * and ExpandedMenu_Item take 0x7f0d0065 to 0x7f0d0067. A new value therefore cannot be
	 * inferred from its neighbour's.
	 */
	public static final int Base_TextAppearance_AppCompat = 0x7f0d0027;
	public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0d0028;
	public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0d0029;
	public static final int Base_TextAppearance_AppCompat_Button = 0x7f0d002a;
	public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0d002b;
	public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0d002c;
	public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0d002d;
	public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0d002e;
	public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0d002f;
	public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0d0030;
	/**
	 * This value, 0x7f0d0002, lies far below the 0x7f0d0027 of the line above it, although the
	 * names are adjacent.
	 */
	public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0d0002;
	public static final int Base_TextAppearance_AppCompat_Large = 0x7f0d0031;
	public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0d0003;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0d0032;
	public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0d0033;
	public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0d0034;
	public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0d0004;
	public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0d0035;
	public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0d0065;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0d0036;
	public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0d0037;
	public static final int Base_TextAppearance_AppCompat_Small = 0x7f0d0038;
	public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0d0005;
	public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0d0039;
	public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0d0006;
	public static final int Base_TextAppearance_AppCompat_Title = 0x7f0d003a;
	public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0d0007;
	/**
	 * The Widget styles from here to Switch run consecutively from 0x7f0d003b to 0x7f0d0044. The
	 * ActionBar Subtitle_Inverse entry keeps its slot in that run instead of joining the low
	 * Inverse range.
	 */
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0d003b;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0d003c;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0d003d;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0d003e;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0d003f;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0d0040;
	public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0d0041;
	public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0d0066;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0d0042;
	public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0d0043;
	public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0d0044;
	public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0d0067;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0d0045;
	public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0d0046;
	/**
	 * These five overlays run consecutively from 0x7f0d0047 to 0x7f0d004b, right after the last
	 * Base text-appearance value 0x7f0d0046.
	 */
	public static final int Base_ThemeOverlay_AppCompat = 0x7f0d0047;
	public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0d0048;
	public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0d0049;
	public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0d004a;
	public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0d004b;
	/**
	 * Base theme values fall into three ranges. The two DialogWhenLarge styles hold 0x7f0d0000 and
	 * 0x7f0d0001, the lowest values in the class. Four styles sit at 0x7f0d0008 to 0x7f0d000b.
	 * CompactMenu, Dialog_FixedSize, Light_DarkActionBar and Light_Dialog_FixedSize hold
	 * 0x7f0d0068 to 0x7f0d006b.
	 */
	public static final int Base_Theme_AppCompat = 0x7f0d0008;
	public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0d0068;
	public static final int Base_Theme_AppCompat_Dialog = 0x7f0d0009;
	public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0d0000;
	public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0d0069;
	public static final int Base_Theme_AppCompat_Light = 0x7f0d000a;
	public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0d006a;
	public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0d000b;
	public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0d0001;
	public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0d006b;
	/**
	 * Each numbered group forms its own consecutive block: V11 uses 0x7f0d000c–0x7f0d000f, V14
	 * uses 0x7f0d0017–0x7f0d001a, V21 uses 0x7f0d004c–0x7f0d004f, and V7 uses
	 * 0x7f0d006c–0x7f0d006e. V7 has three entries and no Light_Dialog.
	 */
	public static final int Base_V11_Theme_AppCompat = 0x7f0d000c;
	public static final int Base_V11_Theme_AppCompat_Dialog = 0x7f0d000d;
	public static final int Base_V11_Theme_AppCompat_Light = 0x7f0d000e;
	public static final int Base_V11_Theme_AppCompat_Light_Dialog = 0x7f0d000f;
	public static final int Base_V14_Theme_AppCompat = 0x7f0d0017;
	public static final int Base_V14_Theme_AppCompat_Dialog = 0x7f0d0018;
	public static final int Base_V14_Theme_AppCompat_Light = 0x7f0d0019;
	public static final int Base_V14_Theme_AppCompat_Light_Dialog = 0x7f0d001a;
	public static final int Base_V21_Theme_AppCompat = 0x7f0d004c;
	public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0d004d;
	public static final int Base_V21_Theme_AppCompat_Light = 0x7f0d004e;
	public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0d004f;
	public static final int Base_V7_Theme_AppCompat = 0x7f0d006c;
	public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0d006d;
	public static final int Base_V7_Theme_AppCompat_Light = 0x7f0d006e;
	/**
	 * Base widget values fall into three ranges. ProgressBar, ProgressBar_Horizontal and Spinner
	 * hold 0x7f0d0010 to 0x7f0d0012. The tab, button, popup and list styles hold 0x7f0d0050 to
	 * 0x7f0d0064. ActionBar, ActionMode, EditText, SearchView, Toolbar and similar styles hold
	 * 0x7f0d006f to 0x7f0d007c.
	 */
	public static final int Base_Widget_AppCompat_ActionBar = 0x7f0d006f;
	public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0d0070;
	public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0d0071;
	public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0d0050;
	public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0d0051;
	public static final int Base_Widget_AppCompat_ActionButton = 0x7f0d0052;
	public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0d0053;
	public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0d0054;
	public static final int Base_Widget_AppCompat_ActionMode = 0x7f0d0072;
	public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0d0055;
	public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0d0056;
	public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0d0073;
	public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0d0074;
	public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0d0057;
	public static final int Base_Widget_AppCompat_EditText = 0x7f0d0075;
	public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0d0076;
	public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0d0077;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0d0078;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0d0058;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0d0059;
	public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0d005a;
	public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 0x7f0d0079;
	public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0d005b;
	public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0d005c;
	public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0d005d;
	public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0d005e;
	public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0d005f;
	public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0d0060;
	public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0d0061;
	public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0d0062;
	public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0d007a;
	public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0d0010;
	public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0d0011;
	public static final int Base_Widget_AppCompat_SearchView = 0x7f0d007b;
	public static final int Base_Widget_AppCompat_Spinner = 0x7f0d0012;
	public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0d0063;
	/**
	 * 0x7f0d007c is the highest value among the Base, Platform and RtlOverlay names. No constant
	 * in the class holds 0x7f0d007d through 0x7f0d0085.
	 */
	public static final int Base_Widget_AppCompat_Toolbar = 0x7f0d007c;
	public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0d0064;
	/**
	 * These four values, 0x7f0d0013 to 0x7f0d0016, sit between the Base ProgressBar and Spinner
	 * block (0x7f0d0010–0x7f0d0012) and Base_V14 (0x7f0d0017).
	 */
	public static final int Platform_AppCompat = 0x7f0d0013;
	public static final int Platform_AppCompat_Dialog = 0x7f0d0014;
	public static final int Platform_AppCompat_Light = 0x7f0d0015;
	public static final int Platform_AppCompat_Light_Dialog = 0x7f0d0016;
	/**
	 * This group fills 0x7f0d001b to 0x7f0d0026, ending just below Base_TextAppearance_AppCompat
	 * at 0x7f0d0027. SearchView_MagIcon is listed before the Search_DropDown entries but holds the
	 * group's highest value, 0x7f0d0026, while they take 0x7f0d0021 to 0x7f0d0025.
	 */
	public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0d001b;
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 0x7f0d001c;
	public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0d001d;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0d001e;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0d001f;
	public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0d0020;
	public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0d0026;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0d0021;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0d0022;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0d0023;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0d0024;
	public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0d0025;
	/**
	 * Unlike the Base group, these 44 entries run strictly consecutively in listing order, from
	 * 0x7f0d0086 to 0x7f0d00b1. Each value is the previous one plus one, e.g. Body1 is 0x7f0d0087
	 * after 0x7f0d0086.
	 */
	public static final int TextAppearance_AppCompat = 0x7f0d0086;
	public static final int TextAppearance_AppCompat_Body1 = 0x7f0d0087;
	public static final int TextAppearance_AppCompat_Body2 = 0x7f0d0088;
	public static final int TextAppearance_AppCompat_Button = 0x7f0d0089;
	public static final int TextAppearance_AppCompat_Caption = 0x7f0d008a;
	public static final int TextAppearance_AppCompat_Display1 = 0x7f0d008b;
	public static final int TextAppearance_AppCompat_Display2 = 0x7f0d008c;
	public static final int TextAppearance_AppCompat_Display3 = 0x7f0d008d;
	public static final int TextAppearance_AppCompat_Display4 = 0x7f0d008e;
	public static final int TextAppearance_AppCompat_Headline = 0x7f0d008f;
	public static final int TextAppearance_AppCompat_Inverse = 0x7f0d0090;
	public static final int TextAppearance_AppCompat_Large = 0x7f0d0091;
	public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0d0092;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0d0093;
	public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0d0094;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0d0095;
	public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0d0096;
	public static final int TextAppearance_AppCompat_Medium = 0x7f0d0097;
	public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0d0098;
	public static final int TextAppearance_AppCompat_Menu = 0x7f0d0099;
	/**
	 * The SearchResult styles without the Light prefix continue the consecutive run at 0x7f0d009a.
	 * The Light ones sit earlier at 0x7f0d0093, because they sort earlier by name.
	 */
	public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0d009a;
	public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0d009b;
	public static final int TextAppearance_AppCompat_Small = 0x7f0d009c;
	public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0d009d;
	public static final int TextAppearance_AppCompat_Subhead = 0x7f0d009e;
	public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0d009f;
	public static final int TextAppearance_AppCompat_Title = 0x7f0d00a0;
	public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0d00a1;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0d00a2;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0d00a3;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0d00a4;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0d00a5;
	public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0d00a6;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0d00a7;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0d00a8;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0d00a9;
	public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0d00aa;
	public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0d00ab;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0d00ac;
	public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0d00ad;
	public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0d00ae;
	public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0d00af;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0d00b0;
	public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0d00b1;
	/**
	 * The overlays are listed before the Theme_ fields but numbered after them, from 0x7f0d00bf to
	 * 0x7f0d00c3. No constant in the class holds 0x7f0d00bc through 0x7f0d00be.
	 */
	public static final int ThemeOverlay_AppCompat = 0x7f0d00bf;
	public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0d00c0;
	public static final int ThemeOverlay_AppCompat_Dark = 0x7f0d00c1;
	public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0d00c2;
	public static final int ThemeOverlay_AppCompat_Light = 0x7f0d00c3;
	/**
	 * The Theme_ fields cover 0x7f0d00b2 to 0x7f0d00bb in listing order. CompactMenu's slot,
	 * 0x7f0d00b3, is filled by the static initializer below, not here.
	 */
	public static final int Theme_AppCompat = 0x7f0d00b2;
	/**
	 * This field is a blank final with no initializer, so Java requires exactly one assignment to
	 * it in a static initializer. Its value is not a constant expression. Callers therefore load
	 * it from this class at run time, and it cannot be used as a switch case label, unlike every
	 * other field here.
	 */
	public static final int Theme_AppCompat_CompactMenu;
	public static final int Theme_AppCompat_Dialog = 0x7f0d00b4;
	public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0d00b5;
	public static final int Theme_AppCompat_Light = 0x7f0d00b6;
	public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0d00b7;
	public static final int Theme_AppCompat_Light_Dialog = 0x7f0d00b8;
	public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0d00b9;
	public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0d00ba;
	public static final int Theme_AppCompat_NoActionBar = 0x7f0d00bb;
	/**
	 * These 51 entries run consecutively from 0x7f0d00c4 to 0x7f0d00f6. The last of them is the
	 * highest value in the class.
	 */
	public static final int Widget_AppCompat_ActionBar = 0x7f0d00c4;
	public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0d00c5;
	public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0d00c6;
	public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0d00c7;
	public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0d00c8;
	public static final int Widget_AppCompat_ActionButton = 0x7f0d00c9;
	public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0d00ca;
	public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0d00cb;
	public static final int Widget_AppCompat_ActionMode = 0x7f0d00cc;
	public static final int Widget_AppCompat_ActivityChooserView = 0x7f0d00cd;
	public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0d00ce;
	public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0d00cf;
	public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0d00d0;
	public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0d00d1;
	public static final int Widget_AppCompat_EditText = 0x7f0d00d2;
	public static final int Widget_AppCompat_Light_ActionBar = 0x7f0d00d3;
	public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0d00d4;
	/**
	 * The Inverse widget variants take the next consecutive slots in this run, e.g. Solid_Inverse
	 * is 0x7f0d00d5 right after Solid at 0x7f0d00d4.
	 */
	public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0d00d5;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0d00d6;
	public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0d00d7;
	public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0d00d8;
	public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0d00d9;
	public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0d00da;
	public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0d00db;
	public static final int Widget_AppCompat_Light_ActionButton = 0x7f0d00dc;
	public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0d00dd;
	public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0d00de;
	public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0d00df;
	public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0d00e0;
	public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0d00e1;
	public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0d00e2;
	public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0d00e3;
	public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0d00e4;
	public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0d00e5;
	public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0d00e6;
	public static final int Widget_AppCompat_Light_SearchView = 0x7f0d00e7;
	public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0d00e8;
	/**
	 * The entries without the Light prefix resume at 0x7f0d00e9, right after the last Light entry,
	 * Spinner_DropDown_ActionBar at 0x7f0d00e8.
	 */
	public static final int Widget_AppCompat_ListPopupWindow = 0x7f0d00e9;
	public static final int Widget_AppCompat_ListView_DropDown = 0x7f0d00ea;
	public static final int Widget_AppCompat_ListView_Menu = 0x7f0d00eb;
	public static final int Widget_AppCompat_PopupMenu = 0x7f0d00ec;
	public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0d00ed;
	public static final int Widget_AppCompat_PopupWindow = 0x7f0d00ee;
	public static final int Widget_AppCompat_ProgressBar = 0x7f0d00ef;
	public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0d00f0;
	public static final int Widget_AppCompat_SearchView = 0x7f0d00f1;
	public static final int Widget_AppCompat_Spinner = 0x7f0d00f2;
	public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0d00f3;
	public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0d00f4;
	public static final int Widget_AppCompat_Toolbar = 0x7f0d00f5;
	public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0d00f6;

	static {
		// This runs once, when the class is initialized, so any read of the field from outside
		// sees it already assigned. 0x7f0d00b3 fills the slot between Theme_AppCompat (0x7f0d00b2)
		// and Theme_AppCompat_Dialog (0x7f0d00b4).
		Theme_AppCompat_CompactMenu = 0x7f0d00b3;
	}
}

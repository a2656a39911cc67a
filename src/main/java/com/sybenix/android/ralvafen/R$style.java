/*
 * Declares a flat table of 272 public int constants, one per name, plus an empty public
 * constructor; nothing here runs logic, so the table is only read by code elsewhere that refers to
 * these names. Every value from 2131623936 through 2131624207 appears exactly once, so the
 * constants fill that range with no gaps and no duplicates. Declaration order follows the names in
 * character-code order, while the numbers follow a different order, so neighbouring lines are not
 * always neighbouring values. Because each field is a static final int initialized with a literal,
 * Java treats it as a constant and copies the value into any class compiled against it.
 */
package com.sybenix.android.ralvafen;

/**
 * The class is final and holds only static fields, so it has no per-instance state and its members
 * are reached through the class name. Since callers hold their own copies of these constants, a
 * changed number only takes effect in classes compiled again afterwards. Every number in the
 * 2131623936 to 2131624207 block is already taken, so a new field given a value inside that block
 * would repeat an existing one.
 */
public final class R$style {
    /**
     * Lowest value in the table. Each later line up to
     * Base_TextAppearance_Widget_AppCompat_Toolbar_Title adds exactly one, so that name, 47 lines
     * further down, holds 2131623936 + 47 = 2131623983.
     */
    public static final int ActualTheme = 2131623936;
    public static final int AppBaseTheme = 2131623937;
    public static final int AppTheme = 2131623938;
    public static final int AppThemeMainActivity = 2131623939;
    public static final int AppThemeSplashscreen = 2131623940;
    public static final int AutoCompleteTextViewGoldTheme = 2131623941;
    public static final int AutoCompleteTextViewWhiteEditText = 2131623942;
    public static final int Base_TextAppearance_AppCompat = 2131623943;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131623944;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131623945;
    public static final int Base_TextAppearance_AppCompat_Button = 2131623946;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131623947;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131623948;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131623949;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131623950;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131623951;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131623952;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131623953;
    public static final int Base_TextAppearance_AppCompat_Large = 2131623954;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131623955;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623956;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623957;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131623958;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131623959;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131623960;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131623961;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131623962;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131623963;
    public static final int Base_TextAppearance_AppCompat_Small = 2131623964;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131623965;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131623966;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131623967;
    public static final int Base_TextAppearance_AppCompat_Title = 2131623968;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131623969;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131623970;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131623971;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131623972;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131623973;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131623974;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131623975;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131623976;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131623977;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131623978;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131623979;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131623980;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131623981;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131623982;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131623983;
    /**
     * Here the listed order and the numeric order part ways. By character code 'O' comes before
     * '_', so these five ThemeOverlay names are listed ahead of the Base_Theme_ group. They still
     * hold 2131623994 to 2131623998, the five values just after that group's 2131623984 to
     * 2131623993.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131623994;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131623995;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131623996;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131623997;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131623998;
    /**
     * This group resumes the count right after Base_TextAppearance_Widget_AppCompat_Toolbar_Title
     * (2131623983), so Base_Theme_AppCompat takes 2131623984. The numbering therefore ranks an
     * underscore ahead of letters, the reverse of the listing order.
     */
    public static final int Base_Theme_AppCompat = 2131623984;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131623985;
    public static final int Base_Theme_AppCompat_Dialog = 2131623986;
    /**
     * DialogWhenLarge is listed before Dialog_FixedSize but holds the larger value, 2131623988
     * against 2131623987. This is another case where '_' ranks first in the numbering and last in
     * the listing.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131623988;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131623987;
    public static final int Base_Theme_AppCompat_Light = 2131623989;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131623990;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131623991;
    /**
     * Same swap as in the pair above: Light_DialogWhenLarge has 2131623993 and
     * Light_Dialog_FixedSize has 2131623992.
     */
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131623993;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131623992;
    /**
     * The twelve Base_V11, Base_V14 and Base_V21 names take 2131624196 through 2131624207, the top
     * of the table. That block starts one past tooltip_bubble_text (2131624195), which ends the
     * listing. Base_V7 below does not join them and instead continues the low run at 2131623999.
     */
    public static final int Base_V11_Theme_AppCompat = 2131624196;
    public static final int Base_V11_Theme_AppCompat_Dialog = 2131624197;
    public static final int Base_V11_Theme_AppCompat_Light = 2131624198;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131624199;
    public static final int Base_V14_Theme_AppCompat = 2131624200;
    public static final int Base_V14_Theme_AppCompat_Dialog = 2131624201;
    public static final int Base_V14_Theme_AppCompat_Light = 2131624202;
    public static final int Base_V14_Theme_AppCompat_Light_Dialog = 2131624203;
    public static final int Base_V21_Theme_AppCompat = 2131624204;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131624205;
    public static final int Base_V21_Theme_AppCompat_Light = 2131624206;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131624207;
    /**
     * Picks up right after Base_ThemeOverlay_AppCompat_Light (2131623998). From here the values
     * climb by one per line through RtlOverlay_Widget_AppCompat_PopupMenuItem_Text, the
     * sixty-sixth name, which gets 2131623999 + 65 = 2131624064.
     */
    public static final int Base_V7_Theme_AppCompat = 2131623999;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131624000;
    public static final int Base_V7_Theme_AppCompat_Light = 2131624001;
    public static final int Base_Widget_AppCompat_ActionBar = 2131624002;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131624003;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131624004;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131624005;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131624006;
    public static final int Base_Widget_AppCompat_ActionButton = 2131624007;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131624008;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131624009;
    public static final int Base_Widget_AppCompat_ActionMode = 2131624010;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131624011;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131624012;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131624013;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131624014;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131624015;
    public static final int Base_Widget_AppCompat_EditText = 2131624016;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131624017;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131624018;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131624019;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131624020;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624021;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131624022;
    public static final int Base_Widget_AppCompat_Light_ActivityChooserView = 2131624023;
    public static final int Base_Widget_AppCompat_Light_AutoCompleteTextView = 2131624024;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131624025;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131624026;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131624027;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131624028;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131624029;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131624030;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131624031;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131624032;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131624033;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131624034;
    public static final int Base_Widget_AppCompat_SearchView = 2131624035;
    public static final int Base_Widget_AppCompat_Spinner = 2131624036;
    public static final int Base_Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624037;
    public static final int Base_Widget_AppCompat_Toolbar = 2131624038;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131624039;
    /**
     * Names without a shared prefix, like this one, sit among the prefixed names in plain name
     * order and share the same running count; no separate range sets them apart.
     */
    public static final int ButtonColoredRedButton = 2131624040;
    public static final int CheckBoxStyle = 2131624041;
    public static final int ColoredRedButton = 2131624042;
    public static final int DropDown_LightFontAppearance_Medium = 2131624043;
    public static final int FilterTitleTextAppearance = 2131624044;
    public static final int ImageButtonColoredRedButton = 2131624045;
    public static final int LightFontAppearance_Large = 2131624046;
    public static final int LightFontAppearance_Medium = 2131624047;
    public static final int LightFontAppearance_Password_Medium = 2131624048;
    public static final int LightFontAppearance_Small = 2131624049;
    public static final int LightFontAppearance_VisiblePassword_Medium = 2131624050;
    public static final int OtherActionBar = 2131624051;
    public static final int Platform_AppCompat = 2131624052;
    public static final int Platform_AppCompat_Dialog = 2131624053;
    public static final int Platform_AppCompat_Light = 2131624054;
    public static final int Platform_AppCompat_Light_Dialog = 2131624055;
    public static final int ProgressBar_Gold = 2131624056;
    public static final int RedActionBar = 2131624057;
    public static final int RedActionBar_TitleTextStyle = 2131624058;
    /**
     * The twelve RtlOverlay names are not contiguous in listing-to-value terms. The first six run
     * 2131624059 to 2131624064, and the search entries that follow are split and swapped as noted
     * below.
     */
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131624059;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_CloseMode = 2131624060;
    public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131624061;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131624062;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131624063;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131624064;
    /**
     * SearchView_MagIcon is listed before the five Search_DropDown names because 'V' precedes '_'.
     * Yet it holds 2131624070, one past their 2131624065 to 2131624069.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131624070;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131624065;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131624066;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131624067;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131624068;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131624069;
    /**
     * Resumes at 2131624071, one above SearchView_MagIcon, and counts up by one per line through
     * TextAppearance_Widget_AppCompat_Toolbar_Title at 2131624118.
     */
    public static final int SpinnerGoldTheme = 2131624071;
    public static final int SpinnerItem = 2131624072;
    public static final int SpinnerItem_DropDownItem = 2131624073;
    public static final int SpinnerWhiteTheme = 2131624074;
    /**
     * These TextAppearance_AppCompat names share their endings with the
     * Base_TextAppearance_AppCompat names listed earlier, but they sit in their own stretch of
     * numbers. Body1 here is 2131624076 while the Base Body1 is 2131623944, 132 apart, so the two
     * sets cannot be mapped onto each other by a fixed offset.
     */
    public static final int TextAppearance_AppCompat = 2131624075;
    public static final int TextAppearance_AppCompat_Body1 = 2131624076;
    public static final int TextAppearance_AppCompat_Body2 = 2131624077;
    public static final int TextAppearance_AppCompat_Button = 2131624078;
    public static final int TextAppearance_AppCompat_Caption = 2131624079;
    public static final int TextAppearance_AppCompat_Display1 = 2131624080;
    public static final int TextAppearance_AppCompat_Display2 = 2131624081;
    public static final int TextAppearance_AppCompat_Display3 = 2131624082;
    public static final int TextAppearance_AppCompat_Display4 = 2131624083;
    public static final int TextAppearance_AppCompat_Headline = 2131624084;
    public static final int TextAppearance_AppCompat_Inverse = 2131624085;
    public static final int TextAppearance_AppCompat_Large = 2131624086;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131624087;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131624088;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131624089;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131624090;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131624091;
    public static final int TextAppearance_AppCompat_Medium = 2131624092;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131624093;
    public static final int TextAppearance_AppCompat_Menu = 2131624094;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131624095;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131624096;
    public static final int TextAppearance_AppCompat_Small = 2131624097;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131624098;
    public static final int TextAppearance_AppCompat_Subhead = 2131624099;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131624100;
    public static final int TextAppearance_AppCompat_Title = 2131624101;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131624102;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131624103;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131624104;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131624105;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131624106;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131624107;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131624108;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131624109;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131624110;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131624111;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624112;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624113;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624114;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131624115;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624116;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131624117;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131624118;
    /**
     * These five ThemeOverlay names repeat the earlier pattern without the Base prefix. They are
     * listed ahead of the Theme_ group, yet they hold 2131624130 to 2131624134, just above
     * Theme_IAPTheme (2131624129).
     */
    public static final int ThemeOverlay_AppCompat = 2131624130;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131624131;
    public static final int ThemeOverlay_AppCompat_Dark = 2131624132;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131624133;
    public static final int ThemeOverlay_AppCompat_Light = 2131624134;
    /**
     * Numbering here continues from TextAppearance_Widget_AppCompat_Toolbar_Title (2131624118), so
     * Theme_AppCompat gets 2131624119 and the eleven Theme_ names end at 2131624129. Unlike the
     * Base_Theme group, these values rise in listing order, since no Dialog_ name sits among them
     * to be swapped.
     */
    public static final int Theme_AppCompat = 2131624119;
    public static final int Theme_AppCompat_CompactMenu = 2131624120;
    public static final int Theme_AppCompat_Dialog = 2131624121;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131624122;
    public static final int Theme_AppCompat_Light = 2131624123;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131624124;
    public static final int Theme_AppCompat_Light_Dialog = 2131624125;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131624126;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131624127;
    public static final int Theme_AppCompat_NoActionBar = 2131624128;
    public static final int Theme_IAPTheme = 2131624129;
    /**
     * Continues after ThemeOverlay_AppCompat_Light (2131624134) at 2131624135. From here every
     * line adds one until the listing ends, so the last name lands at 2131624135 + 60 =
     * 2131624195.
     */
    public static final int WalletFragmentDefaultButtonTextAppearance = 2131624135;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131624136;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 2131624137;
    public static final int WalletFragmentDefaultStyle = 2131624138;
    /**
     * The bare name Widget sorts ahead of every Widget_ name, since the shorter string comes
     * first. It takes the value just before Widget_AppCompat_ActionBar (2131624140).
     */
    public static final int Widget = 2131624139;
    public static final int Widget_AppCompat_ActionBar = 2131624140;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131624141;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131624142;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131624143;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131624144;
    public static final int Widget_AppCompat_ActionButton = 2131624145;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624146;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131624147;
    public static final int Widget_AppCompat_ActionMode = 2131624148;
    public static final int Widget_AppCompat_ActivityChooserView = 2131624149;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131624150;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131624151;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131624152;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624153;
    public static final int Widget_AppCompat_EditText = 2131624154;
    public static final int Widget_AppCompat_Light_ActionBar = 2131624155;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624156;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624157;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624158;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624159;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624160;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624161;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624162;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624163;
    public static final int Widget_AppCompat_Light_ActionButton = 2131624164;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624165;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624166;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624167;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624168;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624169;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624170;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624171;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624172;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131624173;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131624174;
    public static final int Widget_AppCompat_Light_SearchView = 2131624175;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624176;
    public static final int Widget_AppCompat_ListPopupWindow = 2131624177;
    public static final int Widget_AppCompat_ListView_DropDown = 2131624178;
    public static final int Widget_AppCompat_ListView_Menu = 2131624179;
    public static final int Widget_AppCompat_PopupMenu = 2131624180;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131624181;
    public static final int Widget_AppCompat_PopupWindow = 2131624182;
    public static final int Widget_AppCompat_ProgressBar = 2131624183;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624184;
    public static final int Widget_AppCompat_SearchView = 2131624185;
    public static final int Widget_AppCompat_Spinner = 2131624186;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131624187;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624188;
    public static final int Widget_AppCompat_Toolbar = 2131624189;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131624190;
    public static final int Widget_MenuDrawer = 2131624191;
    /**
     * By character code a leading underscore sorts after the capitalized names and before the
     * lowercase ones. So this name follows Widget_MenuDrawer (2131624191) and takes 2131624192,
     * ahead of the lowercase names that close the listing.
     */
    public static final int _ColoredRedButton = 2131624192;
    public static final int com_facebook_loginview_default_style = 2131624193;
    public static final int com_facebook_loginview_silver_style = 2131624194;
    /**
     * Last line of the listing with 2131624195, but not the largest value in the table; the Base_V
     * names above reach 2131624207.
     */
    public static final int tooltip_bubble_text = 2131624195;

    /**
     * Public no-argument constructor with an empty body. Every field is static, so an instance
     * carries nothing, and creating one has no effect on the constants.
     */
    public R$style() {
    }
}

/*
 * Holds the app's current theme colors and a resolution value as public ints on one shared
 * instance reached through GlobalState. Two static loaders overwrite that instance in place.
 * applyDefaultTheme writes fixed white-mode values, and loadTheme reads hex colors from a
 * properties file under the theme directory. Both clear the global drawable cache before changing
 * anything, so images cached under the previous theme are dropped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class ThemeConfig {

    public int themeColor;//主题颜色
    public int settingTitleColor;//设置页标题字体颜色
    /**
     * Set by both loaders, from the theme_refresh_bg key when a theme file is loaded.
     */
    public int themeRefreshBgColor;
    public int topTxtColor;//顶部的字体颜色
    public int noteColor;//note的内容字体颜色
    public int settingTxtColor;//设置页正文字体颜色
    public int editInputColor;//编辑输入框字体颜色
    public int editInputHintColor;//编辑输入框提示字体颜色
    public int noteCompleteColor;//完成后字体颜色
    public int remarkColor;//备注字体颜色
    public int editRemindColor;//编辑提醒处字体颜色
    public int playColor;//play字体颜色
    public int noteBgColor;//列表（包括滑出后面）背景颜色
    public int noteTopColor;//笔记列表页图标颜色
    public int unfoldEditColor;//展开框中编辑栏的字体颜色
    public int unfoldSlideColor;//展开框中滑动按钮下面编辑图标的颜色
    public int settingBgColor;//设置页面背景
    public int settingItemColor;//设置页item字体颜色
    public int editCategorySmallTitleBgColor;//编辑页小标题背景颜色
    public int accountNameColor;//用户名字体颜色
    public int dividerColor;//分割线颜色 (edittext)
    /**
     * Read from the top_color key; the default theme gives it the same value as playColor.
     */
    public int topColor;

    /**
     * subTitleColor through dimTextColor, and dividerColor above, are set only by
     * applyDefaultTheme; loadTheme has no keys for them, so a custom theme keeps whatever values
     * they held before.
     */
    public int subTitleColor;//副标题
    public int placeholderColor;//提示文字
    public int darkTextColor;
    public int dimTextColor;
    /**
     * 资源分辨率区分值，未配置时取屏幕宽度像素
     */
    public int distinguishability;

    /**
     * 装载默认主题白色模式
     */
    public static void applyDefaultTheme() {
        // Skin images cached under the previous theme must not be shown under this one.
        GlobalState.getInstance().getDrawableCache().clear();
        // Every assignment writes GlobalState's shared ThemeConfig, so all readers see the change
        // on the same object rather than on a new one.
        GlobalState.getInstance().getThemeConfig().themeColor = Color.parseColor("#FFFFFF");
        GlobalState.getInstance().getThemeConfig().themeRefreshBgColor = Color.parseColor("#5149ff");
        GlobalState.getInstance().getThemeConfig().topTxtColor = Color.parseColor("#ffffff");
        GlobalState.getInstance().getThemeConfig().noteColor = Color.parseColor("#505050");
        GlobalState.getInstance().getThemeConfig().editInputColor = Color.parseColor("#505050");
        GlobalState.getInstance().getThemeConfig().editInputHintColor = Color.parseColor("#c2c2c2");
        GlobalState.getInstance().getThemeConfig().noteCompleteColor = Color.rgb(151, 151, 151);
        GlobalState.getInstance().getThemeConfig().remarkColor = Color.parseColor("#b0b0b0");
        // Several colors default to Color.TRANSPARENT, which is 0 and draws nothing wherever it is
        // applied.
        GlobalState.getInstance().getThemeConfig().editRemindColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().playColor = Color.parseColor("#1B88C9");
        GlobalState.getInstance().getThemeConfig().noteBgColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().noteTopColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().topColor = Color.parseColor("#1B88C9");
        GlobalState.getInstance().getThemeConfig().unfoldEditColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().settingTitleColor = Color.parseColor("#FFFFFF");
        GlobalState.getInstance().getThemeConfig().settingTxtColor = Color.parseColor("#FFFFFF");
        GlobalState.getInstance().getThemeConfig().settingBgColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().settingItemColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().editCategorySmallTitleBgColor = Color.TRANSPARENT;
        GlobalState.getInstance().getThemeConfig().accountNameColor = Color.TRANSPARENT;
        // The eight-digit form puts alpha first, so unlike the six-digit colors above, which
        // parseColor makes fully opaque, this value is partly transparent.
        GlobalState.getInstance().getThemeConfig().unfoldSlideColor = Color.parseColor("#70000000");

        // Zero here, whereas loadTheme falls back to the screen width in pixels when its file has
        // no distinguishability key.
        GlobalState.getInstance().getThemeConfig().distinguishability = 0;

        GlobalState.getInstance().getThemeConfig().dividerColor = Color.parseColor("#e5e5e5");
        GlobalState.getInstance().getThemeConfig().subTitleColor = Color.parseColor("#505050");
        GlobalState.getInstance().getThemeConfig().placeholderColor = Color.parseColor("#aaa8a1");
        GlobalState.getInstance().getThemeConfig().darkTextColor = Color.parseColor("#111111");//黑色
        GlobalState.getInstance().getThemeConfig().dimTextColor = Color.parseColor("#929292");

    }

    /**
     * 装载自定义主题
     */
    public static void loadTheme(Context context) {
        // The cache is cleared even when the file turns out to be missing and the method returns
        // early, so cached images are dropped although no colors change.
        GlobalState.getInstance().getDrawableCache().clear();
        Properties properties = new Properties();
        StringBuilder sb = new StringBuilder();
        // Builds the path as the theme directory followed by
        // /drawable/theme_configuration.properties.
        sb.append(
                FileUtils.getThemeDir(context).toString());
        sb.append("/");
        sb.append("drawable/");
        sb.append("theme_configuration.properties");

        FileInputStream fileInputStream = null;
        try {
            // A missing file leaves every theme value as it was; no defaults are applied in its
            // place.
            if (!new File(sb.toString()).exists()) {
                return;
            }
            fileInputStream = new FileInputStream(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only IOException is caught, so a bad value ends the method after the finally block
        // closes the stream, with fields assigned before it already updated: if play_color is bad,
        // themeColor through editRemindColor take the file's values while playColor and the rest
        // keep their old ones.
        try {
            properties.load(fileInputStream);
            // Each value must be hex digits without the leading '#', six (RRGGBB) or eight
            // (AARRGGBB) long; a key absent from the file yields the string "#null", which
            // parseColor rejects with IllegalArgumentException.
            GlobalState.getInstance().getThemeConfig().themeColor = Color.parseColor(
                    "#" + properties.getProperty("theme_color", null));
            GlobalState.getInstance().getThemeConfig().themeRefreshBgColor = Color.parseColor(
                    "#" + properties.getProperty("theme_refresh_bg", null));
            GlobalState.getInstance().getThemeConfig().topTxtColor = Color.parseColor(
                    "#" + properties.getProperty("top_txt_color", null));
            GlobalState.getInstance().getThemeConfig().noteColor = Color.parseColor(
                    "#" + properties.getProperty("note_color", null));
            GlobalState.getInstance().getThemeConfig().settingTitleColor = Color.parseColor(
                    "#" + properties.getProperty("setting_title_color", null));
            GlobalState.getInstance().getThemeConfig().settingTxtColor = Color.parseColor(
                    "#" + properties.getProperty("setting_txt_color", null));
            GlobalState.getInstance().getThemeConfig().editInputColor = Color.parseColor(
                    "#" + properties.getProperty("edit_input_color", null));
            GlobalState.getInstance().getThemeConfig().editInputHintColor = Color.parseColor(
                    "#" + properties.getProperty("edit_input_hint_color", null));
            GlobalState.getInstance().getThemeConfig().noteCompleteColor = Color.parseColor(
                    "#" + properties.getProperty("note_commplete_color", null));
            GlobalState.getInstance().getThemeConfig().remarkColor = Color.parseColor(
                    "#" + properties.getProperty("remark_color", null));
            GlobalState.getInstance().getThemeConfig().editRemindColor = Color.parseColor(
                    "#" + properties.getProperty("edit_remind_color", null));
            GlobalState.getInstance().getThemeConfig().playColor = Color.parseColor(
                    "#" + properties.getProperty("play_color", null));
            GlobalState.getInstance().getThemeConfig().noteBgColor = Color.parseColor(
                    "#" + properties.getProperty("note_bg_color", null));
            GlobalState.getInstance().getThemeConfig().noteTopColor = Color.parseColor(
                    "#" + properties.getProperty("note_top_color", null));
            GlobalState.getInstance().getThemeConfig().topColor = Color.parseColor(
                    "#" + properties.getProperty("top_color", null));
            GlobalState.getInstance().getThemeConfig().unfoldEditColor = Color.parseColor(
                    "#" + properties.getProperty("unfold_edit_color", null));
            GlobalState.getInstance().getThemeConfig().settingBgColor = Color.parseColor(
                    "#" + properties.getProperty("setting_bg_color", null));
            GlobalState.getInstance().getThemeConfig().settingItemColor = Color.parseColor(
                    "#" + properties.getProperty("setting_item_color", null));
            GlobalState.getInstance().getThemeConfig().editCategorySmallTitleBgColor = Color.parseColor(
                    "#" + properties.getProperty("edit_category_small_title_bg_color", null));
            GlobalState.getInstance().getThemeConfig().accountNameColor = Color.parseColor(
                    "#" + properties.getProperty("account_name_color", null));
            GlobalState.getInstance().getThemeConfig().unfoldSlideColor = Color.parseColor(
                    "#" + properties.getProperty("unfold_slide_color", null));
            // The fallback is the display width as text, so a missing key on a 1080-pixel-wide
            // screen parses "1080" to 1080; being last, this is set only if every color above
            // parsed.
            GlobalState.getInstance().getThemeConfig().distinguishability = Integer.parseInt(
                    properties.getProperty("distinguishability",context.getResources().getDisplayMetrics().widthPixels + ""));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    // Closed in finally so the stream is released whether loading succeeds or
                    // throws.
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}

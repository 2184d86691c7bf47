/*
 * Holds one row's text, style and click listener for BottomMenuFragment, which reads only the text
 * and the listener when it builds rows. COMMON is the style's only value.
 */
package tech.fm.com.qingsong.UI.bottompopfragmentmenu;

/**
 * One row of a BottomMenuFragment: its text, style and click listener.
 */
public class MenuItem {
    public enum MenuItemStyle {
        COMMON
    }

    private String text;
    private MenuItemStyle style;
    /**
     * When null, BottomMenuFragment sets no handler on the row, so tapping it does nothing.
     */
    private MenuItemOnClickListener menuItemOnClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyle(MenuItemStyle style) {
        this.style = style;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }
}

package app.menu;

import androidx.annotation.DrawableRes;

/**
 * One entry of the menu grid; action is what the host receives when it is picked.
 */
public class HudItem {
    public final int action;
    public final String title;
    public final String description;
    @DrawableRes
    public final int icon;

    public HudItem(int action, String title, String description, @DrawableRes int icon) {
        this.action = action;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }
}

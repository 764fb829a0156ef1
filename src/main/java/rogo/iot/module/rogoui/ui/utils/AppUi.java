package rogo.iot.module.rogoui.ui.utils;

/**
 * Shared look of the app's cards. The shadow colours are "#AARRGGBB" strings for Color.parseColor,
 * given to setOutlineSpotShadowColor/setOutlineAmbientShadowColor (API 28+): a soft black for
 * sliders and group rows, a lighter one for list items and a darker one for raised buttons and
 * dark items.
 */
public final class AppUi {
    public static String hexShadowColor = "#40000000";
    public static String hexShadowColorLight = "#1F000000";
    public static String hexShadowColorDark = "#66000000";

    private AppUi() {
    }
}

package androidx.cardview;

public final class R {
  public static final class attr {
    public static final int cardBackgroundColor = 2130968727;

    public static final int cardCornerRadius = 2130968728;

    public static final int cardElevation = 2130968729;

    public static final int cardMaxElevation = 2130968731;

    public static final int cardPreventCornerOverlap = 2130968732;

    public static final int cardUseCompatPadding = 2130968733;

    public static final int cardViewStyle = 2130968734;

    public static final int contentPadding = 2130968894;

    public static final int contentPaddingBottom = 2130968895;

    public static final int contentPaddingLeft = 2130968897;

    public static final int contentPaddingRight = 2130968898;

    public static final int contentPaddingTop = 2130968900;
  }

  public static final class color {
    public static final int cardview_dark_background = 2131099691;

    public static final int cardview_light_background = 2131099692;

    public static final int cardview_shadow_end_color = 2131099693;

    public static final int cardview_shadow_start_color = 2131099694;
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131165268;

    public static final int cardview_default_elevation = 2131165269;

    public static final int cardview_default_radius = 2131165270;
  }

  public static final class style {
    public static final int Base_CardView = 2131886095;

    public static final int CardView = 2131886362;

    public static final int CardView_Dark = 2131886363;

    public static final int CardView_Light = 2131886364;
  }

  public static final class styleable {
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    public static final int[] CardView = {
      0x0101013f, 0x01010140, 
      2130968727, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968894, 
      2130968895, 2130968897, 2130968898, 2130968900
    };
  }

  private R() {}
}

package androidx.recyclerview;

public final class R {
  public static final class attr {
    public static final int fastScrollEnabled = 2130969042;

    public static final int fastScrollHorizontalThumbDrawable = 2130969043;

    public static final int fastScrollHorizontalTrackDrawable = 2130969044;

    public static final int fastScrollVerticalThumbDrawable = 2130969045;

    public static final int fastScrollVerticalTrackDrawable = 2130969046;

    public static final int layoutManager = 2130969213;

    public static final int recyclerViewStyle = 2130969517;

    public static final int reverseLayout = 2130969523;

    public static final int spanCount = 2130969584;

    public static final int stackFromEnd = 2130969660;
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 2131165330;

    public static final int fastscroll_margin = 2131165331;

    public static final int fastscroll_minimum_range = 2131165332;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165340;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165341;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165342;
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 2131296515;
  }

  public static final class styleable {
    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;

    public static final int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 
      2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969213, 2130969523, 
      2130969584, 2130969660
    };
  }

  private R() {}
}

package com.xw.repo.pulltorefresh;

public final class R {
    public static final class anim {
        public static final int anim_xw_ptr_refresh_loading = 2131034122;
    }

    public static final class color {
        public static final int refresh_text_color_gray = 2131492957;
    }

    public static final class id {
        public static final int foot_xw_ptr_arrow_img = 2131559034;
        public static final int foot_xw_ptr_hint_text = 2131559036;
        public static final int foot_xw_ptr_progress_bar = 2131559035;
        public static final int head_layout = 2131559037;
        public static final int head_xw_ptr_arrow_img = 2131559038;
        public static final int head_xw_ptr_hint_text = 2131559040;
        public static final int head_xw_ptr_progress_bar = 2131559039;
    }

    public static final class layout {
        public static final int layout_xw_ptr_load_foot = 2130968750;
        public static final int layout_xw_ptr_refresh_head = 2130968751;
    }

    public static final class mipmap {
        public static final int icon_xw_ptr_arrow = 2130903072;
        public static final int icon_xw_ptr_load_failed = 2130903073;
        public static final int icon_xw_ptr_load_succeeded = 2130903074;
        public static final int icon_xw_ptr_loading = 2130903075;
        public static final int icon_xw_ptr_refresh_failed = 2130903076;
        public static final int icon_xw_ptr_refresh_succeeded = 2130903077;
    }

    public static final class string {
        public static final int app_name = 2131099673;
        public static final int xw_ptr_load_failed = 2131099829;
        public static final int xw_ptr_load_succeeded = 2131099830;
        public static final int xw_ptr_loading = 2131099831;
        public static final int xw_ptr_pull_to_refresh = 2131099832;
        public static final int xw_ptr_pull_up_to_load = 2131099833;
        public static final int xw_ptr_refresh_failed = 2131099834;
        public static final int xw_ptr_refresh_succeeded = 2131099835;
        public static final int xw_ptr_refreshing = 2131099836;
        public static final int xw_ptr_release_to_load = 2131099837;
        public static final int xw_ptr_release_to_refresh = 2131099838;
    }
}

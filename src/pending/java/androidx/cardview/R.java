package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 2130968722;
        public static final int cardCornerRadius = 2130968723;
        public static final int cardElevation = 2130968724;
        public static final int cardMaxElevation = 2130968726;
        public static final int cardPreventCornerOverlap = 2130968727;
        public static final int cardUseCompatPadding = 2130968728;
        public static final int cardViewStyle = 2130968729;
        public static final int contentPadding = 2130968854;
        public static final int contentPaddingBottom = 2130968855;
        public static final int contentPaddingLeft = 2130968857;
        public static final int contentPaddingRight = 2130968858;
        public static final int contentPaddingTop = 2130968860;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099799;
        public static final int cardview_light_background = 2131099800;
        public static final int cardview_shadow_end_color = 2131099801;
        public static final int cardview_shadow_start_color = 2131099802;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165278;
        public static final int cardview_default_elevation = 2131165279;
        public static final int cardview_default_radius = 2131165280;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 2131886099;
        public static final int CardView = 2131886317;
        public static final int CardView_Dark = 2131886318;
        public static final int CardView_Light = 2131886319;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CardView = { 16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968854, 2130968855, 2130968857, 2130968858, 2130968860 };
        /**  The offset of the android:minHeight attribute.
 */
        public static final int CardView_android_minHeight = 1;
        /**  The offset of the android:minWidth attribute.
 */
        public static final int CardView_android_minWidth = 0;
        /**  The offset of the cardBackgroundColor attribute.
 */
        public static final int CardView_cardBackgroundColor = 2;
        /**  The offset of the cardCornerRadius attribute.
 */
        public static final int CardView_cardCornerRadius = 3;
        /**  The offset of the cardElevation attribute.
 */
        public static final int CardView_cardElevation = 4;
        /**  The offset of the cardMaxElevation attribute.
 */
        public static final int CardView_cardMaxElevation = 5;
        /**  The offset of the cardPreventCornerOverlap attribute.
 */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**  The offset of the cardUseCompatPadding attribute.
 */
        public static final int CardView_cardUseCompatPadding = 7;
        /**  The offset of the contentPadding attribute.
 */
        public static final int CardView_contentPadding = 8;
        /**  The offset of the contentPaddingBottom attribute.
 */
        public static final int CardView_contentPaddingBottom = 9;
        /**  The offset of the contentPaddingLeft attribute.
 */
        public static final int CardView_contentPaddingLeft = 10;
        /**  The offset of the contentPaddingRight attribute.
 */
        public static final int CardView_contentPaddingRight = 11;
        /**  The offset of the contentPaddingTop attribute.
 */
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {}
    }
}

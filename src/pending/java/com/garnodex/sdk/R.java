package com.garnodex.sdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int op_dialog_enter = 2130772007;
        public static final int op_dialog_exit = 2130772008;

        private anim() {
        }
    }

    public static final class attr {
        public static final int randomkeys = 2130969459;
        public static final int xml = 2130969916;

        private attr() {
        }
    }

    public static final class bool {
        public static final int is_right_to_left;

        static {
            is_right_to_left = 2131034114;
        }

        private bool() {
        }
    }

    public static final class color {
        public static final int op_almondColor = 2131099956;
        public static final int op_antiqueWhiteColor = 2131099957;
        public static final int op_babyBlueColor = 2131099958;
        public static final int op_bananaColor = 2131099959;
        public static final int op_beigeColor = 2131099960;
        public static final int op_black = 2131099961;
        public static final int op_black25PercentColor = 2131099962;
        public static final int op_black50PercentColor = 2131099963;
        public static final int op_black75PercentColor = 2131099964;
        public static final int op_black_100 = 2131099965;
        public static final int op_black_60 = 2131099966;
        public static final int op_blue = 2131099967;
        public static final int op_blueberryColor = 2131099968;
        public static final int op_brickRedColor = 2131099969;
        public static final int op_burntOrangeColor = 2131099970;
        public static final int op_burntSiennaColor = 2131099971;
        public static final int op_buttermilkColor = 2131099972;
        public static final int op_cactusGreenColor = 2131099973;
        public static final int op_cantaloupeColor = 2131099974;
        public static final int op_cardTableColor = 2131099975;
        public static final int op_carrotColor = 2131099976;
        public static final int op_category_divider_color = 2131099977;
        public static final int op_category_list_bg = 2131099978;
        public static final int op_category_name_gray = 2131099979;
        public static final int op_category_text_color = 2131099980;
        public static final int op_category_vertival_line = 2131099981;
        public static final int op_charcoalColor = 2131099982;
        public static final int op_chartreuseColor = 2131099983;
        public static final int op_chiliPowderColor = 2131099984;
        public static final int op_chocolateColor = 2131099985;
        public static final int op_cinnamonColor = 2131099986;
        public static final int op_coffeeColor = 2131099987;
        public static final int op_contents_text = 2131099988;
        public static final int op_coolGrayColor = 2131099989;
        public static final int op_coolPurpleColor = 2131099990;
        public static final int op_coralColor = 2131099991;
        public static final int op_cornflowerColor = 2131099992;
        public static final int op_creamColor = 2131099993;
        public static final int op_crimson = 2131099994;
        public static final int op_crimsonColor = 2131099995;
        public static final int op_dangerColor = 2131099996;
        public static final int op_dark_red = 2131099997;
        public static final int op_denimColor = 2131099998;
        public static final int op_dustColor = 2131099999;
        public static final int op_easterPinkColor = 2131100000;
        public static final int op_eggplantColor = 2131100001;
        public static final int op_eggshellColor = 2131100002;
        public static final int op_emeraldColor = 2131100003;
        public static final int op_encode_view = 2131100004;
        public static final int op_fadedBlueColor = 2131100005;
        public static final int op_flat_gray_dark = 2131100006;
        public static final int op_flat_navi_blue = 2131100007;
        public static final int op_flat_navi_blue_dark = 2131100008;
        public static final int op_flat_white_dark = 2131100009;
        public static final int op_font_gray = 2131100010;
        public static final int op_font_red = 2131100011;
        public static final int op_fuschiaColor = 2131100012;
        public static final int op_ghostWhiteColor = 2131100013;
        public static final int op_goldColor = 2131100014;
        public static final int op_goldenrodColor = 2131100015;
        public static final int op_grapeColor = 2131100016;
        public static final int op_grapefruitColor = 2131100017;
        public static final int op_grassColor = 2131100018;
        public static final int op_gray = 2131100019;
        public static final int op_help_button_view = 2131100020;
        public static final int op_help_view = 2131100021;
        public static final int op_hollyGreenColor = 2131100022;
        public static final int op_honeydewColor = 2131100023;
        public static final int op_icebergColor = 2131100024;
        public static final int op_indianRedColor = 2131100025;
        public static final int op_indigoColor = 2131100026;
        public static final int op_infoBlueColor = 2131100027;
        public static final int op_ivoryColor = 2131100028;
        public static final int op_lavenderColor = 2131100029;
        public static final int op_lightCreamColor = 2131100030;
        public static final int op_light_gray = 2131100031;
        public static final int op_lightblack = 2131100032;
        public static final int op_limeColor = 2131100033;
        public static final int op_limit_buy_border_bg = 2131100034;
        public static final int op_limit_buy_green = 2131100035;
        public static final int op_limit_buy_text_bg = 2131100036;
        public static final int op_limit_buy_title_bg = 2131100037;
        public static final int op_limit_buy_title_border_bg = 2131100038;
        public static final int op_linenColor = 2131100039;
        public static final int op_mandarinColor = 2131100040;
        public static final int op_maroonColor = 2131100041;
        public static final int op_midnightBlueColor = 2131100042;
        public static final int op_moneyGreenColor = 2131100043;
        public static final int op_mudColor = 2131100044;
        public static final int op_mustardColor = 2131100045;
        public static final int op_oldLaceColor = 2131100046;
        public static final int op_oliveColor = 2131100047;
        public static final int op_oliveDrabColor = 2131100048;
        public static final int op_orange_line = 2131100049;
        public static final int op_orchidColor = 2131100050;
        public static final int op_paleGreenColor = 2131100051;
        public static final int op_palePurpleColor = 2131100052;
        public static final int op_paleRoseColor = 2131100053;
        public static final int op_pastelBlueColor = 2131100054;
        public static final int op_pastelGreenColor = 2131100055;
        public static final int op_pastelOrangeColor = 2131100056;
        public static final int op_pastelPurpleColor = 2131100057;
        public static final int op_peachColor = 2131100058;
        public static final int op_periwinkleColor = 2131100059;
        public static final int op_pinkColor = 2131100060;
        public static final int op_pinkLipstickColor = 2131100061;
        public static final int op_plumColor = 2131100062;
        public static final int op_possible_result_points = 2131100063;
        public static final int op_product_even_row = 2131100064;
        public static final int op_product_odd_row = 2131100065;
        public static final int op_product_options_active = 2131100066;
        public static final int op_product_options_passive = 2131100067;
        public static final int op_raspberryColor = 2131100068;
        public static final int op_red = 2131100069;
        public static final int op_result_image_border = 2131100070;
        public static final int op_result_minor_text = 2131100071;
        public static final int op_result_points = 2131100072;
        public static final int op_result_text = 2131100073;
        public static final int op_result_view = 2131100074;
        public static final int op_robinEggColor = 2131100075;
        public static final int op_salmonColor = 2131100076;
        public static final int op_sandColor = 2131100077;
        public static final int op_sbc_header_text = 2131100078;
        public static final int op_sbc_header_view = 2131100079;
        public static final int op_sbc_layout_view = 2131100080;
        public static final int op_sbc_list_item = 2131100081;
        public static final int op_sbc_page_number_text = 2131100082;
        public static final int op_sbc_snippet_text = 2131100083;
        public static final int op_seafoamColor = 2131100084;
        public static final int op_seashellColor = 2131100085;
        public static final int op_share_text = 2131100086;
        public static final int op_share_view = 2131100087;
        public static final int op_siennaColor = 2131100088;
        public static final int op_skyBlueColor = 2131100089;
        public static final int op_snowColor = 2131100090;
        public static final int op_status_text = 2131100091;
        public static final int op_status_view = 2131100092;
        public static final int op_steelBlueColor = 2131100093;
        public static final int op_strawberryColor = 2131100094;
        public static final int op_successColor = 2131100095;
        public static final int op_tealColor = 2131100096;
        public static final int op_title_bar_bg = 2131100097;
        public static final int op_title_bar_split = 2131100098;
        public static final int op_title_code_color = 2131100099;
        public static final int op_tomatoColor = 2131100100;
        public static final int op_transparent = 2131100101;
        public static final int op_turquoiseColor = 2131100102;
        public static final int op_viewfinder_frame = 2131100103;
        public static final int op_viewfinder_laser = 2131100104;
        public static final int op_viewfinder_mask = 2131100105;
        public static final int op_violetColor = 2131100106;
        public static final int op_warmGrayColor = 2131100107;
        public static final int op_warningColor = 2131100108;
        public static final int op_watermelonColor = 2131100109;
        public static final int op_waveColor = 2131100110;
        public static final int op_wheatColor = 2131100111;
        public static final int op_white = 2131100112;
        public static final int op_yellowGreenColor = 2131100113;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165270;
        public static final int activity_vertical_margin = 2131165271;
        public static final int key_height = 2131165383;
        public static final int keyboard_height = 2131165384;
        public static final int op_card_info_font_size = 2131165640;
        public static final int op_card_info_height = 2131165641;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int op_ae = 2131230940;
        public static final int op_ae_gray = 2131230941;
        public static final int op_btn_keyboard_key = 2131230942;
        public static final int op_btn_keyboard_opkey = 2131230943;
        public static final int op_cardicon = 2131230944;
        public static final int op_check = 2131230945;
        public static final int op_config_camera = 2131230946;
        public static final int op_cvv = 2131230947;
        public static final int op_icon_back = 2131230948;
        public static final int op_icon_back_n = 2131230949;
        public static final int op_icon_back_p = 2131230950;
        public static final int op_icon_camera_solid = 2131230951;
        public static final int op_jcb = 2131230952;
        public static final int op_jcb_gray = 2131230953;
        public static final int op_key_normal_color = 2131230954;
        public static final int op_key_selected_color = 2131230955;
        public static final int op_keyboard_bg_color = 2131230956;
        public static final int op_lock = 2131230957;
        public static final int op_maestro = 2131230958;
        public static final int op_maestro_gray = 2131230959;
        public static final int op_mastercard = 2131230960;
        public static final int op_mastercard_gray = 2131230961;
        public static final int op_normal_key_bg = 2131230962;
        public static final int op_normal_key_hl_bg = 2131230963;
        public static final int op_opkey_selected_color = 2131230964;
        public static final int op_pay_tip_clock = 2131230965;
        public static final int op_radiusbutton = 2131230966;
        public static final int op_radiusbuttonred = 2131230967;
        public static final int op_right_arrow = 2131230968;
        public static final int op_sacn_icon = 2131230969;
        public static final int op_sym_keyboard_delete = 2131230970;
        public static final int op_sym_keyboard_done = 2131230971;
        public static final int op_transparent = 2131230972;
        public static final int op_visa = 2131230973;
        public static final int op_visa_gray = 2131230974;
        public static final int op_xzpay = 2131230975;

        private drawable() {
        }
    }

    public static final class id {
        public static final int actionBarLeftButton = 2131296322;
        public static final int actionBar_placeholder = 2131296323;
        public static final int actionBar_title = 2131296324;
        public static final int bottomLine = 2131296414;
        public static final int cardTypeImage1 = 2131296526;
        public static final int cardTypeImage2 = 2131296527;
        public static final int cardTypeImage3 = 2131296528;
        public static final int cardTypeImage4 = 2131296529;
        public static final int cardTypeImage5 = 2131296530;
        public static final int card_detail = 2131296531;
        public static final int card_name = 2131296532;
        public static final int card_name_line = 2131296533;
        public static final int card_name_tip = 2131296534;
        public static final int card_no = 2131296535;
        public static final int card_no_line = 2131296536;
        public static final int card_no_tip = 2131296537;
        public static final int cvv_line = 2131296613;
        public static final int cvv_tip = 2131296614;
        public static final int imageView = 2131296798;
        public static final int imageView2 = 2131296799;
        public static final int imageView3 = 2131296800;
        public static final int imageView4 = 2131296801;
        public static final int imageView5 = 2131296802;
        public static final int itemImg = 2131296828;
        public static final int itemTitle = 2131296829;
        public static final int linearLayout = 2131297136;
        public static final int linearLayout2 = 2131297137;
        public static final int loadingTextView = 2131297305;
        public static final int methodsListView = 2131297346;
        public static final int month_year_line = 2131297361;
        public static final int padding_text_view = 2131297446;
        public static final int payButtonLayoutView = 2131297455;
        public static final int payMethodPromptTitle = 2131297456;
        public static final int payNowRelativeLayout = 2131297457;
        public static final int payNowTextView = 2131297458;
        public static final int payTipLayout = 2131297459;
        public static final int progressBar = 2131297493;
        public static final int scanRelativeLayout = 2131297661;
        public static final int scanTipTextView = 2131297662;
        public static final int secure_code = 2131297700;
        public static final int secure_payment_tip = 2131297701;
        public static final int spinner_month = 2131297751;
        public static final int spinner_year = 2131297752;
        public static final int titleBarLayoutView = 2131297858;
        public static final int topLine = 2131297879;
        public static final int webPay = 2131298428;
        public static final int year_month_tip = 2131298470;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_methods = 2131492960;
        public static final int activity_methods_item = 2131492961;
        public static final int activity_payinfo = 2131492965;
        public static final int activity_payweb = 2131492966;
        public static final int mykeyboardview = 2131493199;
        public static final int op_spinner_item = 2131493207;

        private layout() {
        }
    }

    public static final class string {
        public static final int CANCEL = 2131820544;
        public static final int CardNumberHint = 2131820545;
        public static final int Loading = 2131820547;
        public static final int NEXT = 2131820548;
        public static final int NO = 2131820549;
        public static final int PAYNOW = 2131820551;
        public static final int PayCreditCard = 2131820552;
        public static final int PayMethods = 2131820553;
        public static final int PayWeb = 2131820554;
        public static final int Payment = 2131820555;
        public static final int SecureCodeHint = 2131820556;
        public static final int Wait = 2131820558;
        public static final int YES = 2131820559;
        public static final int app_name = 2131820665;
        public static final int cancel_payment_alert = 2131820700;
        public static final int card_detail = 2131820701;
        public static final int card_month_empty = 2131820702;
        public static final int card_name_empty = 2131820703;
        public static final int card_number_empty = 2131820704;
        public static final int card_number_incorrect = 2131820705;
        public static final int card_security_code_empty = 2131820706;
        public static final int card_security_code_incorrect = 2131820707;
        public static final int card_year_empty = 2131820708;
        public static final int card_year_month_incorrect = 2131820709;
        public static final int month = 2131821002;
        public static final int name_on_card = 2131821045;
        public static final int payMethodsPrompt = 2131821071;
        public static final int scan_your_card = 2131821195;
        public static final int secure_payment_tip = 2131821213;
        public static final int year = 2131821728;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimationFade = 2131886092;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] keyboard = new int[]{2130969459, 2130969916};
        public static final int keyboard_randomkeys = 0;
        public static final int keyboard_xml = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int op_amountinputkeyboard = 2132017155;
        public static final int op_priceinputkeyboard = 2132017156;

        private xml() {
        }
    }
}

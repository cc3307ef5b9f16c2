package cn.solrivel.binguo;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int left_in_activity = 2130837610;
        public static int left_out_activity = 2130837611;
        public static int right_in_activity = 2130837639;
        public static int right_out_activity = 2130837640;
        public static int window_bottom_in = 2130837676;
        public static int window_bottom_out = 2130837677;
        public static int window_ios_in = 2130837678;
        public static int window_ios_out = 2130837679;
        public static int window_left_in = 2130837680;
        public static int window_left_out = 2130837681;
        public static int window_right_in = 2130837682;
        public static int window_right_out = 2130837683;
        public static int window_scale_in = 2130837684;
        public static int window_scale_out = 2130837685;
        public static int window_top_in = 2130837686;
        public static int window_top_out = 2130837687;
    }

    public static final class attr {
        private attr() {
        }

        public static int bar_leftDrawable = 2130903694;
        public static int bar_leftDrawablePadding = 2130903695;
        public static int bar_leftDrawableSize = 2130903696;
        public static int bar_leftDrawableTint = 2130903697;
        public static int bar_leftText = 2130903698;
        public static int bar_leftTextColor = 2130903699;
        public static int bar_leftTextHint = 2130903700;
        public static int bar_leftTextSize = 2130903701;
        public static int bar_lineDrawable = 2130903702;
        public static int bar_lineMargin = 2130903703;
        public static int bar_lineSize = 2130903704;
        public static int bar_lineVisible = 2130903705;
        public static int bar_rightDrawable = 2130903706;
        public static int bar_rightDrawablePadding = 2130903707;
        public static int bar_rightDrawableSize = 2130903708;
        public static int bar_rightDrawableTint = 2130903709;
        public static int bar_rightText = 2130903710;
        public static int bar_rightTextColor = 2130903711;
        public static int bar_rightTextHint = 2130903712;
        public static int bar_rightTextSize = 2130903713;
        public static int duration = 2130904022;
        public static int fillDrawable = 2130904087;
        public static int grade = 2130904142;
        public static int gradeCount = 2130904143;
        public static int gradeHeight = 2130904144;
        public static int gradeSpace = 2130904145;
        public static int gradeStep = 2130904146;
        public static int gradeWidth = 2130904147;
        public static int halfDrawable = 2130904149;
        public static int inputRegex = 2130904197;
        public static int normalDrawable = 2130904540;
        public static int regexType = 2130904642;
        public static int shadowColor = 2130904695;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131034300;
        public static int black2B = 2131034301;
        public static int black30 = 2131034302;
        public static int black40 = 2131034303;
        public static int black5 = 2131034304;
        public static int black60 = 2131034305;
        public static int black80 = 2131034306;
        public static int blue1a = 2131034307;
        public static int blue89AED8 = 2131034308;
        public static int button_bg_color = 2131034315;
        public static int common_button_pressed_color = 2131034328;
        public static int gary33E5 = 2131034380;
        public static int gary47 = 2131034381;
        public static int gary4DE5 = 2131034382;
        public static int gary4d = 2131034383;
        public static int gary59 = 2131034384;
        public static int gary80 = 2131034385;
        public static int garyA6 = 2131034386;
        public static int gray28 = 2131034387;
        public static int gray4e = 2131034388;
        public static int gray70 = 2131034389;
        public static int gray78 = 2131034390;
        public static int grayB5 = 2131034391;
        public static int grayBA = 2131034392;
        public static int grayD9 = 2131034393;
        public static int grayF6 = 2131034394;
        public static int main_defeat_text_color = 2131034837;
        public static int main_text_color = 2131034838;
        public static int main_theme_color = 2131034839;
        public static int main_transparency_70_text_color = 2131034840;
        public static int memberEEce9B = 2131035005;
        public static int pay_dialog_theme_color = 2131035064;
        public static int pinkfe8c = 2131035104;
        public static int pinkff85 = 2131035105;
        public static int pinkffb8 = 2131035106;
        public static int purple26 = 2131035116;
        public static int purpleB2 = 2131035117;
        public static int purpleDD = 2131035118;
        public static int red = 2131035119;
        public static int red82 = 2131035120;
        public static int redFF7F08 = 2131035121;
        public static int redFF9D00 = 2131035122;
        public static int red_e2 = 2131035123;
        public static int redf676 = 2131035124;
        public static int redff3d = 2131035125;
        public static int tag_selector_on = 2131035139;
        public static int transparent = 2131035142;
        public static int white = 2131035249;
        public static int whiteE3 = 2131035250;
        public static int whiteF5 = 2131035251;
        public static int yellowE8 = 2131035252;
        public static int yellowFFC28C = 2131035253;
        public static int yellowcb = 2131035254;
        public static int yellowffa6 = 2131035255;
        public static int yellowfff7 = 2131035256;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int button_circle_size = 2131099951;
        public static int dp_1 = 2131100015;
        public static int dp_10 = 2131100016;
        public static int dp_100 = 2131100017;
        public static int dp_12 = 2131100018;
        public static int dp_120 = 2131100019;
        public static int dp_14 = 2131100020;
        public static int dp_15 = 2131100021;
        public static int dp_150 = 2131100022;
        public static int dp_180 = 2131100023;
        public static int dp_2 = 2131100024;
        public static int dp_20 = 2131100025;
        public static int dp_200 = 2131100026;
        public static int dp_24 = 2131100027;
        public static int dp_260 = 2131100028;
        public static int dp_3 = 2131100029;
        public static int dp_30 = 2131100030;
        public static int dp_5 = 2131100033;
        public static int dp_50 = 2131100034;
        public static int dp_56 = 2131100035;
        public static int dp_60 = 2131100036;
        public static int dp_80 = 2131100037;
        public static int sp_10 = 2131100693;
        public static int sp_12 = 2131100694;
        public static int sp_13 = 2131100695;
        public static int sp_14 = 2131100696;
        public static int sp_15 = 2131100697;
        public static int sp_16 = 2131100698;
        public static int sp_17 = 2131100699;
        public static int sp_18 = 2131100700;
        public static int sp_20 = 2131100701;
        public static int sp_22 = 2131100702;
        public static int sp_24 = 2131100703;
        public static int sp_8 = 2131100704;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int add_ic = 2131165421;
        public static int alipay_ic = 2131165422;
        public static int arrow_left_blue_ic = 2131165423;
        public static int arrows_right_ic = 2131165424;
        public static int button_bg = 2131165452;
        public static int button_blue_bg = 2131165453;
        public static int button_blue_radius20_bg = 2131165454;
        public static int button_ccc_bg = 2131165455;
        public static int button_confirm_bg = 2131165456;
        public static int button_equity_bg = 2131165457;
        public static int button_line_bg = 2131165458;
        public static int button_line_golden_bg = 2131165459;
        public static int button_paid_1_bg = 2131165460;
        public static int button_paid_2_bg = 2131165461;
        public static int button_pay_bg = 2131165462;
        public static int button_purple_bg = 2131165463;
        public static int button_red_bg = 2131165464;
        public static int button_vip_bg = 2131165465;
        public static int check_bg = 2131165466;
        public static int close_ic = 2131165467;
        public static int collection_bg = 2131165468;
        public static int collection_off_ic = 2131165469;
        public static int collection_on_ic = 2131165470;
        public static int copy_ic = 2131165471;
        public static int customer_service_icon = 2131165472;
        public static int down_ic = 2131165478;
        public static int episodes_on_bg = 2131165479;
        public static int equity_left_ic = 2131165480;
        public static int equity_right_ic = 2131165481;
        public static int evaluate_white_ic = 2131165482;
        public static int finish_ic = 2131165483;
        public static int home_community_selector = 2131165484;
        public static int home_film_off_ic = 2131165485;
        public static int home_film_on_ic = 2131165486;
        public static int home_first_broadcast_selector = 2131165487;
        public static int home_history_off_ic = 2131165488;
        public static int home_history_on_ic = 2131165489;
        public static int home_history_selector = 2131165490;
        public static int home_home_off_ic = 2131165491;
        public static int home_home_on_ic = 2131165492;
        public static int home_home_selector = 2131165493;
        public static int home_min_on_ic = 2131165494;
        public static int home_mine_off_ic = 2131165495;
        public static int home_mine_selector = 2131165496;
        public static int home_search_bg = 2131165497;
        public static int ic_launcher_background = 2131165502;
        public static int ic_launcher_foreground = 2131165503;
        public static int ic_list_empty = 2131165504;
        public static int icon_check = 2131165513;
        public static int icon_check_false = 2131165514;
        public static int icon_error_white = 2131165515;
        public static int icon_ic = 2131165516;
        public static int icon_pay_check = 2131165517;
        public static int image_error_ic = 2131165518;
        public static int image_loading_ic = 2131165519;
        public static int info_ic = 2131165520;
        public static int left_on_ic = 2131165522;
        public static int like_off_ic = 2131165523;
        public static int like_on_ic = 2131165524;
        public static int member_icon = 2131165546;
        public static int mute_ic = 2131165584;
        public static int oder_ic = 2131165598;
        public static int paly_binguo_ic = 2131165599;
        public static int pay_check_bg = 2131165601;
        public static int pay_protocol_bg = 2131165602;
        public static int play_ic = 2131165684;
        public static int play_icon = 2131165685;
        public static int play_volume_ic = 2131165686;
        public static int rating_star_fill_ic = 2131165687;
        public static int rating_star_half_ic = 2131165688;
        public static int rating_star_off_ic = 2131165689;
        public static int reboot_ic = 2131165690;
        public static int right_ic = 2131165691;
        public static int right_on_ic = 2131165692;
        public static int search_back_ic = 2131165693;
        public static int search_ic = 2131165694;
        public static int selector_vip_dialog_agree = 2131165695;
        public static int setting_icon = 2131165696;
        public static int shape_unlock_dialog_bg = 2131165698;
        public static int shape_unlock_dialog_btn = 2131165699;
        public static int shape_vip_dialog_item_desc_bg = 2131165700;
        public static int share_ic = 2131165701;
        public static int status_empty_ic = 2131165702;
        public static int status_error_ic = 2131165703;
        public static int status_network_ic = 2131165704;
        public static int tab_item_selected_bg = 2131165705;
        public static int tab_item_unselected_bg = 2131165706;
        public static int tag_item_selected_bg = 2131165707;
        public static int time_ic = 2131165709;
        public static int time_white_ic = 2131165710;
        public static int tips_error_ic = 2131165711;
        public static int tips_finish_ic = 2131165712;
        public static int transparent_selector = 2131165715;
        public static int tv_red_bg = 2131165969;
        public static int view_coupon_bg = 2131166003;
        public static int view_episodes_bg = 2131166004;
        public static int view_equity_bg = 2131166005;
        public static int view_favorable_bg = 2131166006;
        public static int view_gary = 2131166007;
        public static int view_green_bg = 2131166008;
        public static int view_open_bg = 2131166009;
        public static int view_pay_off_bg = 2131166010;
        public static int view_pay_on_bg = 2131166011;
        public static int view_recommend_bg = 2131166012;
        public static int view_save_bg = 2131166013;
        public static int view_sign_save_bg = 2131166014;
        public static int view_sku_bottom_bg = 2131166015;
        public static int view_sku_bottom_off_bg = 2131166016;
        public static int view_sku_bottom_on_bg = 2131166017;
        public static int view_sku_off_bg = 2131166018;
        public static int view_sku_on_bg = 2131166019;
        public static int view_sku_tips__off_bg = 2131166020;
        public static int view_sku_tips__on_bg = 2131166021;
        public static int view_sku_white_bg = 2131166022;
        public static int view_tag_off_bg = 2131166023;
        public static int view_tag_on_bg = 2131166024;
        public static int view_to_day_bg = 2131166025;
        public static int view_watching_bg = 2131166026;
        public static int view_white_bg = 2131166027;
        public static int voice_ic = 2131166028;
        public static int wechat_pay_ic = 2131166029;
    }

    public static final class id {
        private id() {
        }

        public static int bannerImage = 2131231076;
        public static int banner_container = 2131231077;
        public static int banner_data_key = 2131231078;
        public static int banner_pos_key = 2131231079;
        public static int bn_banner = 2131231086;
        public static int btn_commit = 2131231098;
        public static int btn_exit = 2131231099;
        public static int btn_native_creative = 2131231100;
        public static int btn_open_vip = 2131231101;
        public static int btn_pay = 2131231102;
        public static int btn_pay_vip = 2131231103;
        public static int btn_receive = 2131231104;
        public static int btn_unlock_by_ad = 2131231105;
        public static int btn_unlock_by_money = 2131231106;
        public static int btn_unlock_by_vip = 2131231107;
        public static int btn_use = 2131231108;
        public static int btn_watch_ad = 2131231109;
        public static int btn_watching_ad = 2131231110;
        public static int cb_alipay = 2131231121;
        public static int cb_pay_protocol = 2131231123;
        public static int cb_wechat_pay = 2131231124;
        public static int chinese = 2131231136;
        public static int count = 2131231160;
        public static int dl_crash_drawer = 2131231190;
        public static int english = 2131231213;
        public static int et_drama_name = 2131231216;
        public static int fl_container = 2131231237;
        public static int fl_container1 = 2131231238;
        public static int half = 2131231257;
        public static int hl_browser_hint = 2131231261;
        public static int img_native_dislike = 2131231284;
        public static int iv_back = 2131231302;
        public static int iv_chasing_dramas_icon = 2131231303;
        public static int iv_close = 2131231304;
        public static int iv_collection_icon = 2131231305;
        public static int iv_cover_image = 2131231306;
        public static int iv_crash_info = 2131231307;
        public static int iv_crash_restart = 2131231308;
        public static int iv_crash_share = 2131231309;
        public static int iv_drama_cover = 2131231312;
        public static int iv_empty = 2131231313;
        public static int iv_home_navigation_icon = 2131231314;
        public static int iv_native_ad_logo = 2131231315;
        public static int iv_native_icon = 2131231316;
        public static int iv_native_image = 2131231317;
        public static int iv_search = 2131231321;
        public static int iv_status_icon = 2131231322;
        public static int iv_status_retry = 2131231323;
        public static int iv_status_text = 2131231324;
        public static int iv_tips_icon = 2131231326;
        public static int iv_unlock_close = 2131231327;
        public static int iv_user_head = 2131231328;
        public static int iv_vip_close = 2131231330;
        public static int iv_vip_icon = 2131231331;
        public static int ll_ad_drama = 2131231352;
        public static int ll_alipay = 2131231353;
        public static int ll_alipay_bg = 2131231354;
        public static int ll_auto_pay_protocol = 2131231355;
        public static int ll_chasing_dramas = 2131231356;
        public static int ll_close = 2131231357;
        public static int ll_collection = 2131231358;
        public static int ll_container = 2131231359;
        public static int ll_container_top = 2131231360;
        public static int ll_copy_right = 2131231361;
        public static int ll_crash_bar = 2131231362;
        public static int ll_crash_info = 2131231363;
        public static int ll_episodes_bg = 2131231365;
        public static int ll_home_top = 2131231366;
        public static int ll_link_customer_service = 2131231367;
        public static int ll_mine_info = 2131231368;
        public static int ll_my_oder = 2131231369;
        public static int ll_norm_view = 2131231370;
        public static int ll_open_name = 2131231371;
        public static int ll_pay = 2131231372;
        public static int ll_pay_sku_bg = 2131231373;
        public static int ll_refinish = 2131231374;
        public static int ll_setting = 2131231375;
        public static int ll_share = 2131231376;
        public static int ll_sign_view = 2131231377;
        public static int ll_sku_bottom_view = 2131231378;
        public static int ll_sku_top = 2131231379;
        public static int ll_tag_view = 2131231380;
        public static int ll_time = 2131231381;
        public static int ll_top_tag = 2131231382;
        public static int ll_ui_container = 2131231383;
        public static int ll_user_id = 2131231384;
        public static int ll_user_info = 2131231385;
        public static int ll_wechat_pay = 2131231386;
        public static int message = 2131231425;
        public static int mobile = 2131231430;
        public static int name = 2131231463;
        public static int nonnull = 2131231478;
        public static int number = 2131231484;
        public static int one = 2131231490;
        public static int pb_browser_progress = 2131231518;
        public static int pb_update_progress = 2131231519;
        public static int rb_vip_agree = 2131231552;
        public static int rl_search_view = 2131231568;
        public static int rv_equity_list = 2131231575;
        public static int rv_equity_name = 2131231576;
        public static int rv_history_work = 2131231578;
        public static int rv_home_navigation = 2131231579;
        public static int rv_home_tab = 2131231580;
        public static int rv_old_price = 2131231581;
        public static int rv_open_list = 2131231582;
        public static int rv_recommend_list = 2131231583;
        public static int rv_select_list = 2131231584;
        public static int rv_sku_equity_list = 2131231585;
        public static int rv_sku_list = 2131231586;
        public static int rv_tab = 2131231587;
        public static int rv_tab_episodes_list = 2131231588;
        public static int rv_vip_equity = 2131231589;
        public static int rv_vip_goods = 2131231590;
        public static int rv_work_list = 2131231591;
        public static int sb_about_us = 2131231595;
        public static int sb_individuation_switch = 2131231596;
        public static int sb_privacy_agreement = 2131231597;
        public static int sb_qsn_switch = 2131231598;
        public static int sb_service_agreement = 2131231599;
        public static int sb_setting_account_cancellation = 2131231600;
        public static int sb_setting_cache = 2131231601;
        public static int sb_setting_update = 2131231602;
        public static int sf_refresh = 2131231625;
        public static int simpleRatingBar = 2131231632;
        public static int sl_browser_refresh = 2131231636;
        public static int source = 2131231645;
        public static int splash_container = 2131231650;
        public static int tab_text = 2131231684;
        public static int time = 2131231722;
        public static int tv_auto_play_protocol = 2131232315;
        public static int tv_builder_info = 2131232316;
        public static int tv_chasing_dramas = 2131232318;
        public static int tv_confirm = 2131232319;
        public static int tv_context = 2131232321;
        public static int tv_crash_info = 2131232322;
        public static int tv_crash_message = 2131232323;
        public static int tv_crash_title = 2131232324;
        public static int tv_desc = 2131232326;
        public static int tv_drama_desc = 2131232327;
        public static int tv_drama_title = 2131232328;
        public static int tv_drama_type = 2131232329;
        public static int tv_exit = 2131232332;
        public static int tv_home_navigation_title = 2131232336;
        public static int tv_hot_ic = 2131232337;
        public static int tv_hour = 2131232338;
        public static int tv_item_vip_desc = 2131232340;
        public static int tv_item_vip_money = 2131232341;
        public static int tv_item_vip_name = 2131232342;
        public static int tv_message_message = 2131232345;
        public static int tv_minute = 2131232346;
        public static int tv_name = 2131232350;
        public static int tv_native_ad_desc = 2131232351;
        public static int tv_native_ad_title = 2131232352;
        public static int tv_play_protocol = 2131232355;
        public static int tv_protocol = 2131232357;
        public static int tv_save = 2131232358;
        public static int tv_search = 2131232359;
        public static int tv_second = 2131232360;
        public static int tv_selection = 2131232362;
        public static int tv_selection_number = 2131232363;
        public static int tv_sku_desc = 2131232365;
        public static int tv_sku_price = 2131232366;
        public static int tv_sku_title = 2131232367;
        public static int tv_source_desc_layout = 2131232368;
        public static int tv_symbol = 2131232369;
        public static int tv_tab_design_title = 2131232370;
        public static int tv_tab_sliding_title = 2131232371;
        public static int tv_tag = 2131232372;
        public static int tv_tag1 = 2131232373;
        public static int tv_tag2 = 2131232374;
        public static int tv_tag_name = 2131232375;
        public static int tv_text = 2131232376;
        public static int tv_tile = 2131232377;
        public static int tv_tips_message = 2131232378;
        public static int tv_title = 2131232379;
        public static int tv_title_1 = 2131232380;
        public static int tv_title_2 = 2131232381;
        public static int tv_title_3 = 2131232382;
        public static int tv_title_4 = 2131232383;
        public static int tv_title_5 = 2131232384;
        public static int tv_title_6 = 2131232385;
        public static int tv_title_7 = 2131232386;
        public static int tv_title_8 = 2131232387;
        public static int tv_title_9 = 2131232388;
        public static int tv_top_tag = 2131232389;
        public static int tv_total = 2131232390;
        public static int tv_type = 2131232391;
        public static int tv_ui_cancel = 2131232392;
        public static int tv_ui_confirm = 2131232393;
        public static int tv_ui_title = 2131232394;
        public static int tv_unlock = 2131232395;
        public static int tv_update_close = 2131232396;
        public static int tv_update_details = 2131232397;
        public static int tv_update_name = 2131232398;
        public static int tv_update_update = 2131232399;
        public static int tv_user_coding = 2131232400;
        public static int tv_user_nickname = 2131232401;
        public static int tv_version = 2131232402;
        public static int tv_version_copy = 2131232403;
        public static int tv_vip_agree_info = 2131232404;
        public static int tv_vip_btn_pay = 2131232405;
        public static int tv_vip_expired = 2131232406;
        public static int tv_vip_type = 2131232407;
        public static int tv_wait_message = 2131232408;
        public static int v_tab_design_line = 2131232432;
        public static int v_tab_sliding_line = 2131232433;
        public static int view = 2131232439;
        public static int vp_home_pager = 2131232455;
        public static int wv_browser_view = 2131232468;
    }

    public static final class integer {
        private integer() {
        }

        public static int activity_anim_duration = 2131296273;
        public static int sms_code_length = 2131296339;
        public static int window_anim_duration = 2131296342;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_about = 2131427429;
        public static int activity_ad_video = 2131427430;
        public static int activity_browser = 2131427431;
        public static int activity_drama_detail = 2131427432;
        public static int activity_guide_page = 2131427433;
        public static int activity_main = 2131427434;
        public static int activity_search = 2131427435;
        public static int activity_setting = 2131427436;
        public static int activity_sku = 2131427438;
        public static int become_member_dialog = 2131427444;
        public static int confirm_paymentl_dialog = 2131427446;
        public static int crash_activity = 2131427447;
        public static int dialog_unlock = 2131427464;
        public static int dialog_vip = 2131427465;
        public static int empty_view = 2131427466;
        public static int episodes_item = 2131427467;
        public static int equity_dialog = 2131427468;
        public static int fragment_chasing_dramas = 2131427469;
        public static int fragment_drama = 2131427470;
        public static int fragment_home = 2131427471;
        public static int fragment_hot_play = 2131427472;
        public static int fragment_mine = 2131427473;
        public static int fragment_new_drama = 2131427474;
        public static int fragment_premiere_drama = 2131427475;
        public static int fragment_recommend = 2131427476;
        public static int home_navigation_item = 2131427477;
        public static int item_banner = 2131427478;
        public static int item_episodes = 2131427479;
        public static int item_equity = 2131427480;
        public static int item_equity_dialog = 2131427481;
        public static int item_equity_sku = 2131427482;
        public static int item_open_sku = 2131427483;
        public static int item_recommend_drama = 2131427484;
        public static int item_recommend_work = 2131427485;
        public static int item_sku = 2131427486;
        public static int item_sku_dialog = 2131427487;
        public static int item_vip_good = 2131427488;
        public static int item_work = 2131427489;
        public static int message_dialog = 2131427509;
        public static int native_ad = 2131427542;
        public static int paid_1_dialog = 2131427558;
        public static int paid_2_dialog = 2131427559;
        public static int pay_button = 2131427560;
        public static int pay_protocol_dialog = 2131427561;
        public static int payl_dialog = 2131427562;
        public static int prompt_dialog = 2131427588;
        public static int select_dialog = 2131427590;
        public static int tab_custom_layout = 2131427598;
        public static int tab_item_design = 2131427599;
        public static int tab_item_sliding = 2131427600;
        public static int tag_item = 2131427601;
        public static int tips_dialog = 2131427602;
        public static int top_line_item2 = 2131427603;
        public static int ui_dialog = 2131427786;
        public static int update_dialog = 2131427789;
        public static int vip_equity = 2131427790;
        public static int wait_dialog = 2131427791;
        public static int watching_ad2_dialog = 2131427792;
        public static int watching_ad_dialog = 2131427793;
        public static int widget_status_layout = 2131427797;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bg_ic_launcher = 2131755008;
        public static int bingguo_logo = 2131755009;
        public static int equity_sku = 2131755010;
        public static int ic_launcher = 2131755011;
        public static int ic_launcher_round = 2131755012;
        public static int ic_lock_ad = 2131755013;
        public static int ic_lock_arrow = 2131755014;
        public static int ic_lock_close = 2131755015;
        public static int ic_lock_money = 2131755016;
        public static int ic_lock_vip = 2131755017;
        public static int ic_vip_agree_no = 2131755018;
        public static int ic_vip_agree_yes = 2131755019;
        public static int icon_img_c = 2131755020;
        public static int logo_qimiao = 2131755021;
        public static int paid_2_bg = 2131755022;
        public static int paid_bg = 2131755023;
        public static int pay_sku_bg = 2131755024;
        public static int placeholder = 2131755025;
        public static int setting_bg = 2131755026;
        public static int share_ic = 2131755027;
        public static int sku_bg = 2131755028;
        public static int tudou_logo = 2131755029;
        public static int update_app_top_bg = 2131755030;
        public static int vip_bg = 2131755031;
        public static int vip_off_ic = 2131755032;
        public static int vip_top_bg = 2131755033;
        public static int vip_top_transparent_bg = 2131755034;
    }

    public static final class raw {
        private raw() {
        }

        public static int loading = 2131886080;
        public static int progress = 2131886082;
        public static int welcome = 2131886083;
    }

    public static final class string {
        private string() {
        }

        public static int ChasingDramas = 2131493024;
        public static int about_copyright = 2131493052;
        public static int about_title = 2131493053;
        public static int ali_pay = 2131493054;
        public static int alpha = 2131493055;
        public static int app_name = 2131493057;
        public static int auth_failed = 2131493059;
        public static int auth_success = 2131493060;
        public static int back = 2131493062;
        public static int common_agree = 2131493080;
        public static int common_cancel = 2131493081;
        public static int common_complete = 2131493082;
        public static int common_confirm = 2131493083;
        public static int common_crash_hint = 2131493084;
        public static int common_incomplete = 2131493085;
        public static int common_loading = 2131493086;
        public static int common_web_call_phone_allow = 2131493087;
        public static int common_web_call_phone_reject = 2131493088;
        public static int common_web_call_phone_title = 2131493089;
        public static int common_web_ssl_error_allow = 2131493090;
        public static int common_web_ssl_error_reject = 2131493091;
        public static int common_web_ssl_error_title = 2131493092;
        public static int finish_recommend = 2131493099;
        public static int hello_blank_fragment = 2131493100;
        public static int home_nav_community = 2131493102;
        public static int home_nav_home = 2131493103;
        public static int home_nav_me = 2131493104;
        public static int home_nav_member = 2131493105;
        public static int hot_search = 2131493106;
        public static int http_data_explain_error = 2131493108;
        public static int http_network_error = 2131493109;
        public static int http_request_cancel = 2131493110;
        public static int http_response_error = 2131493111;
        public static int http_server_error = 2131493112;
        public static int http_server_out_time = 2131493113;
        public static int http_token_error = 2131493114;
        public static int http_unknown_error = 2131493115;
        public static int link_customer_service = 2131493130;
        public static int my_order = 2131493232;
        public static int my_tv_series = 2131493233;
        public static int no_data = 2131493234;
        public static int pay_dialog_title = 2131493240;
        public static int pay_mode = 2131493241;
        public static int personal_settings = 2131493242;
        public static int privacy_agreement = 2131493307;
        public static int prompt_title = 2131493308;
        public static int recommend_search = 2131493309;
        public static int scaleX = 2131493313;
        public static int search_hint = 2131493314;
        public static int service_agreement = 2131493319;
        public static int setting = 2131493320;
        public static int setting_about_us = 2131493321;
        public static int setting_account_cancellation = 2131493322;
        public static int setting_cache = 2131493323;
        public static int setting_exit_login = 2131493324;
        public static int setting_personalized_recommendations = 2131493325;
        public static int setting_update = 2131493326;
        public static int share = 2131493327;
        public static int sku_title = 2131493330;
        public static int status_layout_error_network = 2131493349;
        public static int status_layout_error_request = 2131493350;
        public static int status_layout_no_data = 2131493351;
        public static int status_layout_retry = 2131493352;
        public static int translationY = 2131493353;
        public static int txt_empty_no_data = 2131493574;
        public static int update_content = 2131493588;
        public static int update_no = 2131493589;
        public static int update_no_update = 2131493590;
        public static int update_notification_channel_id = 2131493591;
        public static int update_notification_channel_name = 2131493592;
        public static int update_status_failed = 2131493593;
        public static int update_status_running = 2131493594;
        public static int update_status_start = 2131493595;
        public static int update_status_successful = 2131493596;
        public static int update_title = 2131493597;
        public static int update_yes = 2131493598;
        public static int wechat_pay = 2131493599;
        public static int youngsters_mode = 2131493600;
    }

    public static final class style {
        private style() {
        }

        public static int BaseDialogTheme = 2131559196;
        public static int BottomAnimStyle = 2131559197;
        public static int IOSAnimStyle = 2131559212;
        public static int LeftAnimStyle = 2131559213;
        public static int RightAnimStyle = 2131559256;
        public static int ScaleAnimStyle = 2131559275;
        public static int TopAnimStyle = 2131559685;
        public static int empty_img = 2131560072;
        public static int media_BottomDialog = 2131560073;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int ListMenuView_duration = 0;
        public static int ListMenuView_shadowColor = 1;
        public static int RegexEditText_inputRegex = 0;
        public static int RegexEditText_regexType = 1;
        public static int SettingBar_bar_leftDrawable = 0;
        public static int SettingBar_bar_leftDrawablePadding = 1;
        public static int SettingBar_bar_leftDrawableSize = 2;
        public static int SettingBar_bar_leftDrawableTint = 3;
        public static int SettingBar_bar_leftText = 4;
        public static int SettingBar_bar_leftTextColor = 5;
        public static int SettingBar_bar_leftTextHint = 6;
        public static int SettingBar_bar_leftTextSize = 7;
        public static int SettingBar_bar_lineDrawable = 8;
        public static int SettingBar_bar_lineMargin = 9;
        public static int SettingBar_bar_lineSize = 10;
        public static int SettingBar_bar_lineVisible = 11;
        public static int SettingBar_bar_rightDrawable = 12;
        public static int SettingBar_bar_rightDrawablePadding = 13;
        public static int SettingBar_bar_rightDrawableSize = 14;
        public static int SettingBar_bar_rightDrawableTint = 15;
        public static int SettingBar_bar_rightText = 16;
        public static int SettingBar_bar_rightTextColor = 17;
        public static int SettingBar_bar_rightTextHint = 18;
        public static int SettingBar_bar_rightTextSize = 19;
        public static int SimpleRatingBar_fillDrawable = 0;
        public static int SimpleRatingBar_grade = 1;
        public static int SimpleRatingBar_gradeCount = 2;
        public static int SimpleRatingBar_gradeHeight = 3;
        public static int SimpleRatingBar_gradeSpace = 4;
        public static int SimpleRatingBar_gradeStep = 5;
        public static int SimpleRatingBar_gradeWidth = 6;
        public static int SimpleRatingBar_halfDrawable = 7;
        public static int SimpleRatingBar_normalDrawable = 8;
        public static int SwitchButton_android_checked = 1;
        public static int SwitchButton_android_enabled = 0;
        public static int SwitchButton_kswAnimationDuration = 2;
        public static int SwitchButton_kswBackColor = 3;
        public static int SwitchButton_kswBackDrawable = 4;
        public static int SwitchButton_kswBackRadius = 5;
        public static int SwitchButton_kswFadeBack = 6;
        public static int SwitchButton_kswTextAdjust = 7;
        public static int SwitchButton_kswTextExtra = 8;
        public static int SwitchButton_kswTextOff = 9;
        public static int SwitchButton_kswTextOn = 10;
        public static int SwitchButton_kswTextThumbInset = 11;
        public static int SwitchButton_kswThumbColor = 12;
        public static int SwitchButton_kswThumbDrawable = 13;
        public static int SwitchButton_kswThumbHeight = 14;
        public static int SwitchButton_kswThumbMargin = 15;
        public static int SwitchButton_kswThumbMarginBottom = 16;
        public static int SwitchButton_kswThumbMarginLeft = 17;
        public static int SwitchButton_kswThumbMarginRight = 18;
        public static int SwitchButton_kswThumbMarginTop = 19;
        public static int SwitchButton_kswThumbRadius = 20;
        public static int SwitchButton_kswThumbRangeRatio = 21;
        public static int SwitchButton_kswThumbWidth = 22;
        public static int SwitchButton_kswTintColor = 23;
        public static int[] ListMenuView = {2130904022, 2130904695};
        public static int[] RegexEditText = {2130904197, 2130904642};
        public static int[] SettingBar = {2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713};
        public static int[] SimpleRatingBar = {2130904087, 2130904142, 2130904143, 2130904144, 2130904145, 2130904146, 2130904147, 2130904149, 2130904540};
        public static int[] SwitchButton = {16842766, 16843014, 2130904236, 2130904237, 2130904238, 2130904239, 2130904240, 2130904241, 2130904242, 2130904243, 2130904244, 2130904245, 2130904246, 2130904247, 2130904248, 2130904249, 2130904250, 2130904251, 2130904252, 2130904253, 2130904254, 2130904255, 2130904256, 2130904257};
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int file_paths = 2132017154;
    }
}

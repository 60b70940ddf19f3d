package com.telmevo.app;

/**
 * Each constant is the integer ID of one drawable in the compiled resource table. These are static
 * final ints, so Java inlines them into every class that reads them. Changing a value here without
 * recompiling its callers leaves them holding the old number. The 213 fields cover every entry
 * index from 0x0000 to 0x00d4 exactly once, with no gap and no duplicate. An ID that doesn't match
 * the packaged table loads a different image or throws Resources.NotFoundException when it is
 * resolved.
 */
public final class R$drawable {
    /**
     * Android resource IDs have the layout 0xPPTTEEEE: package byte, type byte, then a 16-bit
     * entry index. For 0x7f020000, the package is 0x7f, the type is 0x02 and the entry is 0. Every
     * field here shares the 0x7f02 prefix, so only the low 16 bits tell them apart.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
    public static final int abc_btn_borderless_material=0x7f020001;
    public static final int abc_btn_check_material=0x7f020002;
    public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
    public static final int abc_btn_default_mtrl_shape=0x7f020005;
    public static final int abc_btn_radio_material=0x7f020006;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
    public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
    /**
     * For example, 0x7f02000a has entry index 0x000a, which is 10. It is the eleventh drawable,
     * one past abc_btn_rating_star_off_mtrl_alpha at 0x7f020009.
     */
    public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
    public static final int abc_cab_background_internal_bg=0x7f02000d;
    public static final int abc_cab_background_top_material=0x7f02000e;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
    public static final int abc_dialog_material_background_dark=0x7f020010;
    public static final int abc_dialog_material_background_light=0x7f020011;
    public static final int abc_edit_text_material=0x7f020012;
    public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
    public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
    public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
    public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
    public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
    public static final int abc_item_background_holo_dark=0x7f02001f;
    public static final int abc_item_background_holo_light=0x7f020020;
    public static final int abc_list_divider_mtrl_alpha=0x7f020021;
    public static final int abc_list_focused_holo=0x7f020022;
    public static final int abc_list_longpressed_holo=0x7f020023;
    public static final int abc_list_pressed_holo_dark=0x7f020024;
    public static final int abc_list_pressed_holo_light=0x7f020025;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
    public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
    public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
    public static final int abc_list_selector_disabled_holo_light=0x7f020029;
    public static final int abc_list_selector_holo_dark=0x7f02002a;
    public static final int abc_list_selector_holo_light=0x7f02002b;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
    public static final int abc_popup_background_mtrl_mult=0x7f02002d;
    public static final int abc_ratingbar_full_material=0x7f02002e;
    public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
    public static final int abc_spinner_textfield_background_material=0x7f020030;
    public static final int abc_switch_thumb_material=0x7f020031;
    public static final int abc_switch_track_mtrl_alpha=0x7f020032;
    public static final int abc_tab_indicator_material=0x7f020033;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
    public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
    public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
    public static final int abc_textfield_search_material=0x7f02003a;
    /**
     * From here to yp_tudou_encrypt_input_box, names stay in ascending alphabetical order as the
     * IDs rise by one. Adding a name in the middle of that range shifts every ID after it, and so
     * does every inlined copy elsewhere.
     */
    public static final int bg_play=0x7f02003b;
    public static final int bg_tudou_encrypt_dialog=0x7f02003c;
    public static final int bt_bg_popupmenu=0x7f02003d;
    public static final int btn_background_nomal=0x7f02003e;
    public static final int btn_background_pressed=0x7f02003f;
    public static final int btn_bg=0x7f020040;
    public static final int checkbox_off=0x7f020041;
    public static final int checkbox_on=0x7f020042;
    public static final int detail_play_btn_full_screen=0x7f020043;
    public static final int drawable_btn=0x7f020044;
    public static final int drawable_loading=0x7f020045;
    public static final int drawable_open_action_bg=0x7f020046;
    public static final int drawable_text_input=0x7f020047;
    public static final int droppy_list_item_normal=0x7f020048;
    public static final int droppy_list_item_pressed=0x7f020049;
    public static final int droppy_list_item_selector=0x7f02004a;
    public static final int droppy_separator_background=0x7f02004b;
    public static final int icon_back=0x7f02004c;
    public static final int icon_badge_new=0x7f02004d;
    public static final int icon_camera=0x7f02004e;
    public static final int icon_channel=0x7f02004f;
    public static final int icon_channel_pressed=0x7f020050;
    public static final int icon_comment=0x7f020051;
    public static final int icon_comment_white=0x7f020052;
    public static final int icon_course=0x7f020053;
    public static final int icon_course_pressed=0x7f020054;
    public static final int icon_default_cover=0x7f020055;
    public static final int icon_discovery=0x7f020056;
    public static final int icon_discovery_pressed=0x7f020057;
    public static final int icon_dock=0x7f020058;
    public static final int icon_download=0x7f020059;
    public static final int icon_edit=0x7f02005a;
    public static final int icon_filter_all=0x7f02005b;
    public static final int icon_filter_recommended=0x7f02005c;
    public static final int icon_full_screen=0x7f02005d;
    public static final int icon_game=0x7f02005e;
    public static final int icon_group=0x7f02005f;
    public static final int icon_hot_channel=0x7f020060;
    public static final int icon_hot_post=0x7f020061;
    public static final int icon_like=0x7f020062;
    public static final int icon_like_red=0x7f020063;
    public static final int icon_like_white=0x7f020064;
    public static final int icon_list=0x7f020065;
    public static final int icon_listen=0x7f020066;
    public static final int icon_lock_screen=0x7f020067;
    public static final int icon_me=0x7f020068;
    public static final int icon_me_pressed=0x7f020069;
    public static final int icon_next=0x7f02006a;
    public static final int icon_next_item=0x7f02006b;
    public static final int icon_overflow=0x7f02006c;
    public static final int icon_pause=0x7f02006d;
    public static final int icon_person=0x7f02006e;
    public static final int icon_play=0x7f02006f;
    public static final int icon_play_video=0x7f020070;
    public static final int icon_plus=0x7f020071;
    public static final int icon_previous=0x7f020072;
    public static final int icon_qq=0x7f020073;
    public static final int icon_qq_space=0x7f020074;
    public static final int icon_remove=0x7f020075;
    public static final int icon_repeat=0x7f020076;
    public static final int icon_return_from_full_screen=0x7f020077;
    public static final int icon_send_now=0x7f020078;
    public static final int icon_send_now_dark=0x7f020079;
    public static final int icon_setting=0x7f02007a;
    public static final int icon_share=0x7f02007b;
    public static final int icon_shuffle=0x7f02007c;
    public static final int icon_single_repeat=0x7f02007d;
    public static final int icon_storage=0x7f02007e;
    public static final int icon_time=0x7f02007f;
    public static final int icon_today=0x7f020080;
    public static final int icon_video=0x7f020081;
    public static final int icon_wechat=0x7f020082;
    public static final int icon_wechat_friends=0x7f020083;
    public static final int icon_weibo=0x7f020084;
    public static final int indicator_corner_bg=0x7f020085;
    public static final int input_nomal=0x7f020086;
    public static final int input_pressed=0x7f020087;
    /**
     * The twelve numbered frames hold consecutive IDs, 0x7f020088 to 0x7f020093. loading_01 plus
     * 11 equals loading_12 only while no entry sits between them.
     */
    public static final int loading_01=0x7f020088;
    public static final int loading_02=0x7f020089;
    public static final int loading_03=0x7f02008a;
    public static final int loading_04=0x7f02008b;
    public static final int loading_05=0x7f02008c;
    public static final int loading_06=0x7f02008d;
    public static final int loading_07=0x7f02008e;
    public static final int loading_08=0x7f02008f;
    public static final int loading_09=0x7f020090;
    public static final int loading_10=0x7f020091;
    public static final int loading_11=0x7f020092;
    public static final int loading_12=0x7f020093;
    /**
     * These four frames also run consecutively, 0x7f020094 to 0x7f020097, right after loading_12.
     * The two runs are separate name sets even though their ID ranges touch.
     */
    public static final int loading_frame1=0x7f020094;
    public static final int loading_frame2=0x7f020095;
    public static final int loading_frame3=0x7f020096;
    public static final int loading_frame4=0x7f020097;
    public static final int logo=0x7f020098;
    public static final int play_btn_pause_big=0x7f020099;
    public static final int play_btn_pause_big_detail=0x7f02009a;
    public static final int play_btn_pause_big_detail_down=0x7f02009b;
    public static final int play_btn_play_big=0x7f02009c;
    public static final int play_btn_play_big_detail=0x7f02009d;
    public static final int play_btn_play_big_detail_down=0x7f02009e;
    public static final int play_btn_shrink=0x7f02009f;
    public static final int play_over_next_episode=0x7f0200a0;
    public static final int play_over_replay=0x7f0200a1;
    public static final int player_canvas=0x7f0200a2;
    public static final int plugin_ad_gofull=0x7f0200a3;
    public static final int plugin_ad_gofull_tudou=0x7f0200a4;
    public static final int plugin_ad_gofull_youku=0x7f0200a5;
    public static final int plugin_ad_gosmall=0x7f0200a6;
    public static final int plugin_ad_gosmall_tudou=0x7f0200a7;
    public static final int plugin_ad_gosmall_youku=0x7f0200a8;
    public static final int plugin_ad_more_youku=0x7f0200a9;
    public static final int push=0x7f0200aa;
    public static final int tb_munion_icon=0x7f0200ab;
    public static final int tb_munion_item_selector=0x7f0200ac;
    public static final int tip_bg=0x7f0200ad;
    public static final int tudou_details_big_play_icon=0x7f0200ae;
    public static final int umeng_common_gradient_green=0x7f0200af;
    public static final int umeng_common_gradient_orange=0x7f0200b0;
    public static final int umeng_common_gradient_red=0x7f0200b1;
    public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200b2;
    public static final int umeng_update_btn_check_off_holo_light=0x7f0200b3;
    public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200b4;
    public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200b5;
    public static final int umeng_update_btn_check_on_holo_light=0x7f0200b6;
    public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200b7;
    public static final int umeng_update_button_cancel_bg_focused=0x7f0200b8;
    public static final int umeng_update_button_cancel_bg_normal=0x7f0200b9;
    public static final int umeng_update_button_cancel_bg_selector=0x7f0200ba;
    public static final int umeng_update_button_cancel_bg_tap=0x7f0200bb;
    public static final int umeng_update_button_check_selector=0x7f0200bc;
    public static final int umeng_update_button_close_bg_selector=0x7f0200bd;
    public static final int umeng_update_button_ok_bg_focused=0x7f0200be;
    public static final int umeng_update_button_ok_bg_normal=0x7f0200bf;
    public static final int umeng_update_button_ok_bg_selector=0x7f0200c0;
    public static final int umeng_update_button_ok_bg_tap=0x7f0200c1;
    public static final int umeng_update_close_bg_normal=0x7f0200c2;
    public static final int umeng_update_close_bg_tap=0x7f0200c3;
    public static final int umeng_update_dialog_bg=0x7f0200c4;
    public static final int umeng_update_title_bg=0x7f0200c5;
    public static final int umeng_update_wifi_disable=0x7f0200c6;
    public static final int volumn_bg=0x7f0200c7;
    public static final int volumn_front=0x7f0200c8;
    public static final int volumn_primary=0x7f0200c9;
    public static final int yp_detail_icon_schedule_ball=0x7f0200ca;
    public static final int yp_progress_holo_light=0x7f0200cb;
    public static final int yp_progressbarstyle=0x7f0200cc;
    public static final int yp_progressthumbstyle=0x7f0200cd;
    /**
     * This is the highest ID in the sorted block, 0x7f0200ce, which is entry 206.
     */
    public static final int yp_tudou_encrypt_input_box=0x7f0200ce;
    /**
     * The last six fields break the sorted order. These three take 0x7f0200d2 to 0x7f0200d4 but
     * are declared before the three below, which take 0x7f0200cf to 0x7f0200d1. Nothing may rely
     * on declaration order matching ID order. A check such as "is this ID at or below
     * yp_tudou_encrypt_input_box" does not cover these six.
     */
    public static final int notification_template_icon_bg=0x7f0200d2;
    public static final int tab_indicator_normal=0x7f0200d3;
    public static final int tab_indicator_pressed_color=0x7f0200d4;
    /**
     * These three take 0x7f0200cf, 0x7f0200d0 and 0x7f0200d1, filling the indices between
     * yp_tudou_encrypt_input_box and notification_template_icon_bg. Without them the ID range
     * would have a three-entry hole. Reordering these lines in the source changes no value,
     * because each ID is written out literally.
     */
    public static final int default_menu_item_background=0x7f0200cf;
    public static final int default_menu_separator_background=0x7f0200d0;
    public static final int default_popup_background=0x7f0200d1;
}

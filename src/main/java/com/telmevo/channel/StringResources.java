/*
 * Groups named int constants, the abc_ set under a support-library heading and a few others, so
 * other code can refer to them by name.
 */
package com.telmevo.channel;

public final class StringResources {
    // abcs at support library
    public static final int abc_action_bar_home_description = 2131558416;
    public static final int abc_action_bar_home_description_format = 2131558417;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558418;
    public static final int abc_action_bar_up_description = 2131558419;
    public static final int abc_action_menu_overflow_description = 2131558420;
    public static final int abc_action_mode_done = 2131558421;
    public static final int abc_activity_chooser_view_see_all = 2131558422;
    public static final int abc_activitychooserview_choose_application = 2131558423;
    public static final int abc_search_hint = 2131558424;
    public static final int abc_searchview_description_clear = 2131558425;
    public static final int abc_searchview_description_query = 2131558426;
    public static final int abc_searchview_description_search = 2131558427;
    public static final int abc_searchview_description_submit = 2131558428;
    public static final int abc_searchview_description_voice = 2131558429;
    public static final int abc_shareactionprovider_share_with = 2131558430;
    public static final int abc_shareactionprovider_share_with_application = 2131558431;
    public static final int abc_toolbar_collapse_description = 2131558432;

    /**
     * age, birth, fetus and month are blank finals assigned in the static block, so they are not
     * compile-time constants and other classes read them at run time.
     */
    public static final int age;
    public static final int app_name = 2131558465;
    public static final int birth;
    public static final int fetus;
    public static final int month;

    static {
        age = 2131558453;
        birth = 2131558466;
        fetus = 2131558529;
        month = 2131558550;
    }
}

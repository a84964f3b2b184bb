package com.telteza;

public final class R {
    public static final class array {
        public static final int camer_item=0x7f050000;
        public static final int dial_item=0x7f050001;
        public static final int smssdk_country_group_a=0x7f050002;
        public static final int smssdk_country_group_b=0x7f050003;
        public static final int smssdk_country_group_c=0x7f050004;
        public static final int smssdk_country_group_d=0x7f050005;
        public static final int smssdk_country_group_e=0x7f050006;
        public static final int smssdk_country_group_f=0x7f050007;
        public static final int smssdk_country_group_g=0x7f050008;
        public static final int smssdk_country_group_h=0x7f050009;
        public static final int smssdk_country_group_i=0x7f05000a;
        public static final int smssdk_country_group_j=0x7f05000b;
        public static final int smssdk_country_group_k=0x7f05000c;
        public static final int smssdk_country_group_l=0x7f05000d;
        public static final int smssdk_country_group_m=0x7f05000e;
        public static final int smssdk_country_group_n=0x7f05000f;
        public static final int smssdk_country_group_o=0x7f050010;
        public static final int smssdk_country_group_p=0x7f050011;
        public static final int smssdk_country_group_q=0x7f050012;
        public static final int smssdk_country_group_r=0x7f050013;
        public static final int smssdk_country_group_s=0x7f050014;
        public static final int smssdk_country_group_t=0x7f050015;
        public static final int smssdk_country_group_u=0x7f050016;
        public static final int smssdk_country_group_v=0x7f050017;
        public static final int smssdk_country_group_w=0x7f050018;
        public static final int smssdk_country_group_x=0x7f050019;
        public static final int smssdk_country_group_y=0x7f05001a;
        public static final int smssdk_country_group_z=0x7f05001b;
    }
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int push_up_in=0x7f040001;
        public static final int push_up_out=0x7f040002;
        public static final int shake=0x7f040003;
        public static final int window_back=0x7f040004;
        public static final int window_out=0x7f040005;
        public static final int zoomin=0x7f040006;
        public static final int zoomout=0x7f040007;
    }
    public static final class attr {
        public static final int color_checked=0x7f01000e;
        public static final int color_tick=0x7f01000d;
        public static final int color_unchecked=0x7f01000f;
        public static final int color_unchecked_stroke=0x7f010010;
        public static final int duration=0x7f01000b;
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsTextAllCaps=0x7f01000a;
        public static final int pstsUnderlineColor=0x7f010001;
        public static final int pstsUnderlineHeight=0x7f010004;
        public static final int stroke_width=0x7f01000c;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int black_=0x7f060001;
        public static final int blue=0x7f060002;
        public static final int blue_=0x7f060003;
        public static final int contact_abc=0x7f060004;
        public static final int contacts_bg1=0x7f060005;
        public static final int contacts_bg2=0x7f060006;
        public static final int contacts_bg3=0x7f060007;
        public static final int contacts_bg4=0x7f060008;
        public static final int contacts_bg5=0x7f060009;
        public static final int gold=0x7f06000a;
        public static final int gold_=0x7f06000b;
        public static final int gray=0x7f06000c;
        public static final int gray_=0x7f06000d;
        public static final int gray_del=0x7f06000e;
        public static final int icon_shape=0x7f06000f;
        public static final int layout_gray_bg=0x7f060010;
        public static final int line_bg=0x7f060011;
        public static final int line_color1=0x7f060012;
        public static final int line_color2=0x7f060013;
        public static final int main_app_color=0x7f060014;
        public static final int main_bg=0x7f060015;
        public static final int mm_btn_text=0x7f060023;
        public static final int mm_style_one_btn_text=0x7f060024;
        public static final int mm_style_two_btn_text=0x7f060025;
        public static final int oriange=0x7f060016;
        public static final int oriange_=0x7f060017;
        public static final int red=0x7f060018;
        public static final int red2=0x7f060019;
        public static final int red_1=0x7f06001a;
        public static final int text_color1=0x7f06001b;
        public static final int text_color2=0x7f06001c;
        public static final int text_default=0x7f06001d;
        public static final int text_red_click=0x7f06001e;
        public static final int trans=0x7f06001f;
        public static final int transparent=0x7f060020;
        public static final int transparent_=0x7f060021;
        public static final int white=0x7f060022;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int textsize10=0x7f070002;
        public static final int textsize12=0x7f070003;
        public static final int textsize13=0x7f070004;
        public static final int textsize14=0x7f070005;
        public static final int textsize15=0x7f070006;
        public static final int textsize16=0x7f070007;
        public static final int textsize17=0x7f070008;
        public static final int textsize18=0x7f070009;
        public static final int textsize19=0x7f07000a;
        public static final int textsize20=0x7f07000b;
        public static final int textsize22=0x7f07000c;
        public static final int textsize25=0x7f07000d;
        public static final int textsize35=0x7f07000e;
        public static final int title_height=0x7f07000f;
    }
    public static final class drawable {
        public static final int about_us=0x7f020000;
        public static final int about_us_all=0x7f020001;
        public static final int about_us_msg=0x7f020002;
        public static final int alert_dialog_bule_bg=0x7f020003;
        public static final int alert_dialog_white=0x7f020004;
        public static final int arrow_left_gray=0x7f020005;
        public static final int arrow_left_white=0x7f020006;
        public static final int arrow_right=0x7f020007;
        public static final int avatar_default=0x7f020008;
        public static final int ba_dialog_sel=0x7f020009;
        public static final int back_bt=0x7f02000a;
        public static final int back_btn=0x7f02000b;
        public static final int bg_search=0x7f02000c;
        public static final int bottom_bg_1=0x7f02000d;
        public static final int bottom_bg_2=0x7f02000e;
        public static final int bottom_bg_3=0x7f02000f;
        public static final int bottom_bg_4=0x7f020010;
        public static final int bottom_bg_5=0x7f020011;
        public static final int bottom_default_1=0x7f020012;
        public static final int bottom_default_2=0x7f020013;
        public static final int bottom_default_3=0x7f020014;
        public static final int bottom_default_4=0x7f020015;
        public static final int bottom_over_1=0x7f020016;
        public static final int bottom_over_2=0x7f020017;
        public static final int bottom_over_3=0x7f020018;
        public static final int bottom_over_4=0x7f020019;
        public static final int bottom_over_up=0x7f02001a;
        public static final int bottom_text=0x7f02001b;
        public static final int brocast=0x7f02001c;
        public static final int bt_back_img=0x7f02001d;
        public static final int bt_key_more_p=0x7f02001e;
        public static final int call_ic=0x7f02001f;
        public static final int call_phone=0x7f020020;
        public static final int call_status_incoming=0x7f020021;
        public static final int call_status_missed=0x7f020022;
        public static final int call_status_outgoing=0x7f020023;
        public static final int calling_bg=0x7f020024;
        public static final int charge_entry_account=0x7f020025;
        public static final int charge_entry_card=0x7f020026;
        public static final int charge_entry_pwd=0x7f020027;
        public static final int charge_wechat=0x7f020028;
        public static final int clear_history=0x7f020029;
        public static final int collext=0x7f02002a;
        public static final int collexted=0x7f02002b;
        public static final int color_cursor=0x7f02002c;
        public static final int contact_ic=0x7f02002d;
        public static final int contact_icon=0x7f02002e;
        public static final int ddqiang=0x7f02002f;
        public static final int del_history=0x7f020030;
        public static final int dialer_call=0x7f020031;
        public static final int edit_shape_input=0x7f020032;
        public static final int exit=0x7f020033;
        public static final int fire=0x7f020034;
        public static final int friends=0x7f020035;
        public static final int get_money1=0x7f020036;
        public static final int get_money2=0x7f020037;
        public static final int get_money3=0x7f020038;
        public static final int get_money4=0x7f020039;
        public static final int get_money5=0x7f02003a;
        public static final int get_money6=0x7f02003b;
        public static final int goods_item_bg=0x7f02003c;
        public static final int goodshop=0x7f02003d;
        public static final int goodshop_sel=0x7f02003e;
        public static final int hangup=0x7f02003f;
        public static final int help_center=0x7f020040;
        public static final int history_info=0x7f020041;
        public static final int home_hotline=0x7f020042;
        public static final int home_query=0x7f020043;
        public static final int home_recharge=0x7f020044;
        public static final int home_record=0x7f020045;
        public static final int home_setting=0x7f020046;
        public static final int host_phone=0x7f020047;
        public static final int ic_delete=0x7f020048;
        public static final int ic_dialog_alert=0x7f020049;
        public static final int ic_new=0x7f02004a;
        public static final int ic_tab_fond_p=0x7f02004b;
        public static final int icon_btn_guide_bg=0x7f02004c;
        public static final int icon_error=0x7f02004d;
        public static final int icon_shape=0x7f02004e;
        public static final int icon_shape1=0x7f02004f;
        public static final int icon_shape2=0x7f020050;
        public static final int icon_shape3=0x7f020051;
        public static final int icon_shape4=0x7f020052;
        public static final int icon_shape5=0x7f020053;
        public static final int ios7_btn=0x7f020054;
        public static final int ios7_switch_off=0x7f020055;
        public static final int ios7_switch_on=0x7f020056;
        public static final int j_1=0x7f020057;
        public static final int j_1_1=0x7f020058;
        public static final int j_2=0x7f020059;
        public static final int j_2_1=0x7f02005a;
        public static final int layout_sel_line_bg=0x7f02005b;
        public static final int layout_sel_line_bg1=0x7f02005c;
        public static final int layout_sel_line_bg2=0x7f02005d;
        public static final int layout_sel_line_bg3=0x7f02005e;
        public static final int layout_sel_line_bg4=0x7f02005f;
        public static final int layout_sel_round=0x7f020060;
        public static final int layout_selector=0x7f020061;
        public static final int layout_shape=0x7f020062;
        public static final int login_pass=0x7f020063;
        public static final int login_phone=0x7f020064;
        public static final int logo=0x7f020065;
        public static final int logout_account=0x7f020066;
        public static final int make_phone_free=0x7f020067;
        public static final int messages=0x7f020068;
        public static final int money_page1=0x7f020069;
        public static final int money_page2=0x7f02006a;
        public static final int money_page3=0x7f02006b;
        public static final int money_page4=0x7f02006c;
        public static final int money_page5=0x7f02006d;
        public static final int money_page6=0x7f02006e;
        public static final int money_page7=0x7f02006f;
        public static final int money_page8=0x7f020070;
        public static final int my_collect=0x7f020071;
        public static final int my_coupon=0x7f020072;
        public static final int my_goods_list=0x7f020073;
        public static final int my_history_list=0x7f020074;
        public static final int my_list=0x7f020075;
        public static final int my_sale_quan=0x7f020076;
        public static final int my_ziying=0x7f020077;
        public static final int myanimation_list=0x7f020078;
        public static final int net_error=0x7f020079;
        public static final int nine_free=0x7f02007a;
        public static final int number_bg1=0x7f02007b;
        public static final int number_bg10=0x7f02007c;
        public static final int number_bg11=0x7f02007d;
        public static final int number_bg12=0x7f02007e;
        public static final int number_bg2=0x7f02007f;
        public static final int number_bg3=0x7f020080;
        public static final int number_bg4=0x7f020081;
        public static final int number_bg5=0x7f020082;
        public static final int number_bg6=0x7f020083;
        public static final int number_bg7=0x7f020084;
        public static final int number_bg8=0x7f020085;
        public static final int number_bg9=0x7f020086;
        public static final int number_bt1=0x7f020087;
        public static final int number_bt10=0x7f020088;
        public static final int number_bt11=0x7f020089;
        public static final int number_bt12=0x7f02008a;
        public static final int number_bt2=0x7f02008b;
        public static final int number_bt3=0x7f02008c;
        public static final int number_bt4=0x7f02008d;
        public static final int number_bt5=0x7f02008e;
        public static final int number_bt6=0x7f02008f;
        public static final int number_bt7=0x7f020090;
        public static final int number_bt8=0x7f020091;
        public static final int number_bt9=0x7f020092;
        public static final int numpad_eight=0x7f020093;
        public static final int numpad_five=0x7f020094;
        public static final int numpad_four=0x7f020095;
        public static final int numpad_nine=0x7f020096;
        public static final int numpad_one=0x7f020097;
        public static final int numpad_seven=0x7f020098;
        public static final int numpad_sharp=0x7f020099;
        public static final int numpad_six=0x7f02009a;
        public static final int numpad_star=0x7f02009b;
        public static final int numpad_three=0x7f02009c;
        public static final int numpad_two=0x7f02009d;
        public static final int numpad_zero=0x7f02009e;
        public static final int page_point=0x7f02009f;
        public static final int page_point_normal=0x7f0200a0;
        public static final int page_point_selected=0x7f0200a1;
        public static final int pddlogo=0x7f0200a2;
        public static final int pop_bottom=0x7f0200a3;
        public static final int pop_center=0x7f0200a4;
        public static final int pop_top=0x7f0200a5;
        public static final int power_of_tb=0x7f0200a6;
        public static final int pptj_icon1=0x7f0200a7;
        public static final int pptj_icon2=0x7f0200a8;
        public static final int pptj_icon3=0x7f0200a9;
        public static final int pptj_icon4=0x7f0200aa;
        public static final int pptj_icon5=0x7f0200ab;
        public static final int pptj_image1=0x7f0200ac;
        public static final int pptj_image2=0x7f0200ad;
        public static final int pptj_image3=0x7f0200ae;
        public static final int pptj_image4=0x7f0200af;
        public static final int pptj_image5=0x7f0200b0;
        public static final int pptj_title=0x7f0200b1;
        public static final int pptj_xiugai=0x7f0200b2;
        public static final int pptj_zhibo01=0x7f0200b3;
        public static final int progress_bar_states=0x7f0200b4;
        public static final int question_post=0x7f0200b5;
        public static final int radio_gray=0x7f0200b6;
        public static final int radio_nor_bg=0x7f0200b7;
        public static final int radio_pre_bg=0x7f0200b8;
        public static final int radio_red=0x7f0200b9;
        public static final int recomm_bg=0x7f0200ba;
        public static final int recommend_fri=0x7f0200bb;
        public static final int replace_pwd=0x7f0200bc;
        public static final int reset_code=0x7f0200bd;
        public static final int search_all_page=0x7f0200be;
        public static final int search_bg=0x7f0200bf;
        public static final int setting_arrow_right=0x7f0200c0;
        public static final int setting_arrow_right1=0x7f0200c1;
        public static final int setting_biao2=0x7f0200c2;
        public static final int setting_biao2_1=0x7f0200c3;
        public static final int setting_biao2_2=0x7f0200c4;
        public static final int shape_setting_update=0x7f0200c5;
        public static final int shape_webview_text=0x7f0200c6;
        public static final int shop_car=0x7f0200c7;
        public static final int sign_error_icon=0x7f0200c8;
        public static final int sign_today=0x7f0200c9;
        public static final int ssdk_oks_classic_platform_cell_back=0x7f0200ca;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor=0x7f0200e1;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel=0x7f0200e2;
        public static final int ssdk_oks_classic_progressbar=0x7f0200cb;
        public static final int ssdk_oks_ptr_ptr=0x7f0200cc;
        public static final int status_red=0x7f0200cd;
        public static final int suggest_post=0x7f0200ce;
        public static final int tb=0x7f0200cf;
        public static final int text_selector_commit=0x7f0200d0;
        public static final int text_shape_commit=0x7f0200d1;
        public static final int text_shape_commit2=0x7f0200d2;
        public static final int the_host_line=0x7f0200d3;
        public static final int tm=0x7f0200d4;
        public static final int top_sall=0x7f0200d5;
        public static final int under_line=0x7f0200d6;
        public static final int update_onl=0x7f0200d7;
        public static final int update_online=0x7f0200d8;
        public static final int user_msg=0x7f0200d9;
        public static final int user_question=0x7f0200da;
        public static final int welcome=0x7f0200db;
        public static final int white_bg=0x7f0200dc;
        public static final int white_btn_n=0x7f0200dd;
        public static final int zhuce=0x7f0200de;
        public static final int zhuce_bt_bg2=0x7f0200df;
        public static final int zhuce_bt_bg3=0x7f0200e0;
    }
    public static final class id {
        public static final int DDQ_viewPage=0x7f0a0070;
        public static final int Deductible_price=0x7f0a013c;
        public static final int Digit00=0x7f0a0199;
        public static final int Digit1=0x7f0a018f;
        public static final int Digit2=0x7f0a0190;
        public static final int Digit3=0x7f0a0191;
        public static final int Digit4=0x7f0a0192;
        public static final int Digit5=0x7f0a0193;
        public static final int Digit6=0x7f0a0194;
        public static final int Digit7=0x7f0a0195;
        public static final int Digit8=0x7f0a0196;
        public static final int Digit9=0x7f0a0197;
        public static final int DigitHash=0x7f0a019a;
        public static final int DigitStar=0x7f0a0198;
        public static final int about_text=0x7f0a0012;
        public static final int about_version=0x7f0a000e;
        public static final int account_balance=0x7f0a008a;
        public static final int account_date=0x7f0a008c;
        public static final int account_pack=0x7f0a008b;
        public static final int accout_info=0x7f0a0084;
        public static final int add_new_contact=0x7f0a011f;
        public static final int add_old_contact=0x7f0a0120;
        public static final int all_commody_grid=0x7f0a0030;
        public static final int all_line=0x7f0a01cd;
        public static final int all_money=0x7f0a012e;
        public static final int app_line=0x7f0a01cb;
        public static final int back=0x7f0a0074;
        public static final int back_btn=0x7f0a0022;
        public static final int back_money=0x7f0a017d;
        public static final int balance=0x7f0a0095;
        public static final int balance_date=0x7f0a0058;
        public static final int balance_gold=0x7f0a0057;
        public static final int balance_info=0x7f0a0055;
        public static final int balance_money=0x7f0a0056;
        public static final int bold_line=0x7f0a0165;
        public static final int btn_commit=0x7f0a020d;
        public static final int btn_next=0x7f0a0028;
        public static final int call_name=0x7f0a019e;
        public static final int call_num=0x7f0a019f;
        public static final int call_state=0x7f0a01a1;
        public static final int calllist=0x7f0a009f;
        public static final int cb_pro=0x7f0a0149;
        public static final int center_msg=0x7f0a0096;
        public static final int checked_1=0x7f0a005c;
        public static final int checked_2=0x7f0a005d;
        public static final int checked_3=0x7f0a005e;
        public static final int commody_grid=0x7f0a0166;
        public static final int contact_icon=0x7f0a0066;
        public static final int contact_name=0x7f0a0067;
        public static final int contact_num=0x7f0a006d;
        public static final int contact_phone=0x7f0a0065;
        public static final int contactsList=0x7f0a0092;
        public static final int contacts_abc=0x7f0a0093;
        public static final int contacts_list_tab=0x7f0a0090;
        public static final int contacts_search=0x7f0a0091;
        public static final int content=0x7f0a0020;
        public static final int content_list=0x7f0a002c;
        public static final int coupon=0x7f0a013d;
        public static final int cubelayout=0x7f0a0098;
        public static final int cursor=0x7f0a0160;
        public static final int customDialog=0x7f0a001d;
        public static final int deleter=0x7f0a012a;
        public static final int detailList=0x7f0a0123;
        public static final int detail_call=0x7f0a0122;
        public static final int detail_duration=0x7f0a0126;
        public static final int detail_four=0x7f0a015f;
        public static final int detail_logo=0x7f0a011c;
        public static final int detail_name=0x7f0a011d;
        public static final int detail_one=0x7f0a015c;
        public static final int detail_phone=0x7f0a0121;
        public static final int detail_status=0x7f0a0125;
        public static final int detail_three=0x7f0a015e;
        public static final int detail_time=0x7f0a0124;
        public static final int detail_two=0x7f0a015d;
        public static final int dialerList=0x7f0a009c;
        public static final int dialerText=0x7f0a0099;
        public static final int dialer_call=0x7f0a00a1;
        public static final int dialer_num=0x7f0a009d;
        public static final int dialer_numpad=0x7f0a00a0;
        public static final int dialer_search_name=0x7f0a0071;
        public static final int dialer_search_num=0x7f0a0072;
        public static final int dialog_cancel=0x7f0a001a;
        public static final int dialog_ok=0x7f0a001b;
        public static final int dialog_ok_one=0x7f0a001c;
        public static final int dialog_text=0x7f0a0016;
        public static final int dialog_text_about=0x7f0a0017;
        public static final int dialog_text_msg=0x7f0a0018;
        public static final int ed_tx=0x7f0a018e;
        public static final int edit=0x7f0a0131;
        public static final int edit_account=0x7f0a0183;
        public static final int edit_code=0x7f0a007d;
        public static final int edit_key=0x7f0a01bc;
        public static final int edit_name=0x7f0a0184;
        public static final int edit_password=0x7f0a0144;
        public static final int edit_passworld=0x7f0a01c1;
        public static final int edit_phone=0x7f0a0078;
        public static final int edit_repassworld=0x7f0a01c3;
        public static final int edit_view=0x7f0a0171;
        public static final int et=0x7f0a020c;
        public static final int et_new_pwd=0x7f0a01c7;
        public static final int et_old_pwd=0x7f0a01c6;
        public static final int finish=0x7f0a018d;
        public static final int flag=0x7f0a0038;
        public static final int get_money=0x7f0a00d3;
        public static final int get_record_tab=0x7f0a006f;
        public static final int gourp_title=0x7f0a0116;
        public static final int grid=0x7f0a00b7;
        public static final int gridview=0x7f0a00c5;
        public static final int gridview_all=0x7f0a01d4;
        public static final int gridview_app=0x7f0a01d3;
        public static final int gridview_meua=0x7f0a0113;
        public static final int guide_viewpager=0x7f0a0026;
        public static final int head=0x7f0a00b8;
        public static final int head1=0x7f0a00c6;
        public static final int help_center=0x7f0a0114;
        public static final int help_content=0x7f0a0115;
        public static final int historyList=0x7f0a009b;
        public static final int history_info=0x7f0a0117;
        public static final int history_name=0x7f0a0119;
        public static final int history_num=0x7f0a011b;
        public static final int history_state=0x7f0a011a;
        public static final int hitsory_time=0x7f0a0118;
        public static final int hori_sctoll=0x7f0a00b6;
        public static final int icon=0x7f0a0088;
        public static final int icon_host=0x7f0a0040;
        public static final int imageView=0x7f0a0129;
        public static final int imageView_code=0x7f0a01f2;
        public static final int image_1=0x7f0a014c;
        public static final int image_2=0x7f0a014f;
        public static final int image_3=0x7f0a0152;
        public static final int image_4=0x7f0a0155;
        public static final int image_code=0x7f0a007b;
        public static final int image_line1=0x7f0a0141;
        public static final int image_line4=0x7f0a0079;
        public static final int image_number=0x7f0a0143;
        public static final int image_pass=0x7f0a01c0;
        public static final int image_pass2=0x7f0a01c2;
        public static final int image_pass3=0x7f0a01ba;
        public static final int image_phone=0x7f0a0077;
        public static final int img=0x7f0a0061;
        public static final int img1=0x7f0a00d7;
        public static final int img1_price=0x7f0a00ce;
        public static final int img2=0x7f0a00d9;
        public static final int img2_price_up=0x7f0a00cf;
        public static final int img3=0x7f0a00db;
        public static final int img4=0x7f0a0106;
        public static final int img5=0x7f0a0103;
        public static final int img6=0x7f0a010b;
        public static final int img_about_us=0x7f0a0108;
        public static final int img_animation=0x7f0a01f6;
        public static final int img_back=0x7f0a004a;
        public static final int img_big=0x7f0a0170;
        public static final int img_big_icon=0x7f0a0034;
        public static final int img_bro=0x7f0a00a8;
        public static final int img_cache=0x7f0a01eb;
        public static final int img_cath=0x7f0a01ea;
        public static final int img_circle=0x7f0a00ed;
        public static final int img_clean=0x7f0a01d2;
        public static final int img_collect=0x7f0a004f;
        public static final int img_exit=0x7f0a01ef;
        public static final int img_fire=0x7f0a00b4;
        public static final int img_goods_icon=0x7f0a0186;
        public static final int img_goods_list=0x7f0a00f4;
        public static final int img_help_center=0x7f0a01e3;
        public static final int img_help_tb=0x7f0a01e1;
        public static final int img_icon=0x7f0a0127;
        public static final int img_iscollect=0x7f0a0060;
        public static final int img_my_firend=0x7f0a00fe;
        public static final int img_my_quan=0x7f0a00fc;
        public static final int img_net=0x7f0a00d2;
        public static final int img_online=0x7f0a0102;
        public static final int img_phone=0x7f0a0105;
        public static final int img_phone_list=0x7f0a010a;
        public static final int img_pic=0x7f0a01a5;
        public static final int img_price=0x7f0a00c2;
        public static final int img_price_up=0x7f0a00c3;
        public static final int img_quest_online=0x7f0a01dd;
        public static final int img_question=0x7f0a0100;
        public static final int img_replace_pwd=0x7f0a01df;
        public static final int img_search=0x7f0a01f8;
        public static final int img_search_back=0x7f0a01c9;
        public static final int img_small_icon=0x7f0a0036;
        public static final int img_small_icon1=0x7f0a003e;
        public static final int img_tb_collect=0x7f0a00f8;
        public static final int img_tb_cur=0x7f0a00f6;
        public static final int img_tb_list=0x7f0a00fa;
        public static final int img_tx_right=0x7f0a0024;
        public static final int img_url=0x7f0a01a0;
        public static final int img_user_msg=0x7f0a01db;
        public static final int img_zy_collect=0x7f0a0136;
        public static final int iv_about_logo=0x7f0a000c;
        public static final int jd_goods_grid=0x7f0a0132;
        public static final int layout=0x7f0a0068;
        public static final int lin_all=0x7f0a00de;
        public static final int lin_all_app=0x7f0a01d1;
        public static final int lin_all_data=0x7f0a01d0;
        public static final int lin_all_num=0x7f0a016a;
        public static final int lin_all_sear=0x7f0a01cf;
        public static final int lin_balance=0x7f0a00f1;
        public static final int lin_banner=0x7f0a00e7;
        public static final int lin_bt=0x7f0a0019;
        public static final int lin_draw_view=0x7f0a0168;
        public static final int lin_grid=0x7f0a020e;
        public static final int lin_list=0x7f0a01a7;
        public static final int lin_listview=0x7f0a0046;
        public static final int lin_nick_name=0x7f0a00ee;
        public static final int lin_pay_num=0x7f0a00e1;
        public static final int lin_pptj_jd=0x7f0a00ac;
        public static final int lin_pptj_ppq=0x7f0a00ae;
        public static final int lin_pptj_tb=0x7f0a00aa;
        public static final int lin_pptj_tm=0x7f0a00ab;
        public static final int lin_pptj_xsg=0x7f0a00ad;
        public static final int lin_rool=0x7f0a0173;
        public static final int lin_state=0x7f0a0080;
        public static final int lin_today=0x7f0a00dc;
        public static final int lin_type=0x7f0a0181;
        public static final int lin_use_balance=0x7f0a00e3;
        public static final int linear_setting_account=0x7f0a0053;
        public static final int linear_setting_info=0x7f0a01d8;
        public static final int list=0x7f0a0189;
        public static final int listView=0x7f0a0159;
        public static final int list_view=0x7f0a005b;
        public static final int listview=0x7f0a0135;
        public static final int ll_call_info=0x7f0a019d;
        public static final int ll_info=0x7f0a000f;
        public static final int ll_pay_layout=0x7f0a01a3;
        public static final int ll_point=0x7f0a0027;
        public static final int ll_pro=0x7f0a0148;
        public static final int ll_retake_info=0x7f0a01c5;
        public static final int ll_tag=0x7f0a00a7;
        public static final int loadView=0x7f0a018b;
        public static final int load_layout=0x7f0a0073;
        public static final int login_code=0x7f0a007c;
        public static final int login_commit=0x7f0a0147;
        public static final int login_input_code=0x7f0a007a;
        public static final int login_input_key=0x7f0a01b9;
        public static final int login_input_number=0x7f0a0142;
        public static final int login_input_pass=0x7f0a01bf;
        public static final int login_input_phone=0x7f0a0076;
        public static final int login_miss=0x7f0a0146;
        public static final int login_new=0x7f0a007e;
        public static final int login_next=0x7f0a01bd;
        public static final int login_register=0x7f0a0145;
        public static final int main_fragment=0x7f0a0029;
        public static final int main_title=0x7f0a0023;
        public static final int menu=0x7f0a002b;
        public static final int menu_bottom=0x7f0a002a;
        public static final int menu_bottom_1=0x7f0a014b;
        public static final int menu_bottom_2=0x7f0a014e;
        public static final int menu_bottom_3=0x7f0a0151;
        public static final int menu_bottom_4=0x7f0a0154;
        public static final int menu_bottom_5=0x7f0a0157;
        public static final int mine_logo=0x7f0a0085;
        public static final int money=0x7f0a00d4;
        public static final int money_detail=0x7f0a00e0;
        public static final int money_num=0x7f0a019b;
        public static final int mony=0x7f0a0138;
        public static final int more_ic=0x7f0a0163;
        public static final int more_title=0x7f0a0164;
        public static final int msg=0x7f0a0167;
        public static final int myGridview=0x7f0a0048;
        public static final int myList=0x7f0a016f;
        public static final int myScrollview=0x7f0a01a8;
        public static final int my_card_recharge=0x7f0a00fb;
        public static final int mygridview=0x7f0a00e8;
        public static final int mylistview=0x7f0a010c;
        public static final int name=0x7f0a017f;
        public static final int name_title=0x7f0a006b;
        public static final int network_set=0x7f0a018c;
        public static final int network_state=0x7f0a009a;
        public static final int news=0x7f0a012c;
        public static final int nick_name=0x7f0a00ef;
        public static final int no_contact=0x7f0a011e;
        public static final int num=0x7f0a0083;
        public static final int num_code=0x7f0a0178;
        public static final int num_layout=0x7f0a009e;
        public static final int num_money=0x7f0a0180;
        public static final int outcall_hangup=0x7f0a01a2;
        public static final int pay_money=0x7f0a01f4;
        public static final int pentagonView=0x7f0a0169;
        public static final int people=0x7f0a012b;
        public static final int phone_fee=0x7f0a013f;
        public static final int phone_money=0x7f0a017c;
        public static final int phone_price=0x7f0a017b;
        public static final int picker=0x7f0a0021;
        public static final int popup_layout=0x7f0a002d;
        public static final int popup_text=0x7f0a002e;
        public static final int price_num=0x7f0a0177;
        public static final int price_num2=0x7f0a017a;
        public static final int price_tb=0x7f0a013a;
        public static final int progress=0x7f0a0035;
        public static final int quan=0x7f0a0064;
        public static final int quan_num=0x7f0a012d;
        public static final int recharge_commit=0x7f0a01ae;
        public static final int recharge_num=0x7f0a01ac;
        public static final int recharge_phone=0x7f0a01ab;
        public static final int recharge_pwd=0x7f0a01ad;
        public static final int recommend_1=0x7f0a01af;
        public static final int recommend_2=0x7f0a01b2;
        public static final int recommend_cancel=0x7f0a01b1;
        public static final int recommend_commit=0x7f0a01b0;
        public static final int recommend_commit2=0x7f0a01b6;
        public static final int recommend_contact=0x7f0a01b3;
        public static final int recommend_content=0x7f0a01b5;
        public static final int recommend_phone=0x7f0a01b4;
        public static final int register_commit=0x7f0a01c4;
        public static final int register_input_phone=0x7f0a01b8;
        public static final int register_key=0x7f0a01bb;
        public static final int rel1=0x7f0a01ff;
        public static final int rel2=0x7f0a0201;
        public static final int rel_1=0x7f0a00d6;
        public static final int rel_2=0x7f0a00d8;
        public static final int rel_3=0x7f0a00da;
        public static final int rel_about_us=0x7f0a0107;
        public static final int rel_all=0x7f0a01fe;
        public static final int rel_anmiyion=0x7f0a01f5;
        public static final int rel_collect=0x7f0a004d;
        public static final int rel_head=0x7f0a00ec;
        public static final int rel_host1=0x7f0a00b0;
        public static final int rel_host2=0x7f0a00b1;
        public static final int rel_host3=0x7f0a00b2;
        public static final int rel_host4=0x7f0a00b3;
        public static final int rel_icon=0x7f0a01d5;
        public static final int rel_img_net=0x7f0a00d1;
        public static final int rel_lay=0x7f0a0128;
        public static final int rel_list=0x7f0a00f3;
        public static final int rel_main=0x7f0a005f;
        public static final int rel_main_title=0x7f0a0033;
        public static final int rel_my_collect=0x7f0a00f7;
        public static final int rel_my_friend=0x7f0a00fd;
        public static final int rel_my_list=0x7f0a00f9;
        public static final int rel_my_quan=0x7f0a00f5;
        public static final int rel_name=0x7f0a01d6;
        public static final int rel_online=0x7f0a0101;
        public static final int rel_phone=0x7f0a0104;
        public static final int rel_phone_list=0x7f0a0109;
        public static final int rel_price=0x7f0a00c0;
        public static final int rel_price1=0x7f0a00cc;
        public static final int rel_price_sel=0x7f0a00bf;
        public static final int rel_price_sel1=0x7f0a00cb;
        public static final int rel_quest_online=0x7f0a01dc;
        public static final int rel_question=0x7f0a00ff;
        public static final int rel_rool=0x7f0a0031;
        public static final int rel_tb_=0x7f0a0051;
        public static final int rel_tikey=0x7f0a004b;
        public static final int rel_title=0x7f0a0133;
        public static final int rel_user_msg=0x7f0a01da;
        public static final int relative_input=0x7f0a0075;
        public static final int relative_input1=0x7f0a01b7;
        public static final int relative_input2=0x7f0a01be;
        public static final int retake_commit=0x7f0a01c8;
        public static final int rl_about_info=0x7f0a000a;
        public static final int rl_about_info2=0x7f0a000b;
        public static final int rl_about_updata=0x7f0a0010;
        public static final int rl_about_us=0x7f0a0013;
        public static final int rl_home_agent=0x7f0a0162;
        public static final int rl_icon=0x7f0a006a;
        public static final int rl_info=0x7f0a006c;
        public static final int rolt=0x7f0a017e;
        public static final int sales_volume=0x7f0a013b;
        public static final int scroll_view=0x7f0a00a5;
        public static final int scrollview=0x7f0a0032;
        public static final int search=0x7f0a0130;
        public static final int separator=0x7f0a0069;
        public static final int setting_1=0x7f0a008d;
        public static final int setting_2=0x7f0a008e;
        public static final int setting_about=0x7f0a01e5;
        public static final int setting_callset=0x7f0a01e4;
        public static final int setting_cath=0x7f0a01e9;
        public static final int setting_exit=0x7f0a01ee;
        public static final int setting_help=0x7f0a01e2;
        public static final int setting_hotline=0x7f0a01ed;
        public static final int setting_recommend=0x7f0a01d9;
        public static final int setting_retake=0x7f0a01de;
        public static final int setting_scroll=0x7f0a00eb;
        public static final int setting_tb=0x7f0a01e0;
        public static final int setting_up_info=0x7f0a01e7;
        public static final int setting_update=0x7f0a01e6;
        public static final int setting_version=0x7f0a01e8;
        public static final int share_view=0x7f0a01f1;
        public static final int sign_in=0x7f0a0025;
        public static final int ssdk_sina_web_title_id=0x7f0a0000;
        public static final int ssdk_sms_id_clCountry=0x7f0a0001;
        public static final int ssdk_sms_id_et_put_identify=0x7f0a0002;
        public static final int ssdk_sms_id_ivSearch=0x7f0a0003;
        public static final int ssdk_sms_id_iv_clear=0x7f0a0004;
        public static final int ssdk_sms_id_llSearch=0x7f0a0005;
        public static final int ssdk_sms_id_llTitle=0x7f0a0006;
        public static final int ssdk_sms_id_ll_back=0x7f0a0007;
        public static final int ssdk_sms_id_tv_title=0x7f0a0008;
        public static final int swipeLayout=0x7f0a002f;
        public static final int taoc=0x7f0a0140;
        public static final int text_1=0x7f0a014d;
        public static final int text_2=0x7f0a0150;
        public static final int text_3=0x7f0a0153;
        public static final int text_4=0x7f0a0156;
        public static final int text_search=0x7f0a01a6;
        public static final int time=0x7f0a0082;
        public static final int timtout=0x7f0a0137;
        public static final int title=0x7f0a007f;
        public static final int title_layout=0x7f0a0009;
        public static final int toolbar=0x7f0a0049;
        public static final int top=0x7f0a0094;
        public static final int tv_about_company=0x7f0a0014;
        public static final int tv_about_copyright=0x7f0a0015;
        public static final int tv_about_name=0x7f0a000d;
        public static final int tv_banner=0x7f0a0097;
        public static final int tv_banner1=0x7f0a0200;
        public static final int tv_banner2=0x7f0a0202;
        public static final int tv_info_account=0x7f0a0054;
        public static final int tv_info_date=0x7f0a005a;
        public static final int tv_info_pack=0x7f0a0059;
        public static final int tv_name_title=0x7f0a0089;
        public static final int tv_pay_reault=0x7f0a01a4;
        public static final int tv_registerpro=0x7f0a014a;
        public static final int tv_setting_exit=0x7f0a01f0;
        public static final int tx_about=0x7f0a0041;
        public static final int tx_after_quan=0x7f0a003a;
        public static final int tx_all_deposit=0x7f0a00e2;
        public static final int tx_all_lx=0x7f0a00df;
        public static final int tx_all_num=0x7f0a01fc;
        public static final int tx_anmition=0x7f0a01f7;
        public static final int tx_balance=0x7f0a00f2;
        public static final int tx_by=0x7f0a0134;
        public static final int tx_cache=0x7f0a01ec;
        public static final int tx_cancle=0x7f0a001e;
        public static final int tx_cash=0x7f0a019c;
        public static final int tx_cheak_me=0x7f0a016b;
        public static final int tx_collect=0x7f0a0050;
        public static final int tx_del=0x7f0a0158;
        public static final int tx_go_TB=0x7f0a0052;
        public static final int tx_goodsTitle=0x7f0a010f;
        public static final int tx_goods_msg=0x7f0a0188;
        public static final int tx_goods_title=0x7f0a0187;
        public static final int tx_goodsnum=0x7f0a0110;
        public static final int tx_hidepopuwindow=0x7f0a015b;
        public static final int tx_host=0x7f0a00b5;
        public static final int tx_host1=0x7f0a00af;
        public static final int tx_interest_today=0x7f0a01f9;
        public static final int tx_interest_tomo=0x7f0a01fa;
        public static final int tx_interest_yestoday=0x7f0a01fb;
        public static final int tx_ky_interest=0x7f0a00e4;
        public static final int tx_listcode=0x7f0a010e;
        public static final int tx_meua=0x7f0a015a;
        public static final int tx_money=0x7f0a003b;
        public static final int tx_money_num=0x7f0a0062;
        public static final int tx_monoy_num=0x7f0a010d;
        public static final int tx_more_detail=0x7f0a01fd;
        public static final int tx_more_picture=0x7f0a0044;
        public static final int tx_msg=0x7f0a00e9;
        public static final int tx_msg_about=0x7f0a0043;
        public static final int tx_new_price=0x7f0a0179;
        public static final int tx_newest=0x7f0a00bb;
        public static final int tx_newest1=0x7f0a00c8;
        public static final int tx_nickname=0x7f0a01d7;
        public static final int tx_notify=0x7f0a00e6;
        public static final int tx_num=0x7f0a016c;
        public static final int tx_num_fri=0x7f0a016e;
        public static final int tx_number=0x7f0a020a;
        public static final int tx_ok=0x7f0a001f;
        public static final int tx_old_price=0x7f0a0176;
        public static final int tx_order_code=0x7f0a0174;
        public static final int tx_order_num=0x7f0a0175;
        public static final int tx_pay_money=0x7f0a0039;
        public static final int tx_people_num=0x7f0a0063;
        public static final int tx_persa=0x7f0a00d5;
        public static final int tx_phone_num=0x7f0a0209;
        public static final int tx_pople=0x7f0a00b9;
        public static final int tx_pople1=0x7f0a00c7;
        public static final int tx_pople_num=0x7f0a016d;
        public static final int tx_pople_pay=0x7f0a003c;
        public static final int tx_pople_pay1=0x7f0a003f;
        public static final int tx_post=0x7f0a0185;
        public static final int tx_price=0x7f0a00c1;
        public static final int tx_price1=0x7f0a00cd;
        public static final int tx_price_new=0x7f0a0139;
        public static final int tx_price_old=0x7f0a013e;
        public static final int tx_quan_money=0x7f0a012f;
        public static final int tx_quan_num=0x7f0a004c;
        public static final int tx_search=0x7f0a0172;
        public static final int tx_search_all=0x7f0a01cc;
        public static final int tx_search_app=0x7f0a01ca;
        public static final int tx_search_his=0x7f0a0112;
        public static final int tx_search_start=0x7f0a006e;
        public static final int tx_setting=0x7f0a00ea;
        public static final int tx_sign_in=0x7f0a018a;
        public static final int tx_state=0x7f0a0081;
        public static final int tx_state_code=0x7f0a0111;
        public static final int tx_tel=0x7f0a00f0;
        public static final int tx_tikey=0x7f0a004e;
        public static final int tx_time=0x7f0a0042;
        public static final int tx_title=0x7f0a0037;
        public static final int tx_tm=0x7f0a003d;
        public static final int tx_today_interest=0x7f0a00dd;
        public static final int tx_top=0x7f0a00bd;
        public static final int tx_top1=0x7f0a00c9;
        public static final int tx_type=0x7f0a0182;
        public static final int tx_withdraw_sel=0x7f0a020b;
        public static final int tx_withdrowMoney=0x7f0a00e5;
        public static final int tx_zfb=0x7f0a0208;
        public static final int up_down=0x7f0a0045;
        public static final int update_info=0x7f0a0011;
        public static final int update_progress=0x7f0a01f3;
        public static final int user_exit=0x7f0a008f;
        public static final int user_nickname=0x7f0a0086;
        public static final int user_phone=0x7f0a0087;
        public static final int v_pager=0x7f0a0161;
        public static final int viewGroup=0x7f0a00a4;
        public static final int viewPage=0x7f0a01a9;
        public static final int view_1=0x7f0a00ba;
        public static final int view_2=0x7f0a00bc;
        public static final int view_3=0x7f0a00be;
        public static final int view_30=0x7f0a00ca;
        public static final int view_4=0x7f0a00c4;
        public static final int view_40=0x7f0a00d0;
        public static final int view_layout=0x7f0a00a2;
        public static final int view_pager=0x7f0a01ce;
        public static final int viewpage=0x7f0a00a6;
        public static final int viewpagemeua=0x7f0a00a9;
        public static final int viewpager=0x7f0a00a3;
        public static final int web=0x7f0a0047;
        public static final int web_back=0x7f0a0204;
        public static final int web_more=0x7f0a0205;
        public static final int web_pg=0x7f0a0207;
        public static final int web_title=0x7f0a0206;
        public static final int webtop=0x7f0a0203;
        public static final int webview=0x7f0a01aa;
    }
    public static final class layout {
        public static final int about_us=0x7f030000;
        public static final int act_dialog=0x7f030001;
        public static final int act_dialog_sel_num=0x7f030002;
        public static final int act_sign_in=0x7f030003;
        public static final int activity_guide=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int alert_dialog_menu_layout=0x7f030006;
        public static final int alert_dialog_menu_list_layout=0x7f030007;
        public static final int alert_dialog_menu_list_layout_cancel=0x7f030008;
        public static final int alert_dialog_menu_list_layout_title=0x7f030009;
        public static final int all_goods_list=0x7f03000a;
        public static final int allcommodital=0x7f03000b;
        public static final int balance=0x7f03000c;
        public static final int call_record=0x7f03000d;
        public static final int callset=0x7f03000e;
        public static final int chongzhimix=0x7f03000f;
        public static final int commodital=0x7f030010;
        public static final int commodylistitem=0x7f030011;
        public static final int contact_cell=0x7f030012;
        public static final int contact_detail=0x7f030013;
        public static final int contacts_cell=0x7f030014;
        public static final int ddq_fragment=0x7f030015;
        public static final int ddq_lay=0x7f030016;
        public static final int dialer_search_cell=0x7f030017;
        public static final int footer_layout=0x7f030018;
        public static final int forget=0x7f030019;
        public static final int fourdetail=0x7f03001a;
        public static final int fragment_4=0x7f03001b;
        public static final int fragment_contacts=0x7f03001c;
        public static final int fragment_dialer=0x7f03001d;
        public static final int fragment_found=0x7f03001e;
        public static final int fragment_money=0x7f03001f;
        public static final int fragment_more=0x7f030020;
        public static final int getmoney_dital=0x7f030021;
        public static final int grid_search_history=0x7f030022;
        public static final int gridelist_meua=0x7f030023;
        public static final int help=0x7f030024;
        public static final int help_center_child=0x7f030025;
        public static final int help_center_group=0x7f030026;
        public static final int history_call_cell=0x7f030027;
        public static final int history_detail=0x7f030028;
        public static final int history_detail_cell=0x7f030029;
        public static final int hz_item=0x7f03002a;
        public static final int imagedialog=0x7f03002b;
        public static final int item=0x7f03002c;
        public static final int item_grid=0x7f03002d;
        public static final int item_list=0x7f03002e;
        public static final int jd_all_frag=0x7f03002f;
        public static final int jd_all_test_frag=0x7f030030;
        public static final int jd_goods_item=0x7f030031;
        public static final int jd_search=0x7f030032;
        public static final int jdcommodital=0x7f030033;
        public static final int list_adpter_hujiao=0x7f030034;
        public static final int list_goods_item=0x7f030035;
        public static final int list_item=0x7f030036;
        public static final int list_zygoods_item=0x7f030037;
        public static final int listview_item=0x7f030038;
        public static final int login=0x7f030039;
        public static final int menu_bottom_1=0x7f03003a;
        public static final int menu_bottom_2=0x7f03003b;
        public static final int menu_bottom_3=0x7f03003c;
        public static final int menu_bottom_4=0x7f03003d;
        public static final int menu_bottom_5=0x7f03003e;
        public static final int message=0x7f03003f;
        public static final int meua_item=0x7f030040;
        public static final int meua_item_page=0x7f030041;
        public static final int meualist=0x7f030042;
        public static final int money_detail=0x7f030043;
        public static final int more_icon=0x7f030044;
        public static final int more_item=0x7f030045;
        public static final int morelist=0x7f030046;
        public static final int msg_item=0x7f030047;
        public static final int msgdetail=0x7f030048;
        public static final int msgdetil=0x7f030049;
        public static final int my_annualrate=0x7f03004a;
        public static final int my_friend=0x7f03004b;
        public static final int my_order=0x7f03004c;
        public static final int my_share=0x7f03004d;
        public static final int my_user_item=0x7f03004e;
        public static final int my_zfb=0x7f03004f;
        public static final int mycollect_item=0x7f030050;
        public static final int mycoupons=0x7f030051;
        public static final int myimagedialog=0x7f030052;
        public static final int myollect=0x7f030053;
        public static final int network=0x7f030054;
        public static final int nickname=0x7f030055;
        public static final int numpad=0x7f030056;
        public static final int onedetail=0x7f030057;
        public static final int onedetail_item=0x7f030058;
        public static final int outcall=0x7f030059;
        public static final int pay_result=0x7f03005a;
        public static final int pdd_img_item=0x7f03005b;
        public static final int pindd_goods_item=0x7f03005c;
        public static final int pptj_jind=0x7f03005d;
        public static final int quanlink=0x7f03005e;
        public static final int recharge=0x7f03005f;
        public static final int recommend=0x7f030060;
        public static final int register=0x7f030061;
        public static final int retakepwd=0x7f030062;
        public static final int search_act=0x7f030063;
        public static final int search_all=0x7f030064;
        public static final int search_app=0x7f030065;
        public static final int selceticon=0x7f030066;
        public static final int setting=0x7f030067;
        public static final int share_img_dialog=0x7f030068;
        public static final int softupdate_progress=0x7f030069;
        public static final int title_layout=0x7f03006a;
        public static final int title_layout_search=0x7f03006b;
        public static final int today_lay=0x7f03006c;
        public static final int view_linear_banner=0x7f03006d;
        public static final int view_scroll_banner=0x7f03006e;
        public static final int web_view=0x7f03006f;
        public static final int welcome=0x7f030070;
        public static final int withdrawmoney=0x7f030071;
        public static final int yijianfk=0x7f030072;
        public static final int zycommodital=0x7f030073;
        public static final int zycommodylist=0x7f030074;
        public static final int zygoods_list=0x7f030075;
    }
    public static final class string {
        public static final int Tj_search=0x7f080000;
        public static final int about_company=0x7f080001;
        public static final int about_copyright=0x7f080002;
        public static final int about_msg=0x7f080003;
        public static final int about_perent=0x7f080004;
        public static final int about_update_info=0x7f080005;
        public static final int action_settings=0x7f080006;
        public static final int all_num=0x7f080007;
        public static final int app_name=0x7f080008;
        public static final int back_money=0x7f080009;
        public static final int back_money_get=0x7f08000a;
        public static final int back_money_no=0x7f08000b;
        public static final int back_money_num=0x7f08000c;
        public static final int back_money_phone=0x7f08000d;
        public static final int bottom_text_1=0x7f08000e;
        public static final int bottom_text_2=0x7f08000f;
        public static final int bottom_text_3=0x7f080010;
        public static final int bottom_text_4=0x7f080011;
        public static final int bottom_text_5=0x7f080012;
        public static final int bottom_text_6=0x7f080013;
        public static final int callname=0x7f080014;
        public static final int cancel=0x7f080015;
        public static final int cheap_price=0x7f080016;
        public static final int chongzhijl=0x7f080017;
        public static final int clother_host=0x7f080018;
        public static final int clother_nestest=0x7f080019;
        public static final int clother_price=0x7f08001a;
        public static final int clother_top=0x7f08001b;
        public static final int coupns=0x7f08001c;
        public static final int coupon_link=0x7f08001d;
        public static final int ensure=0x7f08001e;
        public static final int first=0x7f08001f;
        public static final int free_q=0x7f080020;
        public static final int go_JD=0x7f080021;
        public static final int go_PDD=0x7f080022;
        public static final int go_Tb=0x7f080023;
        public static final int go_Tm=0x7f080024;
        public static final int good_thing_for_you=0x7f080025;
        public static final int good_thing_list=0x7f080026;
        public static final int good_thing_list_search=0x7f080027;
        public static final int hello_world=0x7f080028;
        public static final int hide_popuwindow=0x7f080029;
        public static final int history_search=0x7f08002a;
        public static final int icallstorage_first=0x7f08002b;
        public static final int icallstorage_found_url=0x7f08002c;
        public static final int icallstorage_icon=0x7f08002d;
        public static final int icallstorage_login=0x7f08002e;
        public static final int icallstorage_nickname=0x7f08002f;
        public static final int icallstorage_pho=0x7f080030;
        public static final int icallstorage_pwd=0x7f080031;
        public static final int icallstorage_shop_icon=0x7f080032;
        public static final int icallstorage_shop_name=0x7f080033;
        public static final int icallstorage_shop_token=0x7f080034;
        public static final int icallstorage_sound_url=0x7f080035;
        public static final int icallstorage_uid=0x7f080036;
        public static final int is_tb=0x7f080037;
        public static final int is_tm=0x7f080038;
        public static final int look_picthre_ditel=0x7f080039;
        public static final int man_clother=0x7f08003a;
        public static final int message=0x7f08003b;
        public static final int messageDetil=0x7f08003c;
        public static final int message_del=0x7f08003d;
        public static final int msg_suggest=0x7f08003e;
        public static final int my_annulrate=0x7f08003f;
        public static final int my_friend=0x7f080040;
        public static final int my_share=0x7f080041;
        public static final int my_zfb=0x7f080042;
        public static final int net_error=0x7f080043;
        public static final int no=0x7f080044;
        public static final int no_data=0x7f080045;
        public static final int no_link=0x7f080046;
        public static final int ok=0x7f080047;
        public static final int old_price=0x7f080048;
        public static final int open_jdlink_onWeb=0x7f080049;
        public static final int open_link_erro=0x7f08004a;
        public static final int open_link_onWeb=0x7f08004b;
        public static final int order_code=0x7f08004c;
        public static final int order_search=0x7f08004d;
        public static final int pay=0x7f08004e;
        public static final int price=0x7f08004f;
        public static final int price_low=0x7f080050;
        public static final int purchase_rightnow=0x7f080051;
        public static final int recommend_info=0x7f080052;
        public static final int set_name=0x7f080053;
        public static final int sign_in=0x7f080054;
        public static final int sign_in_state=0x7f080055;
        public static final int ssdk_alipay=0x7f080056;
        public static final int ssdk_alipay_client_inavailable=0x7f080057;
        public static final int ssdk_alipaymoments=0x7f080058;
        public static final int ssdk_bluetooth=0x7f080059;
        public static final int ssdk_dingding=0x7f08005a;
        public static final int ssdk_dont_keep_activitys_client=0x7f08005b;
        public static final int ssdk_douban=0x7f08005c;
        public static final int ssdk_dropbox=0x7f08005d;
        public static final int ssdk_email=0x7f08005e;
        public static final int ssdk_evernote=0x7f08005f;
        public static final int ssdk_facebook=0x7f080060;
        public static final int ssdk_facebookmessenger=0x7f080061;
        public static final int ssdk_facebookmessenger_client_inavailable=0x7f080062;
        public static final int ssdk_flickr=0x7f080063;
        public static final int ssdk_foursquare=0x7f080064;
        public static final int ssdk_gender_female=0x7f080065;
        public static final int ssdk_gender_male=0x7f080066;
        public static final int ssdk_googleplus=0x7f080068;
        public static final int ssdk_google_plus_client_inavailable=0x7f080067;
        public static final int ssdk_instagram=0x7f080069;
        public static final int ssdk_instagram_client_inavailable=0x7f08006a;
        public static final int ssdk_instapaper=0x7f08006d;
        public static final int ssdk_instapaper_email=0x7f08006e;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f08006b;
        public static final int ssdk_instapager_login_html=0x7f08006c;
        public static final int ssdk_instapaper_login=0x7f08006f;
        public static final int ssdk_instapaper_logining=0x7f080070;
        public static final int ssdk_instapaper_pwd=0x7f080071;
        public static final int ssdk_kaixin=0x7f080072;
        public static final int ssdk_kakaostory=0x7f080073;
        public static final int ssdk_kakaostory_client_inavailable=0x7f080074;
        public static final int ssdk_kakaotalk=0x7f080075;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f080076;
        public static final int ssdk_laiwang=0x7f080077;
        public static final int ssdk_laiwang_client_inavailable=0x7f080078;
        public static final int ssdk_laiwangmoments=0x7f080079;
        public static final int ssdk_line=0x7f08007a;
        public static final int ssdk_line_client_inavailable=0x7f08007b;
        public static final int ssdk_linkedin=0x7f08007c;
        public static final int ssdk_meipai=0x7f08007d;
        public static final int ssdk_mingdao=0x7f08007e;
        public static final int ssdk_mingdao_share_content=0x7f08007f;
        public static final int ssdk_neteasemicroblog=0x7f080080;
        public static final int ssdk_oks_cancel=0x7f080081;
        public static final int ssdk_oks_confirm=0x7f080082;
        public static final int ssdk_oks_contacts=0x7f080083;
        public static final int ssdk_oks_multi_share=0x7f080084;
        public static final int ssdk_oks_pull_to_refresh=0x7f080085;
        public static final int ssdk_oks_refreshing=0x7f080086;
        public static final int ssdk_oks_release_to_refresh=0x7f080087;
        public static final int ssdk_oks_share=0x7f080088;
        public static final int ssdk_oks_share_canceled=0x7f080089;
        public static final int ssdk_oks_share_completed=0x7f08008a;
        public static final int ssdk_oks_share_failed=0x7f08008b;
        public static final int ssdk_oks_sharing=0x7f08008c;
        public static final int ssdk_pinterest=0x7f08008d;
        public static final int ssdk_pinterest_client_inavailable=0x7f08008e;
        public static final int ssdk_plurk=0x7f08008f;
        public static final int ssdk_pocket=0x7f080090;
        public static final int ssdk_qq=0x7f080091;
        public static final int ssdk_qq_client_inavailable=0x7f080092;
        public static final int ssdk_qzone=0x7f080093;
        public static final int ssdk_renren=0x7f080094;
        public static final int ssdk_share_to_facebook=0x7f080095;
        public static final int ssdk_share_to_googleplus=0x7f080096;
        public static final int ssdk_share_to_mingdao=0x7f080097;
        public static final int ssdk_share_to_qq=0x7f080098;
        public static final int ssdk_share_to_qzone=0x7f080099;
        public static final int ssdk_share_to_qzone_default=0x7f08009a;
        public static final int ssdk_share_to_youtube=0x7f08009b;
        public static final int ssdk_shortmessage=0x7f08009c;
        public static final int ssdk_sina_web_close=0x7f08009d;
        public static final int ssdk_sina_web_login_title=0x7f08009e;
        public static final int ssdk_sina_web_net_error=0x7f08009f;
        public static final int ssdk_sina_web_refresh=0x7f0800a0;
        public static final int ssdk_sina_web_title=0x7f0800a1;
        public static final int ssdk_sinaweibo=0x7f0800a2;
        public static final int ssdk_sms_btn_next=0x7f0800a3;
        public static final int ssdk_sms_btn_sende_voice=0x7f0800a4;
        public static final int ssdk_sms_btn_submit=0x7f0800a5;
        public static final int ssdk_sms_china=0x7f0800a6;
        public static final int ssdk_sms_choose_country=0x7f0800a7;
        public static final int ssdk_sms_code=0x7f0800a8;
        public static final int ssdk_sms_country_search=0x7f0800a9;
        public static final int ssdk_sms_dialog_btn_back=0x7f0800aa;
        public static final int ssdk_sms_dialog_btn_cancel=0x7f0800ab;
        public static final int ssdk_sms_dialog_btn_login=0x7f0800ac;
        public static final int ssdk_sms_dialog_btn_ok=0x7f0800ad;
        public static final int ssdk_sms_dialog_btn_sure=0x7f0800ae;
        public static final int ssdk_sms_dialog_btn_wait=0x7f0800af;
        public static final int ssdk_sms_dialog_close_identify_page=0x7f0800b0;
        public static final int ssdk_sms_dialog_confirm_des=0x7f0800b1;
        public static final int ssdk_sms_dialog_confirm_title=0x7f0800b2;
        public static final int ssdk_sms_dialog_error_code=0x7f0800b3;
        public static final int ssdk_sms_dialog_error_des=0x7f0800b4;
        public static final int ssdk_sms_dialog_error_desc_100=0x7f0800b5;
        public static final int ssdk_sms_dialog_error_desc_101=0x7f0800b6;
        public static final int ssdk_sms_dialog_error_desc_102=0x7f0800b7;
        public static final int ssdk_sms_dialog_error_desc_103=0x7f0800b8;
        public static final int ssdk_sms_dialog_error_desc_104=0x7f0800b9;
        public static final int ssdk_sms_dialog_error_desc_105=0x7f0800ba;
        public static final int ssdk_sms_dialog_error_desc_106=0x7f0800bb;
        public static final int ssdk_sms_dialog_error_desc_107=0x7f0800bc;
        public static final int ssdk_sms_dialog_error_desc_108=0x7f0800bd;
        public static final int ssdk_sms_dialog_error_desc_109=0x7f0800be;
        public static final int ssdk_sms_dialog_error_title=0x7f0800bf;
        public static final int ssdk_sms_dialog_login_success=0x7f0800c0;
        public static final int ssdk_sms_dialog_net_error=0x7f0800c1;
        public static final int ssdk_sms_dialog_send_success=0x7f0800c2;
        public static final int ssdk_sms_dialog_smart_dec=0x7f0800c3;
        public static final int ssdk_sms_dialog_smart_title=0x7f0800c4;
        public static final int ssdk_sms_dialog_system_error=0x7f0800c5;
        public static final int ssdk_sms_dialog_voice_text=0x7f0800c6;
        public static final int ssdk_sms_input_code_hint=0x7f0800c7;
        public static final int ssdk_sms_input_phone_hint=0x7f0800c8;
        public static final int ssdk_sms_input_voice_code=0x7f0800c9;
        public static final int ssdk_sms_login=0x7f0800ca;
        public static final int ssdk_sms_phone=0x7f0800cb;
        public static final int ssdk_sms_send_again=0x7f0800cc;
        public static final int ssdk_sms_top_identify_text=0x7f0800cd;
        public static final int ssdk_sms_top_text=0x7f0800ce;
        public static final int ssdk_sms_zone=0x7f0800cf;
        public static final int ssdk_sohumicroblog=0x7f0800d0;
        public static final int ssdk_sohusuishenkan=0x7f0800d1;
        public static final int ssdk_symbol_ellipsis=0x7f0800d2;
        public static final int ssdk_telegram=0x7f0800d3;
        public static final int ssdk_telegram_client_inavailable=0x7f0800d4;
        public static final int ssdk_tencentweibo=0x7f0800d5;
        public static final int ssdk_tumblr=0x7f0800d6;
        public static final int ssdk_twitter=0x7f0800d7;
        public static final int ssdk_use_login_button=0x7f0800d8;
        public static final int ssdk_vkontakte=0x7f0800d9;
        public static final int ssdk_website=0x7f0800da;
        public static final int ssdk_wechat=0x7f0800db;
        public static final int ssdk_wechatfavorite=0x7f0800dd;
        public static final int ssdk_wechat_client_inavailable=0x7f0800dc;
        public static final int ssdk_wechatmoments=0x7f0800de;
        public static final int ssdk_weibo_oauth_regiseter=0x7f0800df;
        public static final int ssdk_weibo_upload_content=0x7f0800e0;
        public static final int ssdk_whatsapp=0x7f0800e1;
        public static final int ssdk_whatsapp_client_inavailable=0x7f0800e2;
        public static final int ssdk_yixin=0x7f0800e3;
        public static final int ssdk_yixin_client_inavailable=0x7f0800e4;
        public static final int ssdk_yixinmoments=0x7f0800e5;
        public static final int ssdk_youdao=0x7f0800e6;
        public static final int ssdk_youtube=0x7f0800e7;
        public static final int text_about=0x7f0800e8;
        public static final int text_about_msg=0x7f0800e9;
        public static final int text_rolt=0x7f0800ea;
        public static final int the_act_not_start=0x7f0800eb;
        public static final int title=0x7f0800ec;
        public static final int today_money_detail=0x7f0800ed;
        public static final int withdraw_money=0x7f0800ee;
        public static final int withdraw_money_detail=0x7f0800ef;
        public static final int withdraw_money_list=0x7f0800f0;
        public static final int yjfk=0x7f0800f1;
        public static final int zy_commody=0x7f0800f2;
        public static final int zy_commody_free=0x7f0800f3;
        public static final int zy_commody_top=0x7f0800f4;
    }
    public static final class style {
        public static final int DataSheetAnimation=0x7f090000;
        public static final int Dialog=0x7f090001;
        public static final int MMButton=0x7f090002;
        public static final int MMLineActionButton=0x7f090003;
        public static final int MMLineButton=0x7f090004;
        public static final int MMThem_DataSheet=0x7f090005;
        public static final int NoTitle=0x7f090006;
        public static final int Popupwindow=0x7f090007;
        public static final int sel_num_dialog=0x7f090008;
        public static final int style_home_image_line2=0x7f090009;
        public static final int style_home_image_line3=0x7f09000a;
        public static final int style_home_text_content4=0x7f09000b;
        public static final int style_home_text_title2=0x7f09000c;
        public static final int style_home_text_title3=0x7f09000d;
        public static final int style_home_text_title4=0x7f09000e;
    }
    public static final class styleable {
        /** Attributes that can be used with a PagerSlidingTabStrip.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerColor com.telteza:pstsDividerColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerPadding com.telteza:pstsDividerPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorColor com.telteza:pstsIndicatorColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorHeight com.telteza:pstsIndicatorHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsScrollOffset com.telteza:pstsScrollOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsShouldExpand com.telteza:pstsShouldExpand}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabBackground com.telteza:pstsTabBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight com.telteza:pstsTabPaddingLeftRight}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsTextAllCaps com.telteza:pstsTextAllCaps}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineColor com.telteza:pstsUnderlineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineHeight com.telteza:pstsUnderlineHeight}</code></td><td></td></tr>
           </table>
           @see #PagerSlidingTabStrip_pstsDividerColor
           @see #PagerSlidingTabStrip_pstsDividerPadding
           @see #PagerSlidingTabStrip_pstsIndicatorColor
           @see #PagerSlidingTabStrip_pstsIndicatorHeight
           @see #PagerSlidingTabStrip_pstsScrollOffset
           @see #PagerSlidingTabStrip_pstsShouldExpand
           @see #PagerSlidingTabStrip_pstsTabBackground
           @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
           @see #PagerSlidingTabStrip_pstsTextAllCaps
           @see #PagerSlidingTabStrip_pstsUnderlineColor
           @see #PagerSlidingTabStrip_pstsUnderlineHeight
         */
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /** Attributes that can be used with a SmoothCheckBox.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SmoothCheckBox_color_checked com.telteza:color_checked}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothCheckBox_color_tick com.telteza:color_tick}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothCheckBox_color_unchecked com.telteza:color_unchecked}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothCheckBox_color_unchecked_stroke com.telteza:color_unchecked_stroke}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothCheckBox_duration com.telteza:duration}</code></td><td></td></tr>
           <tr><td><code>{@link #SmoothCheckBox_stroke_width com.telteza:stroke_width}</code></td><td></td></tr>
           </table>
           @see #SmoothCheckBox_color_checked
           @see #SmoothCheckBox_color_tick
           @see #SmoothCheckBox_color_unchecked
           @see #SmoothCheckBox_color_unchecked_stroke
           @see #SmoothCheckBox_duration
           @see #SmoothCheckBox_stroke_width
         */
        public static final int[] SmoothCheckBox = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#color_checked}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_color_checked = 3;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#color_tick}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_color_tick = 2;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#color_unchecked}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_color_unchecked = 4;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#color_unchecked_stroke}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_color_unchecked_stroke = 5;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#duration}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_duration = 0;
        /**
          <p>This symbol is the offset where the {@link com.telteza.R.attr#stroke_width}
          attribute's value can be found in the {@link #SmoothCheckBox} array.
         */
        public static final int SmoothCheckBox_stroke_width = 1;
    };
}

package com.game.sdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int a_sdk_float_anim_left=0x7f010000;
        public static final int a_sdk_float_anim_right=0x7f010001;
        public static final int a_sdk_popup_enter=0x7f010002;
        public static final int a_sdk_popup_out=0x7f010003;
        public static final int a_sdk_popup_to_top=0x7f010004;

        private anim() {}
    }
    public static final class color {
        public static final int yiyuan_sdk_50B9C0_circle=0x7f020000;
        public static final int yiyuan_sdk_font_black=0x7f020001;
        public static final int yxf_sdk_bg_stroke=0x7f020002;
        public static final int yxf_sdk_bg_tran=0x7f020003;
        public static final int yxf_sdk_black=0x7f020004;
        public static final int yxf_sdk_black_gray=0x7f020005;
        public static final int yxf_sdk_blue=0x7f020006;
        public static final int yxf_sdk_bt_font=0x7f020007;
        public static final int yxf_sdk_bt_font_half_trans=0x7f020008;
        public static final int yxf_sdk_bt_theme_half_trans=0x7f020009;
        public static final int yxf_sdk_bt_yel=0x7f02000a;
        public static final int yxf_sdk_gray=0x7f02000b;
        public static final int yxf_sdk_gray_edit=0x7f02000c;
        public static final int yxf_sdk_gray_float_order=0x7f02000d;
        public static final int yxf_sdk_gray_result=0x7f02000e;
        public static final int yxf_sdk_gray_title=0x7f02000f;
        public static final int yxf_sdk_gray_title_trasn=0x7f020010;
        public static final int yxf_sdk_gray_voice=0x7f020011;
        public static final int yxf_sdk_green=0x7f020012;
        public static final int yxf_sdk_green_result=0x7f020013;
        public static final int yxf_sdk_input_bg=0x7f020014;
        public static final int yxf_sdk_nav_bar=0x7f020015;
        public static final int yxf_sdk_nav_bar_select=0x7f020016;
        public static final int yxf_sdk_orange=0x7f020017;
        public static final int yxf_sdk_red=0x7f020018;
        public static final int yxf_sdk_white=0x7f020019;

        private color() {}
    }
    public static final class drawable {
        public static final int a_sdk_add_sub_account=0x7f030000;
        public static final int a_sdk_bg_in_edt_whi_yel=0x7f030001;
        public static final int a_sdk_bg_trans=0x7f030002;
        public static final int a_sdk_big_placeholder=0x7f030003;
        public static final int a_sdk_black_cha=0x7f030004;
        public static final int a_sdk_bt_green_gray=0x7f030005;
        public static final int a_sdk_bt_in_bg_whi=0x7f030006;
        public static final int a_sdk_bt_in_edt_whi=0x7f030007;
        public static final int a_sdk_bt_in_gray=0x7f030008;
        public static final int a_sdk_bt_in_gray_shallow=0x7f030009;
        public static final int a_sdk_bt_in_gray_voice=0x7f03000a;
        public static final int a_sdk_bt_in_green=0x7f03000b;
        public static final int a_sdk_bt_in_orange=0x7f03000c;
        public static final int a_sdk_bt_in_yel_voice=0x7f03000d;
        public static final int a_sdk_bt_theme_half_trans=0x7f03000e;
        public static final int a_sdk_buff_icon=0x7f03000f;
        public static final int a_sdk_cb=0x7f030010;
        public static final int a_sdk_cb_disable=0x7f030011;
        public static final int a_sdk_cb_enable=0x7f030012;
        public static final int a_sdk_check_box_bg=0x7f030013;
        public static final int a_sdk_dialog_exit=0x7f030014;
        public static final int a_sdk_dialog_split=0x7f030015;
        public static final int a_sdk_down_arrow=0x7f030016;
        public static final int a_sdk_down_up=0x7f030017;
        public static final int a_sdk_fan_icon=0x7f030018;
        public static final int a_sdk_ffc936_circle=0x7f030019;
        public static final int a_sdk_fubiao=0x7f03001a;
        public static final int a_sdk_fubiao_draw=0x7f03001b;
        public static final int a_sdk_gray_cha=0x7f03001c;
        public static final int a_sdk_icon_del=0x7f03001d;
        public static final int a_sdk_left_back=0x7f03001e;
        public static final int a_sdk_left_black_back=0x7f03001f;
        public static final int a_sdk_left_close=0x7f030020;
        public static final int a_sdk_lin_shape_red=0x7f030021;
        public static final int a_sdk_lin_shape_tra=0x7f030022;
        public static final int a_sdk_lin_shape_whi=0x7f030023;
        public static final int a_sdk_lin_shape_yel=0x7f030024;
        public static final int a_sdk_loading=0x7f030025;
        public static final int a_sdk_login_change=0x7f030026;
        public static final int a_sdk_login_logo=0x7f030027;
        public static final int a_sdk_login_succ=0x7f030028;
        public static final int a_sdk_normal_button=0x7f030029;
        public static final int a_sdk_permission_no_select=0x7f03002a;
        public static final int a_sdk_permission_selected=0x7f03002b;
        public static final int a_sdk_phone_result_unbind=0x7f03002c;
        public static final int a_sdk_progress_downing=0x7f03002d;
        public static final int a_sdk_right_back=0x7f03002e;
        public static final int a_sdk_right_more=0x7f03002f;
        public static final int a_sdk_round_anim_whi_yel=0x7f030030;
        public static final int a_sdk_round_red_whi=0x7f030031;
        public static final int a_sdk_round_whi_green=0x7f030032;
        public static final int a_sdk_round_whi_red=0x7f030033;
        public static final int a_sdk_sele_acc=0x7f030034;
        public static final int a_sdk_shape_bar=0x7f030035;
        public static final int a_sdk_shape_circular_yel=0x7f030036;
        public static final int a_sdk_shape_translate_stroke_yel=0x7f030037;
        public static final int a_sdk_small_placeholder=0x7f030038;
        public static final int a_sdk_spin_in_whi=0x7f030039;
        public static final int a_sdk_strong_green=0x7f03003a;
        public static final int a_sdk_strong_red=0x7f03003b;
        public static final int a_sdk_strong_yellow=0x7f03003c;
        public static final int a_sdk_tips_bg=0x7f03003d;
        public static final int a_sdk_tips_icon=0x7f03003e;
        public static final int a_sdk_tran_whi=0x7f03003f;
        public static final int a_sdk_user_icon=0x7f030040;
        public static final int a_sdk_voucher_right=0x7f030041;
        public static final int a_sdk_wenhao=0x7f030042;
        public static final int a_sdk_wenhao_2=0x7f030043;

        private drawable() {}
    }
    public static final class id {
        public static final int a_sdk_protocol_check_box=0x7f040000;
        public static final int account=0x7f040001;
        public static final int back=0x7f040002;
        public static final int bar=0x7f040003;
        public static final int bt_forget=0x7f040004;
        public static final int bt_vetify=0x7f040005;
        public static final int btn_add=0x7f040006;
        public static final int btn_cancel=0x7f040007;
        public static final int btn_login=0x7f040008;
        public static final int btn_no=0x7f040009;
        public static final int btn_yes=0x7f04000a;
        public static final int cancel=0x7f04000b;
        public static final int check_area=0x7f04000c;
        public static final int checkbox=0x7f04000d;
        public static final int content=0x7f04000f;
        public static final int divider=0x7f040011;
        public static final int et_account=0x7f040013;
        public static final int et_code=0x7f040014;
        public static final int et_phone=0x7f040016;
        public static final int et_pwd=0x7f040017;
        public static final int et_vetify=0x7f040018;
        public static final int exit=0x7f040019;
        public static final int five=0x7f04001a;
        public static final int four=0x7f04001b;
        public static final int framework=0x7f04001c;
        public static final int help=0x7f04001d;
        public static final int ib_delete=0x7f04001e;
        public static final int icon=0x7f04001f;
        public static final int identity_edt=0x7f040020;
        public static final int img=0x7f040021;
        public static final int img_right=0x7f040022;
        public static final int info=0x7f040023;
        public static final int infor_count=0x7f040024;
        public static final int infor_ll=0x7f040025;
        public static final int into=0x7f040027;
        public static final int iv_circle=0x7f04002a;
        public static final int iv_code=0x7f04002b;
        public static final int iv_def=0x7f04002c;
        public static final int iv_del=0x7f04002d;
        public static final int iv_finish=0x7f04002e;
        public static final int iv_float=0x7f04002f;
        public static final int iv_icon=0x7f040030;
        public static final int iv_img=0x7f040031;
        public static final int iv_img_suc=0x7f040032;
        public static final int iv_pwd_email_unbind=0x7f040033;
        public static final int iv_userselect=0x7f040034;
        public static final int iv_wx=0x7f040035;
        public static final int layout=0x7f040036;
        public static final int level=0x7f040037;
        public static final int list=0x7f040038;
        public static final int ll_cancel=0x7f040039;
        public static final int ll_code=0x7f04003a;
        public static final int ll_content=0x7f04003b;
        public static final int ll_float=0x7f04003c;
        public static final int ll_fuck=0x7f04003d;
        public static final int ll_in1=0x7f04003e;
        public static final int ll_login_anim1=0x7f04003f;
        public static final int ll_login_anim2=0x7f040040;
        public static final int ll_login_frame=0x7f040041;
        public static final int ll_login_layout=0x7f040042;
        public static final int ll_protocol=0x7f040043;
        public static final int ll_pw=0x7f040044;
        public static final int ll_scroll_content=0x7f040045;
        public static final int ll_title=0x7f040046;
        public static final int ll_top_title=0x7f040047;
        public static final int ll_wx=0x7f040048;
        public static final int login=0x7f04004a;
        public static final int login_phone_protocol=0x7f04004b;
        public static final int login_pwd_protocol=0x7f04004c;
        public static final int login_topbar_ll1=0x7f04004d;
        public static final int login_topbar_ll2=0x7f04004e;
        public static final int login_topbar_ll3=0x7f04004f;
        public static final int login_topbar_right_tip=0x7f040050;
        public static final int login_topbar_tv1=0x7f040051;
        public static final int login_topbar_tv2=0x7f040052;
        public static final int login_topbar_tv3=0x7f040053;
        public static final int login_topbar_v1=0x7f040054;
        public static final int login_topbar_v2=0x7f040055;
        public static final int login_topbar_v3=0x7f040056;
        public static final int logo=0x7f040057;
        public static final int lv_pw=0x7f040059;
        public static final int no=0x7f04005a;
        public static final int ok=0x7f04005b;
        public static final int one=0x7f04005c;
        public static final int other_login=0x7f04005e;
        public static final int picker=0x7f04005f;
        public static final int popup_rl=0x7f040060;
        public static final int progressBar=0x7f040061;
        public static final int quick=0x7f040062;
        public static final int rl_forget_acc=0x7f040065;
        public static final int rl_forget_pwd=0x7f040066;
        public static final int rl_forget_pwd_acc=0x7f040067;
        public static final int rl_in_hide_tip=0x7f040068;
        public static final int rl_in_title=0x7f040069;
        public static final int rl_in_title_one=0x7f04006a;
        public static final int rl_in_title_two=0x7f04006b;
        public static final int rl_login_forget=0x7f04006c;
        public static final int rl_login_forget_in=0x7f04006d;
        public static final int rl_login_in=0x7f04006e;
        public static final int rl_login_phone=0x7f04006f;
        public static final int rl_login_phone_in=0x7f040070;
        public static final int rl_login_pwd=0x7f040071;
        public static final int rl_login_pwd_in=0x7f040072;
        public static final int rl_login_register=0x7f040073;
        public static final int rl_login_register_in=0x7f040074;
        public static final int rl_order_pop=0x7f040075;
        public static final int rl_out_hide_tip=0x7f040076;
        public static final int rl_pwd=0x7f040077;
        public static final int rl_username=0x7f040078;
        public static final int rl_voucher_anim=0x7f040079;
        public static final int rl_wx=0x7f04007a;
        public static final int role_name=0x7f04007f;
        public static final int roleid=0x7f040082;
        public static final int service_id=0x7f040083;
        public static final int service_name=0x7f040084;
        public static final int single=0x7f040086;
        public static final int submit=0x7f040087;
        public static final int three=0x7f040088;
        public static final int tip=0x7f040089;
        public static final int tips=0x7f04008a;
        public static final int tips_close=0x7f04008b;
        public static final int tips_one=0x7f04008c;
        public static final int title=0x7f04008d;
        public static final int top_bar=0x7f04008e;
        public static final int tv_cancel=0x7f04008f;
        public static final int tv_content=0x7f040090;
        public static final int tv_fresh=0x7f040091;
        public static final int tv_login_phone_privacy=0x7f040092;
        public static final int tv_login_phone_protocol=0x7f040093;
        public static final int tv_login_pwd_privacy=0x7f040094;
        public static final int tv_login_pwd_protocol=0x7f040095;
        public static final int tv_login_tiip=0x7f040096;
        public static final int tv_msg=0x7f040097;
        public static final int tv_name1=0x7f040098;
        public static final int tv_name2=0x7f040099;
        public static final int tv_open=0x7f04009a;
        public static final int tv_phone_info=0x7f04009b;
        public static final int tv_phone_storage=0x7f04009c;
        public static final int tv_privacy=0x7f04009d;
        public static final int tv_protocol=0x7f04009e;
        public static final int tv_pwd_email_name=0x7f04009f;
        public static final int tv_pwd_email_name_value=0x7f0400a0;
        public static final int tv_pwd_email_unbind=0x7f0400a1;
        public static final int tv_pwd_phone_title=0x7f0400a2;
        public static final int tv_quick=0x7f0400a3;
        public static final int tv_select=0x7f0400a4;
        public static final int tv_tip_content=0x7f0400a5;
        public static final int tv_tip_none=0x7f0400a6;
        public static final int tv_tip_title=0x7f0400a7;
        public static final int tv_username=0x7f0400a8;
        public static final int tv_wx=0x7f0400a9;
        public static final int two=0x7f0400aa;
        public static final int username=0x7f0400ac;
        public static final int username_edt=0x7f0400ad;
        public static final int vip=0x7f0400ae;
        public static final int wx=0x7f0400af;
        public static final int yes=0x7f0400b0;
        public static final int yxf_regis_succ_text=0x7f0400b1;
        public static final int yxf_safe_bt_big=0x7f0400b2;
        public static final int yxf_safe_des=0x7f0400b3;
        public static final int yxf_safe_title=0x7f0400b4;
        public static final int yxf_safe_two=0x7f0400b5;
        public static final int yxf_show_ad=0x7f0400b6;
        public static final int yxf_show_txt=0x7f0400b7;

        private id() {}
    }
    public static final class layout {
        public static final int a_sdk_act_login_top_bar=0x7f050000;
        public static final int a_sdk_activity_float_webview=0x7f050001;
        public static final int a_sdk_activity_forget_chose=0x7f050002;
        public static final int a_sdk_activity_forget_chose_pwd=0x7f050003;
        public static final int a_sdk_activity_forget_chose_pwd_phone=0x7f050004;
        public static final int a_sdk_activity_getinfo=0x7f050005;
        public static final int a_sdk_activity_login=0x7f050006;
        public static final int a_sdk_activity_login_game_sele_acc=0x7f050007;
        public static final int a_sdk_activity_login_phone=0x7f050008;
        public static final int a_sdk_activity_login_pwd=0x7f050009;
        public static final int a_sdk_activity_login_quick=0x7f05000a;
        public static final int a_sdk_activity_login_quick_result=0x7f05000b;
        public static final int a_sdk_activity_login_register=0x7f05000c;
        public static final int a_sdk_dialog_choose_exit=0x7f05000d;
        public static final int a_sdk_dialog_downapk=0x7f05000e;
        public static final int a_sdk_dialog_downing=0x7f05000f;
        public static final int a_sdk_dialog_general=0x7f050010;
        public static final int a_sdk_dialog_identity=0x7f050011;
        public static final int a_sdk_dialog_loading=0x7f050012;
        public static final int a_sdk_dialog_login_anim=0x7f050013;
        public static final int a_sdk_dialog_popup=0x7f050014;
        public static final int a_sdk_dialog_popup_message=0x7f050015;
        public static final int a_sdk_dialog_request_permission=0x7f050016;
        public static final int a_sdk_dialog_safe_exit=0x7f050017;
        public static final int a_sdk_dialog_vertify_voice=0x7f050018;
        public static final int a_sdk_dialog_voucher_anim=0x7f050019;
        public static final int a_sdk_edit_list=0x7f05001a;
        public static final int a_sdk_edit_list_item=0x7f05001b;
        public static final int a_sdk_float_layout=0x7f05001c;
        public static final int a_sdk_float_tip_hide_dialog=0x7f05001d;
        public static final int a_sdk_float_tip_hide_layout=0x7f05001e;
        public static final int a_sdk_float_tip_order=0x7f05001f;
        public static final int a_sdk_item_sub_account=0x7f050020;
        public static final int a_sdk_tips=0x7f050021;
        public static final int activity_sub_account=0x7f050022;

        private layout() {}
    }
    public static final class string {
        public static final int test_appkey=0x7f060000;
        public static final int test_appname=0x7f060001;
        public static final int test_gameid=0x7f060002;

        private string() {}
    }
    public static final class style {
        public static final int SDKAnimation=0x7f070000;
        public static final int Theme_SDKTransparent=0x7f070001;
        public static final int YXFcustomDialog=0x7f070002;
        public static final int popupWindowToTop=0x7f070003;

        private style() {}
    }
    public static final class xml {
        public static final int a_sdk_file_paths=0x7f080000;

        private xml() {}
    }
}

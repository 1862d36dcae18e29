package com.amazon.device.settings.redist;

public final class R {
    public static final class array {
        public static final int allow_os_signature_transition_names=0x7f060000;
        public static final int allow_os_version_downgrade_names=0x7f060001;
        public static final int amazon_com_host_type_values=0x7f060002;
        public static final int amazon_device_settings_roboguice_modules=0x7f060003;
        public static final int det_host_type_values=0x7f060004;
        public static final int devo_settings=0x7f060005;
        public static final int dms_host_type_names=0x7f060006;
        public static final int firs_host_type_values=0x7f060007;
        public static final int ignore_server_side_deregister_names=0x7f060008;
        public static final int install_mode_names=0x7f060009;
        public static final int install_mode_values=0x7f06000a;
        public static final int logs_switch=0x7f06000b;
        public static final int metrics_switch=0x7f06000c;
        public static final int ota_download_network=0x7f06000d;
        public static final int pins_host_type_names=0x7f06000e;
        public static final int pins_host_type_values=0x7f06000f;
        public static final int point_dms_sub_auth_preprod=0x7f060010;
        public static final int preprod_settings=0x7f060011;
        public static final int prod_settings=0x7f060012;
        public static final int remote_settings_host_type_names=0x7f060013;
        public static final int remote_settings_host_type_values=0x7f060014;
        public static final int should_ota_overflow_to_sdcard=0x7f060015;
        public static final int ssl_trust_hosts_names=0x7f060016;
        public static final int string_boolean_values=0x7f060017;
        public static final int todo_odot_host_type_values=0x7f060018;
        public static final int todo_v1_host_type_values=0x7f060019;
        public static final int turn_off_crash_reporting_names=0x7f06001a;
        public static final int use_register_client_ui_names=0x7f06001b;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int apimageview=0x7f070003;
        public static final int apparentlayout=0x7f070001;
        public static final int approgressbar=0x7f070004;
        public static final int apspinner_progressbar=0x7f070000;
        public static final int apwebview=0x7f070002;
        public static final int button_add=0x7f07001e;
        public static final int button_add_namespace=0x7f070020;
        public static final int button_delete=0x7f070018;
        public static final int button_edit=0x7f070017;
        public static final int button_edit_complete=0x7f070014;
        public static final int devoButton=0x7f07000e;
        public static final int devoConfigText=0x7f07000d;
        public static final int edittext_key=0x7f07001c;
        public static final int edittext_namespace=0x7f07001f;
        public static final int edittext_value=0x7f07001d;
        public static final int edittext_value_edit=0x7f070013;
        public static final int errorMessage=0x7f070009;
        public static final int errorMessageHolder=0x7f070007;
        public static final int errorMessageLbl=0x7f070008;
        public static final int extraMessageText=0x7f070011;
        public static final int internalDocHolder=0x7f07000a;
        public static final int internalDocsLabel=0x7f070006;
        public static final int internalDocsLbl=0x7f07000b;
        public static final int internalDocsText=0x7f07000c;
        public static final int linear_layout=0x7f070019;
        public static final int namespace_for_keyvalue=0x7f07001b;
        public static final int preprodButton=0x7f07000f;
        public static final int prodButton=0x7f070010;
        public static final int relativeLayout1=0x7f070005;
        public static final int textview_key=0x7f070015;
        public static final int textview_key_edit=0x7f070012;
        public static final int textview_value=0x7f070016;
        public static final int toggleButton=0x7f07001a;
    }
    public static final class layout {
        public static final int apwebviewlayout=0x7f030000;
        public static final int internal_documentation=0x7f030001;
        public static final int prod_devo_config=0x7f030002;
        public static final int setting_edit=0x7f030003;
        public static final int setting_key_value_row=0x7f030004;
        public static final int setting_list_manage=0x7f030005;
        public static final int setting_namespace_list=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int internal_docs_lbl=0x7f080001;
        public static final int invalid_doc_txt=0x7f080002;
        public static final int key=0x7f080003;
        public static final int namespace_headline=0x7f080004;
        public static final int namespaces=0x7f080005;
        public static final int remote_setting_message=0x7f080006;
        public static final int summary_app_state_poll_interval=0x7f080007;
        public static final int summary_audio_poll=0x7f080008;
        public static final int summary_dms_subauth_preprod=0x7f080009;
        public static final int summary_download_rate=0x7f08000a;
        public static final int summary_host_amazon_com=0x7f08000b;
        public static final int summary_host_cat=0x7f08000c;
        public static final int summary_host_det=0x7f08000d;
        public static final int summary_host_firs=0x7f08000e;
        public static final int summary_host_pins=0x7f08000f;
        public static final int summary_host_remote_settings=0x7f080010;
        public static final int summary_host_todo_v1=0x7f080011;
        public static final int summary_host_todo_v2=0x7f080012;
        public static final int summary_ignore_server_side_deregister=0x7f080013;
        public static final int summary_logs_switch=0x7f080014;
        public static final int summary_max_upload_cache=0x7f080015;
        public static final int summary_messaging=0x7f080016;
        public static final int summary_messaging_minimum_interval=0x7f080017;
        public static final int summary_messaging_poll=0x7f080018;
        public static final int summary_metrics=0x7f080019;
        public static final int summary_metrics_switch=0x7f08001a;
        public static final int summary_minimum_battery=0x7f08001b;
        public static final int summary_minimum_ota_idle=0x7f08001c;
        public static final int summary_misc=0x7f08001d;
        public static final int summary_ota=0x7f08001e;
        public static final int summary_trust_all_ssl_hosts=0x7f08001f;
        public static final int summary_turn_off_crash_reporting=0x7f080020;
        public static final int value=0x7f080021;
    }
    public static final class style {
        public static final int fullscreen=0x7f090000;
    }
    public static final class anim {
        public static final int delay_fade_anim=0x7f040000;
    }
    public static final class xml {
        public static final int dcp_class_configuration=0x7f050000;
        public static final int dynamic_config_preferences=0x7f050001;
        public static final int sso_class_configuration=0x7f050002;
    }
}

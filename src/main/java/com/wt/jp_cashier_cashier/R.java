package com.wt.jp_cashier_cashier;

public final class R {
    private R() {}

    public static final class bool {
        public static int autoShowSubScreenWhenInit = 2131034114;

        private bool() {}
    }

    public static final class drawable {
        public static int launch_background = 2131231106;

        private drawable() {}
    }

    public static final class id {
        public static int cy__api_server_information = 2131361959;

        public static int cy__content_container = 2131361998;

        public static int cy__login_button = 2131362146;

        public static int cy__login_email = 2131362147;

        public static int cy__login_password = 2131362148;

        public static int cy__login_reset_password = 2131362149;

        public static int cy__privacy_policy = 2131362204;

        public static int cy__stores_account_login_button = 2131362261;

        public static int cy__terms_of_service = 2131362281;

        public static int cy__toolbar = 2131362284;

        public static int cy__version_information = 2131362295;

        public static int cy_environment_container = 2131362306;

        private id() {}
    }

    public static final class layout {
        public static int cy__activity_login = 2131558447;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        public static int logo = 2131755009;

        private mipmap() {}
    }

    public static final class style {
        public static int AppTheme = 2132017163;

        public static int LaunchTheme = 2132017487;

        public static int NormalTheme = 2132017514;

        private style() {}
    }

    public static final class xml {
        public static int filepaths = 2132148225;

        public static int network_security_config = 2132148231;

        private xml() {}
    }
}

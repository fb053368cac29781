package us.NorsaRa;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int bottom_anim = 2131361804;
        public static int top_anim = 2131361843;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034161;
        public static int colorPrimary = 2131034162;
        public static int colorPrimaryDark = 2131034163;
        public static int ic_launcher_background = 2131034217;
        public static int success = 2131034907;
        public static int white = 2131034924;

        private color() {
        }
    }

    public static final class drawable {
        public static int border = 2131165356;
        public static int ic_baseline_arrow_back_24 = 2131165377;
        public static int ic_baseline_email_24 = 2131165378;
        public static int ic_baseline_lock_24 = 2131165379;
        public static int ic_baseline_login_24 = 2131165380;
        public static int ic_baseline_looks_3_24 = 2131165381;
        public static int ic_baseline_looks_4_24 = 2131165382;
        public static int ic_baseline_looks_one_24 = 2131165383;
        public static int ic_baseline_looks_two_24 = 2131165384;
        public static int ic_baseline_person_24 = 2131165385;
        public static int ic_baseline_play_arrow_24 = 2131165386;
        public static int ic_baseline_power_settings_new_24 = 2131165387;
        public static int ic_cmy_abacus_japanese = 2131165390;
        public static int ic_launcher_foreground = 2131165392;
        public static int ic_maddle = 2131165396;
        public static int ic_math_girl_ = 2131165397;
        public static int icon3 = 2131165403;
        public static int left_outline = 2131165404;
        public static int logo = 2131165405;
        public static int right_outline = 2131165478;

        private drawable() {
        }
    }

    public static final class id {
        public static int AppBar = 2131230721;
        public static int Btn_Login = 2131230724;
        public static int Btn_Next = 2131230725;
        public static int Btn_OP1 = 2131230726;
        public static int Btn_OP2 = 2131230727;
        public static int Btn_OP3 = 2131230728;
        public static int Btn_OP4 = 2131230729;
        public static int Btn_Practice = 2131230730;
        public static int Btn_Prev = 2131230731;
        public static int Btn_Rank = 2131230732;
        public static int Btn_Submit = 2131230733;
        public static int Category = 2131230735;
        public static int Comment = 2131230736;
        public static int EDT_Pass = 2131230737;
        public static int EDT_Username = 2131230738;
        public static int ImageUrl = 2131230740;
        public static int L1 = 2131230741;
        public static int L10 = 2131230742;
        public static int L11 = 2131230743;
        public static int L12 = 2131230744;
        public static int L2 = 2131230745;
        public static int L3 = 2131230746;
        public static int L4 = 2131230747;
        public static int L5 = 2131230748;
        public static int L6 = 2131230749;
        public static int L7 = 2131230750;
        public static int L8 = 2131230751;
        public static int L9 = 2131230752;
        public static int LayoutLogo = 2131230753;
        public static int Name = 2131230756;
        public static int Percentage = 2131230757;
        public static int QuesLayout = 2131230758;
        public static int QuesNo = 2131230759;
        public static int Rank = 2131230760;
        public static int Sign_out = 2131230766;
        public static int TIL_Password = 2131230767;
        public static int TIL_UserName = 2131230768;
        public static int btn_test = 2131230856;
        public static int col1 = 2131230881;
        public static int col2 = 2131230882;
        public static int col3 = 2131230883;
        public static int col4 = 2131230884;
        public static int col5 = 2131230885;
        public static int layout = 2131231002;
        public static int layout1 = 2131231003;
        public static int layout2 = 2131231004;
        public static int layoutMain = 2131231005;
        public static int logo = 2131231015;
        public static int qz_final_score_msg = 2131231137;
        public static int qz_final_score_title = 2131231138;
        public static int time = 2131231244;
        public static int toolbar = 2131231250;
        public static int txtRight = 2131231262;
        public static int txtSkip = 2131231263;
        public static int txtTimer = 2131231264;
        public static int txtWrong = 2131231265;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_home = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_splash = 2131427358;
        public static int activity_test_paper = 2131427359;
        public static int logo = 2131427377;
        public static int rank_popup = 2131427444;
        public static int result_popup = 2131427445;

        private layout() {
        }
    }

    public static final class menu {
        public static int appbar_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher1 = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static int a = 2131755009;
        public static int app_name = 2131755038;
        public static int b = 2131755040;
        public static int c = 2131755047;
        public static int dash = 2131755052;
        public static int designed_by = 2131755054;
        public static int i = 2131755064;
        public static int kids_login = 2131755067;
        public static int login = 2131755068;
        public static int logout = 2131755069;
        public static int mental_arithmetic = 2131755108;
        public static int n = 2131755171;
        public static int next = 2131755172;
        public static int nm = 2131755173;
        public static int note = 2131755174;
        public static int password_hint = 2131755175;
        public static int prev = 2131755181;
        public static int previous_button = 2131755182;
        public static int qz_final_score_msg = 2131755183;
        public static int qz_final_score_title = 2131755184;
        public static int r = 2131755185;
        public static int rank = 2131755186;
        public static int right_answers = 2131755187;
        public static int s = 2131755188;
        public static int skip_answers = 2131755195;
        public static int start_practice = 2131755196;
        public static int start_test = 2131755197;
        public static int student_profile = 2131755199;
        public static int submit = 2131755200;
        public static int u = 2131755201;
        public static int username_hint = 2131755202;
        public static int view_rank = 2131755203;
        public static int wrong_answers = 2131755204;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820555;
        public static int Logo = 2131820835;
        public static int my_button = 2131821670;
        public static int my_button_option = 2131821671;
        public static int my_text = 2131821672;
        public static int qz_final_score_msg = 2131821673;
        public static int qz_final_score_title = 2131821674;

        private style() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2131951616;

        private xml() {
        }
    }
}

package com.zenrabex.mcqking;

public final class R {
    private R() {
    }

    public static final class color {
        public static int background_light = 2131034143;
        public static int black = 2131034146;
        public static int blue = 2131034147;
        public static int bottom_icon_selected = 2131034148;
        public static int gray = 2131034209;
        public static int green = 2131034210;
        public static int orange = 2131034871;
        public static int red = 2131034880;
        public static int white = 2131034897;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class raw {
        public static int loading = 2131820544;

        private raw() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }

    public static final class drawable {
        public static int about_us = 2131165304;
        public static int account_delete = 2131165305;
        public static int back_arrow = 2131165308;
        public static int bottom_nav_background = 2131165309;
        public static int bottom_sheet_bg = 2131165310;
        public static int check = 2131165319;
        public static int circle = 2131165320;
        public static int close = 2131165321;
        public static int conditions = 2131165322;
        public static int contact_us = 2131165323;
        public static int correct = 2131165324;
        public static int correct_answer_bg = 2131165325;
        public static int done_circle = 2131165333;
        public static int edit = 2131165334;
        public static int edit_text_bg = 2131165335;
        public static int facebook = 2131165337;
        public static int feedback = 2131165338;
        public static int filter = 2131165339;
        public static int home = 2131165341;
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int info = 2131165363;
        public static int leaderboard = 2131165364;
        public static int login_page_bg = 2131165366;
        public static int logout = 2131165367;
        public static int mail_icon = 2131165379;
        public static int mark = 2131165380;
        public static int menu = 2131165391;
        public static int messenger_icon = 2131165392;
        public static int more = 2131165393;
        public static int no_internet = 2131165432;
        public static int notifications = 2131165445;
        public static int pen = 2131165447;
        public static int practice = 2131165449;
        public static int practice_result = 2131165450;
        public static int practice_subject_item = 2131165451;
        public static int profile = 2131165452;
        public static int profile_bg = 2131165453;
        public static int radio_button_bg = 2131165454;
        public static int radio_button_selected_bg = 2131165455;
        public static int record = 2131165456;
        public static int reload = 2131165457;
        public static int result = 2131165458;
        public static int result_icon = 2131165459;
        public static int right_arrow = 2131165460;
        public static int round_corner = 2131165461;
        public static int search_info = 2131165462;
        public static int select_radio_button_bg = 2131165463;
        public static int settings = 2131165464;
        public static int start = 2131165465;
        public static int support_icon = 2131165466;
        public static int time = 2131165468;
        public static int title_design = 2131165469;
        public static int toast_bg = 2131165470;
        public static int up_arrow = 2131165473;
        public static int up_circle = 2131165474;
        public static int upper_shape = 2131165475;
        public static int version_icon = 2131165476;
        public static int whatsapp_icon = 2131165477;
        public static int wrong_answer_bg = 2131165478;

        private drawable() {
        }
    }

    public static final class id {
        public static int FirstFragment = 2131230725;
        public static int SecondFragment = 2131230733;
        public static int aboutUs = 2131230736;
        public static int action_FirstFragment_to_SecondFragment = 2131230774;
        public static int action_SecondFragment_to_FirstFragment = 2131230775;
        public static int allQuestions = 2131230799;
        public static int animationView = 2131230805;
        public static int answeredQuestions = 2131230806;
        public static int backArrow = 2131230817;
        public static int backBtn = 2131230818;
        public static int blankTv = 2131230824;
        public static int bottom = 2131230826;
        public static int bottomNavBar = 2131230827;
        public static int button_first = 2131230833;
        public static int button_second = 2131230834;
        public static int cancelBtn = 2131230837;
        public static int card = 2131230839;
        public static int cardViewDelete = 2131230840;
        public static int categoryList = 2131230842;
        public static int checkBox = 2131230851;
        public static int checkedOptions = 2131230854;
        public static int closeBtn = 2131230861;
        public static int drawerLayout = 2131230909;
        public static int edEmail = 2131230915;
        public static int edExplanation = 2131230916;
        public static int edInfoCategory = 2131230917;
        public static int edInfoDistrict = 2131230918;
        public static int edInfoEmail = 2131230919;
        public static int edInfoGender = 2131230920;
        public static int edInfoName = 2131230921;
        public static int edInfoPhone = 2131230922;
        public static int edPassword = 2131230923;
        public static int edPhone = 2131230924;
        public static int edQuestions = 2131230925;
        public static int edTime = 2131230926;
        public static int editProfile = 2131230928;
        public static int examButton = 2131230939;
        public static int facebook = 2131230943;
        public static int filter = 2131230949;
        public static int forgetPassword = 2131230959;
        public static int frameLayout = 2131230961;
        public static int gmail = 2131230966;
        public static int goTopButton = 2131230967;
        public static int groupOne = 2131230971;
        public static int groupThree = 2131230972;
        public static int groupTwo = 2131230973;
        public static int guestBtn = 2131230977;
        public static int home = 2131230982;
        public static int homeBtn = 2131230984;
        public static int homeIcon = 2131230985;
        public static int homeText = 2131230986;
        public static int info = 2131230999;
        public static int infoBar = 2131231000;
        public static int infoBtn = 2131231001;
        public static int infoView = 2131231002;
        public static int item = 2131231006;
        public static int label = 2131231010;
        public static int label1 = 2131231011;
        public static int layout = 2131231013;
        public static int leaderboard = 2131231014;
        public static int leaderboardIcon = 2131231015;
        public static int leaderboardText = 2131231016;
        public static int line = 2131231020;
        public static int liveGoBtn = 2131231027;
        public static int loginBtn = 2131231029;
        public static int logoutBtn = 2131231030;
        public static int main = 2131231034;
        public static int materialAppBar = 2131231039;
        public static int materialToolBar = 2131231040;
        public static int menuBtn = 2131231062;
        public static int meritListBtn = 2131231063;
        public static int message = 2131231064;
        public static int messenger = 2131231065;
        public static int nav_graph = 2131231100;
        public static int nav_host_fragment_content_practice = 2131231102;
        public static int navigationView = 2131231103;
        public static int negativeBtn = 2131231111;
        public static int notifications = 2131231123;
        public static int phone = 2131231156;
        public static int positiveBtn = 2131231159;
        public static int practice = 2131231161;
        public static int privacyPolicy = 2131231163;
        public static int profile = 2131231164;
        public static int profileIcon = 2131231165;
        public static int profileImage = 2131231166;
        public static int profileText = 2131231167;
        public static int radioBtn = 2131231171;
        public static int radioBtnOne = 2131231172;
        public static int radioBtnTwo = 2131231173;
        public static int radioGroup = 2131231174;
        public static int recyclerView = 2131231177;
        public static int recylerView = 2131231178;
        public static int resultBtn = 2131231181;
        public static int retryBtn = 2131231182;
        public static int review = 2131231185;
        public static int rightIcon = 2131231187;
        public static int scrollView = 2131231202;
        public static int searchBtn = 2131231204;
        public static int searchView = 2131231205;
        public static int sendBtn = 2131231219;
        public static int settings = 2131231220;
        public static int signUpBtn = 2131231227;
        public static int slider = 2131231232;
        public static int startBtn = 2131231254;
        public static int startExam = 2131231255;
        public static int startExamBtn = 2131231256;
        public static int submitBtn = 2131231265;
        public static int termsConditions = 2131231282;
        public static int textView = 2131231290;
        public static int textview_first = 2131231301;
        public static int textview_second = 2131231302;
        public static int timeIcon = 2131231304;
        public static int timer = 2131231305;
        public static int toolBar = 2131231310;
        public static int tvCaregory = 2131231325;
        public static int tvCat = 2131231326;
        public static int tvChapter = 2131231327;
        public static int tvChoose = 2131231328;
        public static int tvCorrect = 2131231329;
        public static int tvDate = 2131231330;
        public static int tvDesTitle = 2131231331;
        public static int tvDescription = 2131231332;
        public static int tvDistrict = 2131231333;
        public static int tvDuration = 2131231334;
        public static int tvEmail = 2131231335;
        public static int tvGender = 2131231336;
        public static int tvGmail = 2131231337;
        public static int tvHeadLine = 2131231338;
        public static int tvInfo = 2131231339;
        public static int tvLiveExams = 2131231340;
        public static int tvMark = 2131231341;
        public static int tvMembership = 2131231342;
        public static int tvMessage = 2131231343;
        public static int tvName = 2131231344;
        public static int tvNotice = 2131231345;
        public static int tvOptionA = 2131231346;
        public static int tvOptionB = 2131231347;
        public static int tvOptionC = 2131231348;
        public static int tvOptionD = 2131231349;
        public static int tvPhone = 2131231350;
        public static int tvPlace = 2131231351;
        public static int tvQuestion = 2131231352;
        public static int tvQuestions = 2131231353;
        public static int tvRemLiveExam = 2131231354;
        public static int tvRemTime = 2131231355;
        public static int tvSkipped = 2131231356;
        public static int tvStatus = 2131231357;
        public static int tvSubject = 2131231358;
        public static int tvTitle = 2131231359;
        public static int tvToast = 2131231360;
        public static int tvTopic = 2131231361;
        public static int tvTopics = 2131231362;
        public static int tvWrong = 2131231363;
        public static int unansweredQuestions = 2131231364;
        public static int updateBtn = 2131231369;
        public static int whatsapp = 2131231382;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int drawer_close = 2131886128;
        public static int drawer_open = 2131886129;
        public static int first_fragment_label = 2131886135;
        public static int hello_blank_fragment = 2131886136;
        public static int lorem_ipsum = 2131886141;
        public static int next = 2131886244;
        public static int previous = 2131886250;
        public static int second_fragment_label = 2131886255;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_QuizApplication = 2131951736;
        public static int Theme_QuizApplication = 2131952245;

        private style() {
        }
    }

    public static final class layout {
        public static int activity_chapter = 2131427356;
        public static int activity_contact_us = 2131427357;
        public static int activity_email_verification = 2131427358;
        public static int activity_information = 2131427359;
        public static int activity_live_exam = 2131427360;
        public static int activity_login = 2131427361;
        public static int activity_main = 2131427362;
        public static int activity_merit_list = 2131427363;
        public static int activity_notifications = 2131427364;
        public static int activity_practice = 2131427365;
        public static int activity_quiz = 2131427366;
        public static int activity_settings = 2131427367;
        public static int activity_signup = 2131427368;
        public static int category_item = 2131427369;
        public static int content_practice = 2131427370;
        public static int custom_exam_dialog = 2131427372;
        public static int exam_item = 2131427388;
        public static int fragment_bottom_sheet = 2131427389;
        public static int fragment_first = 2131427390;
        public static int fragment_home = 2131427391;
        public static int fragment_profile = 2131427392;
        public static int fragment_record = 2131427393;
        public static int fragment_result = 2131427394;
        public static int fragment_second = 2131427395;
        public static int header = 2131427396;
        public static int merit_list_item = 2131427419;
        public static int no_internet = 2131427452;
        public static int no_internet_toast = 2131427453;
        public static int notification_item = 2131427456;
        public static int practice_chapter_item = 2131427462;
        public static int practice_exam_result_dialog = 2131427463;
        public static int practice_subject_item = 2131427464;
        public static int question_error_dialog = 2131427465;
        public static int quiz_exit_dialog = 2131427466;
        public static int quiz_item = 2131427467;
        public static int result_item = 2131427468;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu = 2131558400;
        public static int navigation_bar_menu = 2131558401;
        public static int question_menu = 2131558402;

        private menu() {
        }
    }
}

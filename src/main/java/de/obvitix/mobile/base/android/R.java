package de.obvitix.mobile.base.android;

public final class R {

    public static final class color {
        public static final int background2 = 2131034142;
        public static final int background3 = 2131034143;
        public static final int foreground1 = 2131034227;
        public static final int foreground2 = 2131034228;
        public static final int header_background = 2131034233;
        public static final int pinned_header_background = 2131034332;
        public static final int session_foreground_past = 2131034352;

        public static final int obvitix_background = 2131034353;
        public static final int obvitix_black = 2131034354;
        public static final int obvitix_blue_dark = 2131034356;
        public static final int obvitix_blue_light = 2131034357;
        public static final int obvitix_blue_very_dark = 2131034358;

        public static final int obvitix_green_dark = 2131034360;
        public static final int obvitix_green_light = 2131034361;
        public static final int obvitix_grey_dark= 2131034362;
        public static final int obvitix_grey_light = 2131034363;
        public static final int obvitix_grey_light_end = 2131034364;
        public static final int obvitix_grey_med = 2131034365;
        public static final int obvitix_grey_very_dark = 2131034366;

        public static final int obvitix_orange = 2131034367;
        public static final int obvitix_orange_dark = 2131034368;
        public static final int obvitix_orange_dark_transparent = 2131034369;

        public static final int obvitix_red = 2131034370;
        public static final int obvitix_red_dark = 2131034371;
        public static final int obvitix_text_grey_dark = 2131034372;
        public static final int obvitix_text_grey_light = 2131034373;
        public static final int obvitix_white = 2131034374;
        public static final int textcolor_custom_toggle = 2131034384;
        public static final int title_separator = 2131034385;
        public static final int title_text = 2131034386;
        public static final int title_text_alt = 2131034387;

        private color() {
        }
    }

    public static final class drawable {
        public static final int custom_toggle_button = 2131165325;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_14days;
        public static final int btn_lastweek;
        public static final int btn_today;
        public static final int btn_week;
        public static final int btn_yesterday;

        public static final int datePickerEnd;
        public static final int datePickerStart;
        public static final int editEndDate;
        public static final int editEndTime;
        public static final int editStartDate;
        public static final int editStartTime;

        public static final int timePickerEnd;
        public static final int timePickerStart;

        public static final int textView1 = 2131231805;
        public static final int textView2 = 2131231807;

        static {
            btn_14days = 2131230852;
            btn_lastweek = 2131230880;
            btn_today = 2131230921;
            btn_week = 2131230923;
            btn_yesterday = 2131230924;
            datePickerEnd = 2131231068;
            datePickerStart = 2131231069;
            editEndDate = 2131231154;
            editEndTime = 2131231155;
            editStartDate = 2131231156;
            editStartTime = 2131231157;

            timePickerEnd = 2131231860;
            timePickerStart = 2131231861;
        }

        private id() {
        }
    }

    public static final class dimen {
        public static final int colorstrip_height = 2131099734;
        public static final int number_picker_hight = 2131100036;
        public static final int number_picker_width = 2131100037;
        public static final int text_size_extra_large = 2131100045;
        public static final int text_size_large = 2131100046;
        public static final int text_size_medium = 2131100047;
        public static final int text_size_number_picker = 2131100048;
        public static final int text_size_small = 2131100049;
        public static final int text_size_very_small = 2131100050;
        public static final int title_height = 2131100054;
        public static final int title_width = 2131100056;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int main = 2131427614;
        public static final int timeperiod_dialog;

        static {
            timeperiod_dialog = 2131427693;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int input_to_short_text;
        public static final int lbl_14days = 2131755545;
        public static final int lbl_container_error_default;
        public static final int lbl_end = 2131755892;
        public static final int lbl_invalid_input_title = 2131756108;
        public static final int lbl_last_week = 2131756113;
        public static final int lbl_not_empty_error_default;
        public static final int lbl_number_range_error_default;
        public static final int lbl_regex_error_default;
        public static final int lbl_start = 2131756374;
        public static final int lbl_this_week = 2131756415;
        public static final int lbl_today = 2131756442;
        public static final int lbl_yesterday = 2131756553;
        public static final int timespan_too_long_text;
        public static final int timespan_too_long_title;
        public static final int timespan_too_short_text;
        public static final int timespan_too_short_title;

        static {
            input_to_short_text = 2131755460;
            lbl_container_error_default = 2131755739;
            lbl_not_empty_error_default = 2131756189;
            lbl_number_range_error_default = 2131756194;
            lbl_regex_error_default = 2131756314;
            timespan_too_long_text = 2131756985;
            timespan_too_long_title = 2131756986;
            timespan_too_short_text = 2131756987;
            timespan_too_short_title = 2131756988;
        }

        private string() {
        }
    }

    private R() {}
}

package edu.umich.entrain;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int customFont=0x7f010000;
        public static final int myCustomFont=0x7f010001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int arrowdown=0x7f020000;
        public static final int arrowdown2=0x7f020001;
        public static final int arrowledft=0x7f020002;
        public static final int arrowleft=0x7f020003;
        public static final int arrowleft2x=0x7f020004;
        public static final int arrowright=0x7f020005;
        public static final int arrowright2=0x7f020006;
        public static final int arrowup=0x7f020007;
        public static final int arrowup2=0x7f020008;
        public static final int bar=0x7f020009;
        public static final int bar2=0x7f02000a;
        public static final int bground1=0x7f02000b;
        public static final int bground2=0x7f02000c;
        public static final int bground3=0x7f02000d;
        public static final int calendar=0x7f02000e;
        public static final int calendar2=0x7f02000f;
        public static final int circadianyou=0x7f020010;
        public static final int clock1=0x7f020011;
        public static final int clock2=0x7f020012;
        public static final int clockmetrics=0x7f020013;
        public static final int compose=0x7f020014;
        public static final int compose2=0x7f020015;
        public static final int daysmall3=0x7f020016;
        public static final int editlighthistory=0x7f020017;
        public static final int entrainicon1024=0x7f020018;
        public static final int gear=0x7f020019;
        public static final int gear2=0x7f02001a;
        public static final int globe=0x7f02001b;
        public static final int globe2=0x7f02001c;
        public static final int help2=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int lightcheck=0x7f02001f;
        public static final int list=0x7f020020;
        public static final int list2=0x7f020021;
        public static final int michm=0x7f020022;
        public static final int microscope=0x7f020023;
        public static final int planesun=0x7f020024;
        public static final int planetrip=0x7f020025;
        public static final int sampleschedule=0x7f020026;
        public static final int scheduletrip=0x7f020027;
        public static final int settings=0x7f020028;
        public static final int share=0x7f020029;
        public static final int share2=0x7f02002a;
        public static final int sign=0x7f02002b;
        public static final int sign2=0x7f02002c;
        public static final int sleepingyou=0x7f02002d;
        public static final int submitdata=0x7f02002e;
        public static final int sunandyou=0x7f02002f;
        public static final int sunny=0x7f020030;
        public static final int yourbrain=0x7f020031;
        public static final int yourclock=0x7f020032;
    }
    public static final class id {
        public static final int OKButtonDialog=0x7f08000f;
        public static final int abbrevView=0x7f080070;
        public static final int action_settings=0x7f080076;
        public static final int adjustLL=0x7f08005e;
        public static final int amPmFlip=0x7f08006a;
        public static final int arriveLL=0x7f08005c;
        public static final int button1=0x7f080051;
        public static final int buttonScheduleTravel=0x7f080061;
        public static final int buttonlayout=0x7f080031;
        public static final int calendar=0x7f080035;
        public static final int calendar_day_gridcell=0x7f080037;
        public static final int cancelButtonDialog=0x7f08000e;
        public static final int cantFollowButton=0x7f08002f;
        public static final int currentDateRate=0x7f080038;
        public static final int currentMonth=0x7f080033;
        public static final int date1=0x7f080066;
        public static final int date2=0x7f080068;
        public static final int dateAndTimesItinerary=0x7f08002e;
        public static final int datePicker1=0x7f08000c;
        public static final int downButton=0x7f080014;
        public static final int editText1=0x7f08005d;
        public static final int editText2=0x7f08005f;
        public static final int extrasTableItem=0x7f080017;
        public static final int faqTableItem=0x7f080019;
        public static final int fatigueView=0x7f080026;
        public static final int first_column=0x7f080074;
        public static final int getRaster=0x7f080069;
        public static final int header=0x7f080000;
        public static final int helpButton=0x7f080023;
        public static final int horizontalScrollView1=0x7f080050;
        public static final int horizontal_scroll=0x7f080007;
        public static final int imageButton1=0x7f080005;
        public static final int imageViewWalkthrough=0x7f080053;
        public static final int img=0x7f080052;
        public static final int img2=0x7f080018;
        public static final int inputSearch=0x7f080072;
        public static final int lightSchedule=0x7f080009;
        public static final int lightView=0x7f08002b;
        public static final int linearLayout1=0x7f08000b;
        public static final int linearLayout1SD=0x7f080063;
        public static final int linearLayout2=0x7f08003c;
        public static final int linearLayout2SD=0x7f080065;
        public static final int linearLayout3=0x7f08003f;
        public static final int linearLayout3SD=0x7f080067;
        public static final int linearLayout4=0x7f080042;
        public static final int linearLayout5=0x7f080045;
        public static final int linearLayout6=0x7f080048;
        public static final int linearLayout7=0x7f08004b;
        public static final int list=0x7f080001;
        public static final int listView1=0x7f080002;
        public static final int localeView=0x7f08006e;
        public static final int lookingAt=0x7f080028;
        public static final int luxLabelScheduleTravel=0x7f080062;
        public static final int mainQuestion=0x7f080039;
        public static final int mainTableItem=0x7f08002d;
        public static final int nextMonth=0x7f080034;
        public static final int notTravelingJLD=0x7f080036;
        public static final int option1PickATrip=0x7f080057;
        public static final int option2PickATrip=0x7f080058;
        public static final int plotSleepDrive=0x7f080029;
        public static final int prevMonth=0x7f080032;
        public static final int q1=0x7f08003a;
        public static final int q2=0x7f08003d;
        public static final int q3=0x7f080040;
        public static final int q4=0x7f080043;
        public static final int q5=0x7f080046;
        public static final int q6=0x7f080049;
        public static final int q7=0x7f08004d;
        public static final int rasterSpinner=0x7f080064;
        public static final int rasterTimeZoneLabel=0x7f080015;
        public static final int rasterView=0x7f080016;
        public static final int resetScheduleTravel=0x7f080060;
        public static final int saveRating=0x7f08004f;
        public static final int scale=0x7f08004e;
        public static final int scroll_layout=0x7f080008;
        public static final int second_column=0x7f080075;
        public static final int seekBar1=0x7f080020;
        public static final int seekbar1=0x7f08003b;
        public static final int seekbar2=0x7f08003e;
        public static final int seekbar3=0x7f080041;
        public static final int seekbar4=0x7f080044;
        public static final int seekbar5=0x7f080047;
        public static final int seekbar6=0x7f08004a;
        public static final int seekbar7=0x7f08004c;
        public static final int selectedDayMonthYear=0x7f080030;
        public static final int singleDayView=0x7f080012;
        public static final int sleepView=0x7f080027;
        public static final int spinner1=0x7f08001a;
        public static final int spinner2=0x7f08001c;
        public static final int spinner3=0x7f08006d;
        public static final int startButton=0x7f080022;
        public static final int summaryTextPickATrip=0x7f080056;
        public static final int targetView=0x7f08002a;
        public static final int tenDayView=0x7f080025;
        public static final int textView1=0x7f080003;
        public static final int textView2=0x7f080004;
        public static final int textView3=0x7f08001b;
        public static final int textView4=0x7f08001d;
        public static final int textView5=0x7f08001f;
        public static final int textView6=0x7f080021;
        public static final int textViewLastEdit=0x7f08000a;
        public static final int textViewTimeZone=0x7f08001e;
        public static final int textViewWalkthrough=0x7f080054;
        public static final int timePicker1=0x7f08000d;
        public static final int timeView=0x7f08006f;
        public static final int timeZoneEditLight=0x7f080010;
        public static final int timeZoneLL=0x7f08005a;
        public static final int timeZoneLabelCheckLighting=0x7f080006;
        public static final int timeZoneScheduleTravel=0x7f08005b;
        public static final int timeZonesGraph=0x7f080024;
        public static final int timezonelist=0x7f080073;
        public static final int titleDataTextView=0x7f080011;
        public static final int titlePickATrip=0x7f080055;
        public static final int todayView=0x7f080071;
        public static final int togglebutton=0x7f08006b;
        public static final int travelStatusScheduleTravel=0x7f080059;
        public static final int upButton=0x7f080013;
        public static final int viewpager=0x7f08002c;
        public static final int yourAge=0x7f08006c;
    }
    public static final class layout {
        public static final int activity_list_view_android_example=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int check_light_history=0x7f030002;
        public static final int contact_us=0x7f030003;
        public static final int custom_dialog=0x7f030004;
        public static final int edit_light_history=0x7f030005;
        public static final int edit_single_day=0x7f030006;
        public static final int export_raster=0x7f030007;
        public static final int extras=0x7f030008;
        public static final int extras_table_item=0x7f030009;
        public static final int faq_table_item=0x7f03000a;
        public static final int first_time=0x7f03000b;
        public static final int graph_sleep=0x7f03000c;
        public static final int graph_your_clock=0x7f03000d;
        public static final int help_swipes=0x7f03000e;
        public static final int itin_item=0x7f03000f;
        public static final int itinerary=0x7f030010;
        public static final int jet_lag_diary=0x7f030011;
        public static final int jet_lag_diary_day_gridcell=0x7f030012;
        public static final int jet_lag_save_data=0x7f030013;
        public static final int jetlag_diary=0x7f030014;
        public static final int light_check=0x7f030015;
        public static final int main_table_item=0x7f030016;
        public static final int myfragment_layout=0x7f030017;
        public static final int pick_a_trip=0x7f030018;
        public static final int schedule_travel=0x7f030019;
        public static final int select_raster=0x7f03001a;
        public static final int settings=0x7f03001b;
        public static final int submit_data=0x7f03001c;
        public static final int time_zone_cell=0x7f03001d;
        public static final int time_zone_view=0x7f03001e;
        public static final int time_zone_view_row=0x7f03001f;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050002;
        public static final int icon=0x7f050003;
        public static final int low_indoor_200_lux_=0x7f050004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        public static final int[] LabelViewPlus={
            0x7f010001
        };
        public static final int LabelViewPlus_myCustomFont=0;
        public static final int[] TextViewPlus={
            0x7f010000
        };
        public static final int TextViewPlus_customFont=0;
    }
}

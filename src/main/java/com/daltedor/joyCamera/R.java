package com.daltedor.joyCamera;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int darkGreen=0x7f050000;
        public static final int transparent=0x7f050001;
    }
    public static final class drawable {
        public static final int blackbox=0x7f020000;
        public static final int box1=0x7f020001;
        public static final int dandan_fang=0x7f020002;
        public static final int dandan_luo=0x7f020003;
        public static final int diy00=0x7f020004;
        public static final int diy01=0x7f020005;
        public static final int diy02=0x7f020006;
        public static final int diy03=0x7f020007;
        public static final int diy04=0x7f020008;
        public static final int diy05=0x7f020009;
        public static final int eye_blue=0x7f02000a;
        public static final int eye_empty=0x7f02000b;
        public static final int eye_red=0x7f02000c;
        public static final int gm9_phto=0x7f02000d;
        public static final int gm_3d=0x7f02000e;
        public static final int gm_camera=0x7f02000f;
        public static final int gm_dandan=0x7f020010;
        public static final int gm_diy=0x7f020011;
        public static final int gm_effect=0x7f020012;
        public static final int gm_empty=0x7f020013;
        public static final int gm_pview=0x7f020014;
        public static final int gm_setup=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int joycamera=0x7f020017;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070007;
        public static final int Gallery01=0x7f070024;
        public static final int LinearLayout11=0x7f07000d;
        public static final int LinearLayout12=0x7f07000f;
        public static final int LinearLayout21=0x7f070011;
        public static final int LinearLayout22=0x7f070013;
        public static final int LinearLayoutStatus=0x7f070004;
        public static final int adview=0x7f070008;
        public static final int buttonCamera=0x7f070025;
        public static final int buttonDandan=0x7f070026;
        public static final int frameLayout1=0x7f070001;
        public static final int imageButton23=0x7f07001e;
        public static final int imageButton3D=0x7f07001d;
        public static final int imageButtonCamera=0x7f070018;
        public static final int imageButtonDIY=0x7f070020;
        public static final int imageButtonDandan=0x7f07001c;
        public static final int imageButtonEffects=0x7f070019;
        public static final int imageButtonPView=0x7f07001a;
        public static final int imageButtonPhoto=0x7f070009;
        public static final int imageButtonSetup=0x7f070021;
        public static final int imageView1=0x7f070023;
        public static final int imageViewBlue=0x7f070006;
        public static final int imageViewFace=0x7f070027;
        public static final int imageViewRed=0x7f070005;
        public static final int imageViewShadow=0x7f070003;
        public static final int linearLayout1=0x7f070017;
        public static final int linearLayout2=0x7f070022;
        public static final int menuItemSize=0x7f07002a;
        public static final int menuitemSave=0x7f070028;
        public static final int menuitemad=0x7f07002c;
        public static final int menuitemreset=0x7f070029;
        public static final int menuitemtest=0x7f07002b;
        public static final int preview1=0x7f070010;
        public static final int preview2=0x7f070012;
        public static final int preview3=0x7f070014;
        public static final int preview_view=0x7f070002;
        public static final int previewnormal=0x7f07000e;
        public static final int relativeLayout1=0x7f070000;
        public static final int tableLayout1=0x7f07000b;
        public static final int tableRow1=0x7f07000c;
        public static final int tableRow2=0x7f07001b;
        public static final int tableRow3=0x7f07001f;
        public static final int textView1=0x7f070016;
        public static final int textViewMsg=0x7f07000a;
        public static final int wapsLayout1=0x7f070015;
    }
    public static final class layout {
        public static final int cameralayout=0x7f030000;
        public static final int effect=0x7f030001;
        public static final int effectslaout=0x7f030002;
        public static final int errordialog=0x7f030003;
        public static final int gridmenu9=0x7f030004;
        public static final int imagelayout=0x7f030005;
        public static final int layout_gallery=0x7f030006;
        public static final int main=0x7f030007;
        public static final int test=0x7f030008;
        public static final int testlayout=0x7f030009;
        public static final int twoface=0x7f03000a;
    }
    public static final class menu {
        public static final int cameramenu=0x7f060000;
        public static final int effectsmenu=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int appErrorText=0x7f040008;
        public static final int cameraShortMessage=0x7f040003;
        public static final int crashMessage=0x7f040009;
        public static final int dandanShortMessage=0x7f040005;
        public static final int effectsWarning=0x7f04000a;
        public static final int getDandanPhoto=0x7f040006;
        public static final int hello=0x7f040000;
        public static final int pViewShortMessage=0x7f040004;
        public static final int saveDandanPhoto=0x7f040007;
        public static final int threeDShorMessage=0x7f040002;
    }
}

package com.lordavik.gestures;

public final class R {
    public static final class drawable {
        public static final int advert=0x7f020001;
        public static final int ic_launcher=0x7f0200df;
    }
    public static final class id {
        public static final int img1=0x7f060028;
        public static final int img2=0x7f060029;
    }
    public static final class layout {
        public static final int main=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f07001a;
    }
}

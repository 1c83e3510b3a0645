package com.fenrorio.citruslibrary;

public final class R {
    public static final class drawable {
        public static final int amex=0x7F02005B;
        public static final int diners=0x7F02008A;
        public static final int discover=0x7F02008B;
        public static final int ic_launcher=0x7F0200B4;
        public static final int jcb=0x7F0200BD;
        public static final int mcrd=0x7F0200C6;
        public static final int mtro=0x7F0200D3;
        public static final int visa=0x7F02011C;
    }
    public static final class string {
        public static final int app_name=0x7F050000;
    }
}

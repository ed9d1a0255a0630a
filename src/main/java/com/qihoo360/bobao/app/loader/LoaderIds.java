/*
 * Loader id constants plus a helper for random ids. The fixed ids are 999 and values from 1000 up,
 * some of them five digits long. getId draws from RandomUtils between 1000 and 9999, a range that
 * includes the four-digit constants 1000 to 1022, so a random id can equal one of them.
 */
package com.qihoo360.bobao.app.loader;

import com.qihoo360.bobao.util.RandomUtils;

public class LoaderIds {
    /**
     * Whether 9999 itself can be returned depends on RandomUtils.randomInRange.
     */
    public static int getId(){
        return RandomUtils.randomInRange(1000,9999);
    }

    /**
     * ID_HOME lies just below the range passed to getId.
     */
    public static final int ID_HOME = 999;
    public static final int ID_1000 = 1000;
    public static final int ID_1001 = 1001;
    public static final int ID_1002 = 1002;
    /**
     * Five-digit ids such as this one lie above the 1000 to 9999 range passed to getId.
     */
    public static final int ID_10021 = 10021;
    public static final int ID_10022 = 10022;
    public static final int ID_10023 = 10023;
    public static final int ID_10024 = 10024;
    public static final int ID_1003 = 1003;
    public static final int ID_1004 = 1004;
    public static final int ID_1005 = 1005;
    public static final int ID_10051 = 10051;
    public static final int ID_1006 = 1006;
    public static final int ID_1007 = 1007;
    public static final int ID_10071 = 10071;
    public static final int ID_1008 = 1008;
    public static final int ID_1009 = 1009;
    public static final int ID_1010 = 1010;
    public static final int ID_1011 = 1011;
    public static final int ID_1012 = 1012;
    public static final int ID_10121 = 10121;
    public static final int ID_10122 = 10122;
    public static final int ID_10123 = 10123;
    public static final int ID_10124 = 10124;
    public static final int ID_1013 = 1013;
    public static final int ID_1014 = 1014;
    public static final int ID_10141 = 10141;
    public static final int ID_1015 = 1015;
    public static final int ID_10151 = 10151;
    public static final int ID_1016 = 1016;
    public static final int ID_1017 = 1017;
    public static final int ID_1018 = 1018;
    public static final int ID_1019 = 1019;
    public static final int ID_1020 = 1020;

    public static final int ID_1021 = 1021;

    public static final int ID_1022 = 1022;


}

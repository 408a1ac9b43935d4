package com.dt.client.android.analytics;

public class DTConstant {
    // 开关: while true, nothing is pushed
    public static boolean SWITCH_OFF = false;
    // The most stored events that one push sends
    public static int PUSH_CUT_NUMBER = 50;
}

package me.elrania.baseadlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts records per tag for the current day in SharedPreferences. A count from an earlier day
 * reads as 0, and the next record starts again from 1.
 */
public class SPOneDayLimitTimesUtils {

    private static final String SP_NAME = "sp_one_day_limit_times";
    private static final String DAY_SUFFIX = "_day";

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getAlreadyRecordTimesByRecordTAG(Context context, String tag) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (!today().equals(sp.getString(tag + DAY_SUFFIX, ""))) {
            return 0;
        }
        return sp.getInt(tag, 0);
    }

    public static void saveRecordTimesByAdRecordTAG(Context context, String tag) {
        int times = getAlreadyRecordTimesByRecordTAG(context, tag) + 1;
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(tag + DAY_SUFFIX, today())
                .putInt(tag, times)
                .apply();
    }
}

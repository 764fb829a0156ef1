/*
 * Static logging front end over android.util.Log that stays silent until printing is enabled.
 * Every method first checks the shared ENABLE_PRINT flag, which starts false, and returns without
 * output while it is off. All messages go out under the single tag "LOGR". A category is put
 * before the text with a colon between: either a LogUsage constant's name, DEBU for the varargs
 * forms, or a raw string.
 */
package rogo.iot.module.rogocore.utils;

public class LogR {
    /**
     * Shared by every method; setEnablePrint is the only code that writes it.
     */
    private static boolean ENABLE_PRINT;
    private static final String TAGLOG = "LOGR";

    public static void setEnablePrint(boolean enablePrint) {
        ENABLE_PRINT = enablePrint;
    }

    public static boolean isEnablePrint() {
        return ENABLE_PRINT;
    }

    /**
     * Joins the arguments by string concatenation, each preceded by a space, so a null argument
     * prints as "null". The category is fixed to DEBU, e.g. ("load", "tid", 5) logs "DEBU: load
     * tid 5". The varargs D and V below build the same text.
     */
    public static void E(Object... status) {
        if (ENABLE_PRINT) {
            String log = "";
            for (Object obj : status) {
                log += " " + obj;
            }
            android.util.Log.e(TAGLOG, LogUsage.DEBU + ":" + log);
        }
    }

    public static void D(Object... status) {
        if (ENABLE_PRINT) {
            String log = "";
            for (Object obj : status) {
                log += " " + obj;
            }
            android.util.Log.d(TAGLOG, LogUsage.DEBU + ":" + log);
        }
    }

    public static void V(Object... status) {
        if (ENABLE_PRINT) {
            String log = "";
            for (Object obj : status) {
                log += " " + obj;
            }
            android.util.Log.v(TAGLOG, LogUsage.DEBU + ":" + log);
        }
    }

    /**
     * Passes the exception to Log.e so its stack trace is printed after the message.
     */
    public static void E(LogUsage TAG, String status, Exception e) {
        if (ENABLE_PRINT) {
            android.util.Log.e(TAGLOG, TAG.name() + ":" + status, e);
        }
    }

    public static void E(LogUsage TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.e(TAGLOG, TAG.name() + ":" + status);
        }
    }

    public static void I(LogUsage TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.i(TAGLOG, TAG.name() + ":" + status);
        }
    }

    public static void V(LogUsage TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.v(TAGLOG, TAG.name() + ":" + status);
        }
    }

    public static void D(LogUsage TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.d(TAGLOG, TAG.name() + ":" + status);
        }
    }

    /**
     * use String raw
     **/
    public static void E(String TAG, String status, Exception e) {
        if (ENABLE_PRINT) {
            android.util.Log.e(TAGLOG, TAG + ":" + status, e);
        }
    }

    public static void E(String TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.e(TAGLOG, TAG + ":" + status);
        }
    }

    public static void I(String TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.i(TAGLOG, TAG + ":" + status);
        }
    }

    public static void V(String TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.v(TAGLOG, TAG + ":" + status);
        }
    }

    public static void D(String TAG, String status) {
        if (ENABLE_PRINT) {
            android.util.Log.d(TAGLOG, TAG + ":" + status);
        }
    }

    /**
     * The U overloads all log at debug level. The two- and three-field forms separate parts with "
     * : " instead of the bare colon used elsewhere, e.g. "MQTT : name : data".
     */
    public static void U(LogUsage TAG, String statusName) {
        if (ENABLE_PRINT) {
            android.util.Log.d(TAGLOG, TAG.name() + ":" + statusName);
        }
    }

    public static void U(LogUsage TAG, String statusName, String statusData) {
        if (ENABLE_PRINT) {
            android.util.Log.d(TAGLOG, TAG.name() + " : " + statusName + " : " + statusData);
        }
    }

    public static void U(LogUsage TAG, String statusName, String statusData, String time) {
        if (ENABLE_PRINT) {
            android.util.Log.d(TAGLOG, TAG.name() + " : " + statusName + " : " + statusData + " : " + time);
        }
    }
}

// Stand-in for the ad SDK's service locator: only its logger, writing to the Android log.
package core;

import android.util.Log;

public final class AppServices {
    public static final class Logger {
        public void log(String message, int level, int type, boolean console) {
            Log.println(type == 0 ? Log.DEBUG : Log.INFO, "AdSdk", message);
        }
    }

    private static final AppServices INSTANCE = new AppServices();
    private final Logger logger = new Logger();

    public static AppServices get() {
        return INSTANCE;
    }

    public Logger logger() {
        return logger;
    }
}

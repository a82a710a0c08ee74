// Stand-in for the ad SDK's log-message helpers.
package logging;

import core.AppServices;

public final class LogUtil {
    public static final class Message {
        public final StringBuilder builder;

        Message(String text) {
            builder = new StringBuilder(text);
        }
    }

    public static Message startMessage(int kind, String text) {
        return new Message(text);
    }

    public static Message buildMessage(int kind, String first, String second) {
        Message message = startMessage(kind, first);
        message.builder.append(second);
        return message;
    }

    public static void log(String message, int level, int type, boolean console) {
        AppServices.get().logger().log(message, level, type, console);
    }
}

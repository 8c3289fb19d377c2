package kawa.lib;

/**
 * Stand-in for Kawa's kawa.lib.exceptions (Kawa 2.x is not served): Scheme's error.
 */
public class exceptions {

    /** Raises an error whose message is the arguments, written one after the other. */
    public static void error(Object... args) {
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            message.append(message.length() == 0 ? "" : " ").append(arg);
        }
        throw new RuntimeException(message.toString());
    }
}

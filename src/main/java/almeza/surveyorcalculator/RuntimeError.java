package almeza.surveyorcalculator;

/**
 * Base of the app's own error classes: an unchecked exception with an optional message.
 */
public class RuntimeError extends RuntimeException {

    public RuntimeError() {
    }

    public RuntimeError(String message) {
        super(message);
    }
}

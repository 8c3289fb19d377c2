package almeza.surveyorcalculator;

/**
 * Simple class to throw custom error messages when an invalid argument is encountered.
 */
public class IllegalArgumentError extends RuntimeError{

    public IllegalArgumentError(){
    }

    /**
     * Passes msg on to the RuntimeError constructor as the message.
     */
    public IllegalArgumentError(String msg){
         super(msg);

    }
}

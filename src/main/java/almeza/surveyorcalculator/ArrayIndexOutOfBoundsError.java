/*
 * Declares an error type that extends RuntimeError without adding fields or methods.
 */
package almeza.surveyorcalculator;

public class ArrayIndexOutOfBoundsError extends RuntimeError {

}

package kawa;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Kawa's SourceMethodType (Kawa 2.x is not served): the Scheme types of a compiled
 * method's result and parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SourceMethodType {
    String[] value();
}

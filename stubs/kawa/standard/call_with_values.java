package kawa.standard;

import gnu.mapping.Procedure;
import gnu.mapping.Values;

/**
 * Stand-in for Kawa's call-with-values (Kawa 2.x is not served): the consumer gets each value the
 * producer returns as one argument.
 */
public class call_with_values {

    public static Object callWithValues(Procedure producer, Procedure consumer) throws Throwable {
        Object result = producer.apply0();
        Object[] values = result instanceof Values ? ((Values) result).getValues() : new Object[]{result};
        return consumer.applyN(values);
    }
}

package kawa.standard;

import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Kawa's kawa.standard.Scheme (Kawa 2.x is not served): its apply procedure, which
 * calls a procedure with the elements of a list as its arguments.
 */
public class Scheme {

    public static final Procedure apply = new Procedure() {
        @Override
        public Object apply2(Object procedure, Object arguments) throws Throwable {
            List<Object> spread = new ArrayList<>();
            for (Object rest = arguments; rest != LList.Empty; rest = ((Pair) rest).getCdr()) {
                spread.add(((Pair) rest).getCar());
            }
            return ((Procedure) procedure).applyN(spread.toArray());
        }
    };
}

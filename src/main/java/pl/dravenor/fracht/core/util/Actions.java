/*
 * Groups three callback interfaces: one takes nothing, one takes a parameter, and one returns a
 * value.
 */
package pl.dravenor.fracht.core.util;

public class Actions {
    public interface Action {
        void doIt();
    }

    public interface ActionParameter<T> {
        void doIt(T param);
    }

    public interface ActionReturn<T> {
        T doIt();
    }
}

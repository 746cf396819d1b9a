package app.errors;

import io.reactivex.internal.util.ExceptionHelper;

import annotations.NotNullValue;

public final class RxExceptions {

    /**
     * Throwing here also blocks reflective instantiation.
     */
    private RxExceptions() {
        throw new IllegalStateException("No instances!");
    }


    /**
     * Always throws; never returns normally.
     */
    @NotNullValue
    public static RuntimeException wrapThrowable(@NotNullValue Throwable throwable) {
        // Errors propagate unchanged, RuntimeExceptions are thrown as they are, and checked
        // exceptions are wrapped in a RuntimeException.
        throw ExceptionHelper.wrapOrThrow(throwable);
    }

    /**
     * Throws the Throwable if it is a fatal exception.
     * <p>A fatal exception is a {@link VirtualMachineError}, a {@link ThreadDeath} or any subclass of
     * {@link LinkageError}.
     */
    public static void throwIfFatal(@NotNullValue Throwable t) {
        // The three types are disjoint Error subclasses. Any other Throwable returns normally.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError)t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath)t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError)t;
        }
    }
}

/*
 * Unchecked exception that carries nothing but the underlying failure as its cause.
 */
package common;

/**
 * Wraps whatever failed while startup components were discovered or created.
 */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}

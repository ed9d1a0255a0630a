package com.qihoo360.accounts.api.auth;

/**
 * A register call was made before the values it needs were set.
 */
public class ParameterNotSetException extends RuntimeException {

    public ParameterNotSetException() {
        super();
    }

    public ParameterNotSetException(String message) {
        super(message);
    }
}

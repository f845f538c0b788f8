package com.google.android.ump;

/**
 * Stand-in for the consent SDK's form error (the SDK isn't served here and isn't rebuilt). The
 * stand-in's form never fails, so it hands on none.
 */
public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

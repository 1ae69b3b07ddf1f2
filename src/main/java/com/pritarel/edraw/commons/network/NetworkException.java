/*
 * IOException carrying a return code and message; the one-argument constructor leaves errorMessage
 * null and retCode 0.
 */
package com.pritarel.edraw.commons.network;

import java.io.IOException;

public class NetworkException extends IOException {
    public String errorMessage;
    public int retCode;

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(int retCode, String message) {
        super(message);
        this.errorMessage = message;
        this.retCode = retCode;
    }
}

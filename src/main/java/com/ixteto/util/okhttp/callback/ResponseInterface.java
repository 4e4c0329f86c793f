package com.ixteto.util.okhttp.callback;

import java.io.IOException;

/**
 * The answer of a request as a callback's convert() sees it. The body is read once and kept, so
 * getString() may be called again.
 */
public interface ResponseInterface {
    /** True for an HTTP 2xx status. */
    boolean isSuccess();

    int getCode();

    String getString() throws IOException;
}

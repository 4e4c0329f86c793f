/*
 * Wraps MultipartBody.Builder, so parts accumulate in order and toRequestBody builds them.
 */
package com.ixteto.util.okhttp.model;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A multipart upload: text fields and files, in the order they were added.
 */
public class Mutlipart {

    private final MultipartBody.Builder builder = new MultipartBody.Builder();

    public void setType(String type) {
        builder.setType(MediaType.parse(type));
    }

    public void addPart(String name, String value) {
        // A null text value is sent as an empty field.
        builder.addFormDataPart(name, value == null ? "" : value);
    }

    public void addPart(String name, String fileName, String contentType, File file) {
        // The file's bytes are read when the body is sent, not here.
        builder.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse(contentType), file));
    }

    public RequestBody toRequestBody() {
        return builder.build();
    }
}

/*
 * Collects form fields and turns them into a url-encoded OkHttp body.
 */
package com.ixteto.util.okhttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Fields of a form post, sent in the order they were added.
 */
public class FormParams {

    private final Map<String, String> forms = new LinkedHashMap<>();

    public FormParams addForm(String name, String value) {
        // A null value is sent as an empty field; adding a name again replaces its value but keeps
        // its first position.
        forms.put(name, value == null ? "" : value);
        return this;
    }

    public RequestBody toRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : forms.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}

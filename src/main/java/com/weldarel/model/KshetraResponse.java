/*
 * There are no setters, so the fields get values only from deserialisation; a getter returns null
 * when the reply lacks its key.
 */
package com.weldarel.model;

import java.util.List;

/**
 * A list reply of the web API: the items under "result" and the server's "message".
 */
public class KshetraResponse {

    private List<Kshetra> result;

    private String message;

    public List<Kshetra> getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}

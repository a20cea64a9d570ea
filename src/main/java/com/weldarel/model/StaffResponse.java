/*
 * Fields come only from the parsed reply, matched by name; with no setters, an absent key leaves
 * its getter returning null.
 */
package com.weldarel.model;

import java.util.List;

/**
 * A list reply of the web API: the items under "result" and the server's "message".
 */
public class StaffResponse {

    private List<Staff> result;

    private String message;

    public List<Staff> getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}

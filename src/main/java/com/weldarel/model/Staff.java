/*
 * A read-only record with no setters: every field is filled from the reply by name and read
 * through its getter, and any key the reply lacks stays null.
 */
package com.weldarel.model;

import java.io.Serializable;

/**
 * One staff member of a location and category, as the web API's staffList gives it.
 */
public class Staff implements Serializable {

    private String name;
    /**
     * The snake_case names match the reply keys; renaming a field would leave it null after
     * parsing.
     */
    private String role_name_hin;
    private String category_name_hin;
    private String location;
    private String mobile;
    private String email;
    private String pan;
    private String aadhaar;
    private String address;

    public String getName() {
        return name;
    }

    public String getRole_name_hin() {
        return role_name_hin;
    }

    public String getCategory_name_hin() {
        return category_name_hin;
    }

    public String getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPan() {
        return pan;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public String getAddress() {
        return address;
    }
}

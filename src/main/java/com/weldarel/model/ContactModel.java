/*
 * Plain holder with public fields set directly; a contact with two numbers yields two instances.
 */
package com.weldarel.model;

/**
 * One phone number of a device contact, with the contact's name.
 */
public class ContactModel {

    public String contactName;
    public String mobileNumber;
}

/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.weldarel.adapter;

public class CompaignAdapter {
}

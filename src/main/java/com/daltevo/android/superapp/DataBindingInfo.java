/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltevo.android.superapp;

public class DataBindingInfo {
}

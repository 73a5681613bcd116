/*
 * Declares one integer constant, _all, with the value zero.
 */
package com.daltevo.android.superapp;

public class BR {
  public static final int _all = 0;
}

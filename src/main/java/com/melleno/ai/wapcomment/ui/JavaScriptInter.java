/*
 * Holds the FragmentActivity given at construction in a public field.
 */
package com.melleno.ai.wapcomment.ui;

import androidx.fragment.app.FragmentActivity;

public class JavaScriptInter {
    public FragmentActivity context;
    public JavaScriptInter(FragmentActivity context) {
        this.context = context;
    }
}

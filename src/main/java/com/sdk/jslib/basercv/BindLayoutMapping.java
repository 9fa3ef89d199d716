/*
 * Reads the BindLayout id declared on a class by reflection, returning 0 when absent.
 */
package com.sdk.jslib.basercv;

public class BindLayoutMapping {
    public static int getLayoutId(Class<?> cls) {
        BindLayout  bindLayout = cls.getAnnotation(BindLayout.class);
        if(bindLayout != null) {
            return bindLayout.id();
        }
        return 0;
    }
}

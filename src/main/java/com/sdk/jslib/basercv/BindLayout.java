/*
 * Marks a class or method with an int id, kept at runtime so reflection can read it.
 */
package com.sdk.jslib.basercv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface BindLayout {
  int id();
}

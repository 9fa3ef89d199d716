/*
 * Declares a class with no fields or methods of its own.
 */
package com.lorvono.cheetahmobile.appview;

public class RippleView {
}

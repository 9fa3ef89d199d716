package com.lorvono.cheetahmobile.appview.animatedcircleloadingview.exception;

/**
 * Exception thrown when we try to set null as listener.
 */
public class NullStateListenerException extends RuntimeException {
}

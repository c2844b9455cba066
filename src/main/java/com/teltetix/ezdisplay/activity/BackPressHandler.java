/*
 * Contract for a component that may claim and absorb a back press.
 */
package com.teltetix.ezdisplay.activity;

public interface BackPressHandler {
    boolean canHandleBack();

    boolean consumeBack();
}

/*
 * Callback interface that reports a new integer value through onNumberChanged.
 */
package com.miremex.automator.listeners;

public interface NumberChangeListener {
    void onNumberChanged(int number);

}

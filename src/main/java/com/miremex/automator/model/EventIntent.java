/*
 * Wraps one Android Intent as an event object; the setter can swap it, and the getter returns the
 * stored reference.
 */
package com.miremex.automator.model;

import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public class EventIntent {

    private Intent messageIntent;

    public EventIntent(Intent intent) {
        this.messageIntent = intent;
    }

    public Intent getMessageIntent() {
        return messageIntent;
    }

    public void setMessageIntent(Intent messageIntent) {
        this.messageIntent = messageIntent;
    }
}

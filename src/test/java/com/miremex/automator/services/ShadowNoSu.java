package com.miremex.automator.services;

import com.miremex.automator.utils.root.ExecuteAsRootBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Robolectric device has no "su": without this, ExecuteAsRootBase would run the host's own su.
 * Named in robolectric.properties so that every test shares one sandbox.
 */
@Implements(ExecuteAsRootBase.class)
public class ShadowNoSu {
    @Implementation
    public boolean canRunRootCommands() {
        return false;
    }
}

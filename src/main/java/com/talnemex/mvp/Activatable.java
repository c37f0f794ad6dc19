/*
 * Contract for objects that can be switched on and off.
 */
package com.talnemex.mvp;

public interface Activatable {

    void activate();

    void deactivate();
}

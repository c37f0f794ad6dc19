package com.talnemex.adapters;

/**
 * Marks an object that item layouts get as their "handler" variable.
 */
public interface IEventHandler {
}

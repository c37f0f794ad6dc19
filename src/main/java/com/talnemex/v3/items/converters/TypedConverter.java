/*
 * Single-method contract for turning one value into another. Converters keys instances by their
 * source class.
 */
package com.talnemex.v3.items.converters;

public interface TypedConverter<From, To> {
    To convert(From data);
}

/*
 * Holds a single header title, which may be null.
 */
package com.talnemex.v3.items

class HeaderItem(val title: String?)

/*
 * Pairs whether playback is blocked with the platforms allowed for it.
 */
package com.talnemex.v3.interactors.accessability

class PlatformRestriction(val restricted: Boolean, val allowedFor: List<String>)

package com.talnemex.v3.items

/**
 * What the player plays, as analytics sees it.
 */
class PlayableContent(val type: Type, val slug: String) {
    enum class Type {
        CHANNEL,
        MOVIE,
        EPISODE,
        CATCHUP
    }
}

/*
 * Lists the social networks known here, each with its lowercase string value.
 */
package com.talnemex.v3.items

enum class SocialType(val value: String) {
    FACEBOOK("facebook")
}

package com.talnemex.data

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a password-reset code check.
 */
class CodeValidity(
        @SerializedName("valid")
        val isValid: Boolean
)

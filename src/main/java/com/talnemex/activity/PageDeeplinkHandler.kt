/*
 * Declares an AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.talnemex.activity

import android.support.v7.app.AppCompatActivity

class PageDeeplinkHandler: AppCompatActivity()

package com.norvolin.tv.push.v2.interfaces;

/**
 * Gets the push token from the push service; null when it can't.
 */
public interface PushTokenProvider {
	String getToken();
}

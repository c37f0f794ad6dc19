/*
 * Read-only certification rating, with an inappropriateness flag.
 */
package com.talnemex.baselib.mediacontent;

public interface CertificationRating {
	String getId();

	String getSystem();

	String getTag();

	boolean isInappropriate();
}

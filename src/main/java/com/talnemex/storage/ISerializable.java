/*
 * Lets an object write its fields to a Parcel and read them back.
 */
package com.talnemex.storage;

import android.os.Parcel;

public interface ISerializable {
	void write(Parcel op);
	void read(Parcel ip) throws Exception;
}

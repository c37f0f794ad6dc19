package com.talnemex.utils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Request parameters in order; a name may occur more than once.
 */
public class GetParams extends ArrayList<NameValuePair> {

	public void add(String name, String value) {
		add(new BasicNameValuePair(name, value));
	}

	/**
	 * Removes every parameter with this name.
	 */
	public void remove(String name) {
		for (Iterator<NameValuePair> it = iterator(); it.hasNext();) {
			if (name.equals(it.next().getName())) {
				it.remove();
			}
		}
	}

	public void replace(String name, String value) {
		remove(name);
		add(name, value);
	}

	public List<NameValuePair> toList() {
		return new ArrayList<NameValuePair>(this);
	}
}

package com.talnemex.baselib.parsers;

public final class XmlConst {

	private XmlConst() {
	}

	/**
	 * Builds the handler path of nested elements: ("response", "account") gives "/response/account".
	 */
	public static String makeFullName(String... names) {
		StringBuilder path = new StringBuilder();
		for (String name : names) {
			path.append('/').append(name);
		}
		return path.toString();
	}
}

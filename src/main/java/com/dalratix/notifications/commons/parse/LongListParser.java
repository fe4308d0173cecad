/*
 * Turns a comma-separated string such as "3,10" into the long array {3, 10}.
 */
package com.dalratix.notifications.commons.parse;

public final class LongListParser {
	
	public static long[] parseLongList(String list) {
		String[] l = list.split(",");
		long[] longlist = new long[l.length];
		int k = 0;
		for(String item : l) {
			longlist[k++] = Long.parseLong(item);
		}
		return longlist;
	}

}

/*
 * Re-indents a JSON string one character at a time. It adds a newline and tabs after each opening
 * brace, opening bracket and comma, adds them before each closing brace or bracket, and puts a
 * space after each colon. A counter tracks nesting depth.
 */
package com.selnerel.platform.utils;

public class JsonUtils {
	public static String stringToJSON(String strJson) {
		int tabNum = 0;
		StringBuffer jsonFormat = new StringBuffer();
		int length = strJson.length();
		char last = 0;
		for (int i = 0; i < length; i++) {
			char c = strJson.charAt(i);
			if (c == '{') {
				tabNum++;
				jsonFormat.append(c + "\n");
				jsonFormat.append(getSpaceOrTab(tabNum));
			} else if (c == '}') {
				// Extra closing characters push tabNum below zero, and getSpaceOrTab then returns
				// an empty string.
				tabNum--;
				jsonFormat.append("\n");
				jsonFormat.append(getSpaceOrTab(tabNum));
				jsonFormat.append(c);
			} else if (c == ',') {
				jsonFormat.append(c + "\n");
				jsonFormat.append(getSpaceOrTab(tabNum));
			} else if (c == ':') {

				jsonFormat.append(c + " ");
			} else if (c == '[') {
				tabNum++;
				// An empty array stays "[]" because the following ']' also sees last == '[', so
				// {"a":[]} becomes three lines: "{", a tab and "a": [], and "}". A '[' as the last
				// character makes this lookahead throw.
				char next = strJson.charAt(i + 1);
				if (next == ']') {
					jsonFormat.append(c);
				} else {
					jsonFormat.append(c + "\n");
					jsonFormat.append(getSpaceOrTab(tabNum));
				}
			} else if (c == ']') {
				tabNum--;
				if (last == '[') {
					jsonFormat.append(c);
				} else {
					jsonFormat.append("\n" + getSpaceOrTab(tabNum) + c);
				}
			} else {
				jsonFormat.append(c);
			}
			last = c;
		}
		return jsonFormat.toString();
	}
	private static String getSpaceOrTab(int tabNum) {
		StringBuffer sbTab = new StringBuffer();
		for (int i = 0; i < tabNum; i++) {
			sbTab.append('\t');
		}
		return sbTab.toString();
	}

}

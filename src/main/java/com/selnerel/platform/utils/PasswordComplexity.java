/*
 * Checks a password against length, space, letter-and-digit and run rules. It prints the reason
 * and returns false on the first rule it fails.
 */
package com.selnerel.platform.utils;

public class PasswordComplexity {

	/**
	 * 判断密码的复杂度: 密码必须最少6位, 不能有空格, 必须包含数字和字母,
	 * 相邻字符之差不能连续出现 "000" (相同字符) 或 "111" (连续递增字符)
	 */
	public static boolean complexity(String pass) {

		if (pass.length() < 6) {
			System.out.println("\"" + pass + "\"" + "长度必须至少6位");
			return false;
		}
		if (pass.indexOf(' ') != -1) {
			System.out.println("\"" + pass + "\"" + "不能包含空格");
			return false;
		}

		// 正则判断 数字和字母混和密码
		if (!pass.matches(".*\\d.*\\p{Alpha}.*|.*\\p{Alpha}.*\\d.*")) {
			System.out.println("\"" + pass + "\"" + "必须包含字母和数字");
			return false;
		}

		// 生成前后密码的差值
		StringBuilder diff = new StringBuilder(",");
		for (int i = 0; i < pass.length() - 1; i++) {
			diff.append(pass.charAt(i + 1) - pass.charAt(i)).append(',');
		}
		System.err.println(diff.toString());
		if (diff.indexOf(",0,0,0,") != -1) {

			System.out.println("\"" + pass + "\"" + "相同的字母或数字连续不能超过3个");
			return false;
		}

		if (diff.indexOf(",1,1,1,") != -1) {

			System.out.println("\"" + pass + "\"" + "连续的字母或数字不能超过3个");
			return false;
		}
		return true;
	}

	public static void main(String[] args) {
	}
}

/*
 * Regex checks for email characters, allowed password characters and spaces.
 */
package com.selnerel.platform.base.com;

import java.util.regex.Pattern;

/**
 * 检测相关的属性
 */
public class CheckComm {

    public static boolean isEmail(String email) {
        boolean rlt = false;
        // Accepts any non-empty string made only of letters, digits, '-', '_', '.' and '@', so
        // "@@" passes. A null argument throws NullPointerException.
        Pattern emailer = Pattern.compile("[-_.@A-Za-z0-9]+");
        rlt = emailer.matcher(email).matches();
        return rlt;
    }

    public static boolean isPwd(String str) {
        boolean rlt = false;
        // Allows letters, digits and - _ . ! , : ( ) [ ] { } " ' ?. An empty string fails.
        Pattern pattern = Pattern.compile("[-_\\.!,:\\(\\)\\[\\]\\{\\}\"'\\?A-Za-z0-9]+");
        rlt = pattern.matcher(str).matches();
        return rlt;
    }

    //判断 密码 是否含有空格
    public static boolean ContainSpace(String str) {
        // A null string gives false.
        return str != null && str.contains(" ");
    }

}

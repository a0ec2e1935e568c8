/*
 * Exposes data in two forms: a byte array and a char array.
 */
package com.selnerel.platform.universal.esptouch.task;

public interface ICodeData
{
    byte[] getBytes();

    char[] getU8s();
}

/*
 * Declares one operation that maps a raw byte array to a new byte array.
 */
package com.selnerel.platform.universal.esptouch.security;

public interface ITouchEncryptor
{
    byte[] encrypt(byte[] rawData);
}

package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * The main selling point of a package (kept as sent; nothing reads it yet).
 */
public class MainPointDto implements Serializable {
}

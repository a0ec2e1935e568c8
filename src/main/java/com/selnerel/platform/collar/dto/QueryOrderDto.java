package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * The answer to an order query (only its arrival is used).
 */
public class QueryOrderDto implements Serializable {
}

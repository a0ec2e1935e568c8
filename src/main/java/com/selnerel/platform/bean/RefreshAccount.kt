/*
 * Declares an empty class whose instances carry no data at all.
 */
package com.selnerel.platform.bean

class RefreshAccount

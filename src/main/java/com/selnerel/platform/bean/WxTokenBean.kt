/*
 * Immutable token response whose fields are all non-null, named in snake_case.
 */
package com.selnerel.platform.bean

data class WxTokenBean(
    val access_token: String,
    val expires_in: Int,
    val openid: String,
    val refresh_token: String,
    val scope: String,
    val unionid: String
) {
    /**
     * Wraps each string field in single quotes, unlike the default data class format.
     */
    override fun toString(): String {
        return "WxTokenBean(access_token='$access_token', expires_in=$expires_in, openid='$openid', refresh_token='$refresh_token', scope='$scope', unionid='$unionid')"
    }
}

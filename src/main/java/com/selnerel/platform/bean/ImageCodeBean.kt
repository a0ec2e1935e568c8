package com.selnerel.platform.bean

class ImageCodeBean {
    //验证码类型， 1-图形验证码， 2-邮箱验证码， 3-手机验证码
    var type = 1

    /**
     * Starts null; how it is read depends on the type value above.
     */
    var code: String? = null
}

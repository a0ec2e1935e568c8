package com.selnerel.platform.bean

/**
 *退出app
 */

class QuitAppBean {
}

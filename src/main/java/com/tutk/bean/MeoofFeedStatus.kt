package com.tutk.bean

//猫喂食状态：{'status': 0}  status: 0  猫关闭(小颗粒power); 1 猫打开(小颗粒power); 2 猫正在倒大颗粒; 3 猫正在倒小颗粒
data class MeoofFeedStatus(val status: Int)

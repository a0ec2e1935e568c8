/*
 * Supplies Chinese message templates for each stage of device pairing and binding: step prompts,
 * UDP, HTTP, TCP, hotspot and Bluetooth connection attempts, password changes, online checks and
 * server binding. It also offers a lookup that turns a numeric device type code into a display
 * name. Templates containing %s need one argument per placeholder, in the order the placeholders
 * appear, while the rest take no arguments. The class holds only constants and one static function
 * that reads nothing but its argument, so no mutable state is shared.
 */
package com.selnerel.platform.feeder.Constant;

/**
 * Where a message names a step, the suffix follows that step: 21, 31 and 101 are alternative
 * wordings of steps 2, 3 and 2. Suffixes 731 and 742 sit between 73 and 74 as follow-up messages
 * to the password change.
 */
public class ConnectTips {

    /**
     * The single %s slot follows the text for the selected device, so a name such as one returned
     * by getDevName fits it.
     */
    public static final String CONNECT_TIPS_DEV_1 = "1.开始选择的设备(%s)";
    public static final String CONNECT_TIPS_DEV_2 = "2.确认设备启动状态";
    public static final String CONNECT_TIPS_DEV_21 = "2.确认设备充电";
    /**
     * Two slots, SSID first and password second; calling String.format with only one argument
     * would throw MissingFormatArgumentException.
     */
    public static final String CONNECT_TIPS_DEV_3 = "3.已经输入Wi-Fi,SSID:%s  密码:%s";
    public static final String CONNECT_TIPS_DEV_31 = "3.点击扫一扫";
    /**
     * One slot for the raw QR code data that was read.
     */
    public static final String CONNECT_TIPS_DEV_4 = "4.获取二维码数据，二维码数据:%s";
    public static final String CONNECT_TIPS_DEV_5 = "5.点击铃声“嘟”按钮,开始连接";
    /**
     * Fixed text with no slot, read as the "heard nothing" answer to the beep prompt of step 5
     * just above.
     */
    public static final String CONNECT_TIPS_DEV_51 = "什么也没听见";
    public static final String CONNECT_TIPS_DEV_6 = "开始连接";

    /**
     * The text of this template and the next two describes a fallback order: UDP first, then HTTP
     * with one slot, then TCP with one slot for the port.
     */
    public static final String CONNECT_TIPS_DEV_61 = "优先使用udp连接";
    public static final String CONNECT_TIPS_DEV_62 = "再使用http连接:%s";
    public static final String CONNECT_TIPS_DEV_63 = "再使用tcp连接,端口:%s";
    public static final String CONNECT_TIPS_DEV_64 = "连接中断返回";
    public static final String CONNECT_TIPS_DEV_65 = "连接失败返回，退出连接界面";
    public static final String CONNECT_TIPS_DEV_66 = "点击问题排查";
    public static final String CONNECT_TIPS_DEV_67 = "切换热点连接";
    /**
     * One slot for the failure reason; the plain 64 and 65 texts above cover interruption and exit
     * without a reason.
     */
    public static final String CONNECT_TIPS_DEV_68 = "连接失败原因:%s";
    public static final String CONNECT_TIPS_DEV_69 = "连接全部成功";
    public static final String CONNECT_TIPS_DEV_70 = "绑定过程中,设备状态：%s";
    public static final String CONNECT_TIPS_DEV_71 = "通过找到UID_BY_TCP devuid:%s";
    public static final String CONNECT_TIPS_DEV_72 = "通过找到SMARTLINK_GETUID devuid:%s";
    public static final String CONNECT_TIPS_DEV_73 = "发送指令，设备密码修改为：%s";
    /**
     * One slot for the new password, the same value announced by 73 when the change command is
     * sent.
     */
    public static final String CONNECT_TIPS_DEV_731 = "密码修改成功,设备断连使用新密码重连：%s";
    public static final String CONNECT_TIPS_DEV_74 = "设备密码修改成功";
    public static final String CONNECT_TIPS_DEV_742 = "发送指令,使用新密码重连设备";
    public static final String CONNECT_TIPS_DEV_75 = "设备密码修改失败";
    public static final String CONNECT_TIPS_DEV_76 = "检验CHECK_UID失败";
    public static final String CONNECT_TIPS_DEV_77 = "初始化设备，赋予初始密码连接";
    public static final String CONNECT_TIPS_DEV_78 = "服务器绑定失败:%s";
    public static final String CONNECT_TIPS_DEV_79 = "服务器绑定成功";
    public static final String CONNECT_TIPS_DEV_80 = "服务器绑定失败，后台返回结果为空";
    public static final String CONNECT_TIPS_DEV_81 = "通过广播获取 devuid:%s";
    /**
     * One slot for the request that is sent when a wrong UID is used to obtain the correct devuid.
     */
    public static final String CONNECT_TIPS_DEV_82 = "通过错误UID获取正确的devuid,请求：%s";
    public static final String CONNECT_TIPS_DEV_83 = "服务器辅助配网请求接口，%s";
    public static final String CONNECT_TIPS_DEV_831 = "通过服务器获取设备uid接口成功,--devuid:%s";
    public static final String CONNECT_TIPS_DEV_84 = "发送指令，将Wi-Fi设置给设备,SSID:%s  密码:%s";
    public static final String CONNECT_TIPS_DEV_85 = "通过热点找到 devuid:%s";
    public static final String CONNECT_TIPS_DEV_86 = "切换网络热点名字为:%s";
    public static final String CONNECT_TIPS_DEV_87 = "重新回连之前的Wifi";
    public static final String CONNECT_TIPS_DEV_88 = "通过找到OPT_FINISH_SMARTLINK_GETUID devuid:%s";
    public static final String CONNECT_TIPS_DEV_89 = "通过找到OPT_FINISH_BY_TCP_GETUID devuid:%s";
    public static final String CONNECT_TIPS_DEV_90 = "通过找到OPT_FINISH_SMARTLINK_GETUID_BY_TCP devuid:%s";
    public static final String CONNECT_TIPS_DEV_91 = "清除服务器的qrCode：%s";
    public static final String CONNECT_TIPS_DEV_92 = "清除qrCode成功，开始辅助配网:%s";
    public static final String CONNECT_TIPS_DEV_93 = "清除qrCode失败";
    public static final String CONNECT_TIPS_DEV_94 = "开始Tcp配网";
    public static final String CONNECT_TIPS_DEV_95 = "启动连接%s";
    public static final String CONNECT_TIPS_DEV_96 = "绑定成功后，修改时区失败";
    public static final String CONNECT_TIPS_DEV_97 = "绑定成功后，修改时区成功";
    public static final String CONNECT_TIPS_DEV_98 = "通过找到OPT_SET_WIFIINFO_BY_UDP devuid:%s";
    public static final String CONNECT_TIPS_DEV_99 = "WI-fi回连成功开始连接，查找设备uid";
    public static final String CONNECT_TIPS_DEV_100 = "点击重试，重新链接";
    public static final String CONNECT_TIPS_DEV_101 = "2.点击扫一扫";
    public static final String CONNECT_TIPS_DEV_102 = "扫描的结果返回：%s";
    public static final String CONNECT_TIPS_DEV_103 = "输入MAC：%s";
    public static final String CONNECT_TIPS_DEV_104 = "设备已经被绑定";
    public static final String CONNECT_TIPS_DEV_105 = "设备在自己名下";
    public static final String CONNECT_TIPS_DEV_106 = "设备可以绑定";
    public static final String CONNECT_TIPS_DEV_107 = "判断智光绑定接口失败";
    public static final String CONNECT_TIPS_DEV_108 = "开始连接设备";
    public static final String CONNECT_TIPS_DEV_109 = "设备Wi-fi密码成功,开始回连wifi";
    public static final String CONNECT_TIPS_DEV_110 = "设备回连Wi-Fi不匹配";
    public static final String CONNECT_TIPS_DEV_111 = "设备回连成功";
    public static final String CONNECT_TIPS_DEV_112 = "UID错误，重烧UID";
    public static final String CONNECT_TIPS_DEV_113 = "AfterUdp初始化设备";
    public static final String CONNECT_TIPS_DEV_114 = "通过udp修改设备密码失败，需要重新初始camera。把wifi和密码给设备，让设备先联网";
    public static final String CONNECT_TIPS_DEV_115 = "确保找到设备uid:%s，密码也修改成功。开始绑定设备";
    /**
     * Two slots, Wi-Fi name then password, mirroring the order of 3 and 84.
     */
    public static final String CONNECT_TIPS_DEV_116 = "通过UDP（192.168.4.1 -- 9002）帮助设备连接网络，告诉设备连接的wifi名字：%s---密码：%s";
    /**
     * One slot for whether the current Wi-Fi is 5G; formatting a boolean with %s renders it as
     * "true" or "false".
     */
    public static final String CONNECT_TIPS_DEV_117 = "当前的网络Wi-Fi是否为5G：%s";
    public static final String CONNECT_TIPS_DEV_118 = "WI-fi回连成功之后，给设备wifi信息失败";
    public static final String CONNECT_TIPS_DEV_119 = "WI-fi回连成功之后，给设备wifi信息成功";
    public static final String CONNECT_TIPS_DEV_120 = "AP模式已经找到设备uid,开始判断设备在线状态";
    public static final String CONNECT_TIPS_DEV_121 = "查询设备在线，接口失败,错误码：%s";
    public static final String CONNECT_TIPS_DEV_122 = "check设备在线，开始连接服务器%s";
    public static final String CONNECT_TIPS_DEV_123 = "check设备离线，重新开始查找连接";
    public static final String CONNECT_TIPS_DEV_124 = "接口失败，继续查询设备离线";
    /**
     * One slot for the query count; an int 3 formatted with %s renders as "3". Templates 120 to
     * 124 around it cover the outcomes of the same online check.
     */
    public static final String CONNECT_TIPS_DEV_125 = "查询设备在线调用，查询次数：%s";
    public static final String CONNECT_TIPS_DEV_126 = "连接设备，随机密码设置为：%s";
    public static final String CONNECT_TIPS_DEV_127 = "开始与服务器进行绑定操作：%s";
    public static final String CONNECT_TIPS_DEV_128 = "设备在线，修改密码也成功，允许绑定";
    /**
     * Together with 128 above, this marks the rule that binding is allowed only when the device is
     * online and the password change succeeded.
     */
    public static final String CONNECT_TIPS_DEV_129 = "设备在线，修改密码但是失败，不允许绑定";
    public static final String CONNECT_TIPS_DEV_130 = "F01开始连接--蓝牙方式";
    /**
     * Two slots, MAC address first and deviceCode second.
     */
    public static final String CONNECT_TIPS_DEV_131 = "获取到设备的mac地址:%s,设备deviceCode:%s";
    public static final String CONNECT_TIPS_DEV_132 = "F01开始连接--热点方式";
    public static final String CONNECT_TIPS_DEV_133 = "蓝牙链接成功，address:%s";
    public static final String CONNECT_TIPS_DEV_134 = "获取token等配网基础信息失败：%s";
    public static final String CONNECT_TIPS_DEV_135 = "获取token等配网基础信息成功";
    public static final String CONNECT_TIPS_DEV_136 = "开始发送蓝牙指令：%s";
    public static final String CONNECT_TIPS_DEV_137 = "蓝牙结果返回成功，%s";
    public static final String CONNECT_TIPS_DEV_138 = "设备蓝牙读取成功";
    public static final String CONNECT_TIPS_DEV_139 = "设备蓝牙读取异常,快速失败";
    /**
     * Two slots, deviceCode first and devUId second, both obtained from the pairing token.
     */
    public static final String CONNECT_TIPS_DEV_140 = "根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s";
    public static final String CONNECT_TIPS_DEV_141 = "根据配网token获取设备信息,失败";
    public static final String CONNECT_TIPS_DEV_142 = "F01开始调用服务器绑定";
    /**
     * Two slots, address first and port second, for the hotspot UDP service.
     */
    public static final String CONNECT_TIPS_DEV_143 = "启动热点UDP服务，地址：%s---端口：%s";
    public static final String CONNECT_TIPS_DEV_144 = "开始发送UDP广播指令：%s";
    public static final String CONNECT_TIPS_DEV_145 = "UDP结果返回成功，%s";
    public static final String CONNECT_TIPS_DEV_146 = "设备UDP结果读取成功";
    public static final String CONNECT_TIPS_DEV_147 = "设备UDP结果读取异常,快速失败";
    public static final String CONNECT_TIPS_DEV_148 = "F01设备UDP结果接收为，%s";
    public static final String CONNECT_TIPS_DEV_149 = "切换搜索蓝牙";
    public static final String CONNECT_TIPS_DEV_150 = "开始连接蓝牙，address:%s";
    public static final String CONNECT_TIPS_DEV_151 = "找到对应蓝牙设备，address:%s。开始进行连接";
    /**
     * Two slots, name then address, the reverse of messages that put the address alone.
     */
    public static final String CONNECT_TIPS_DEV_152 = "扫描蓝牙，name:%s----address:%s";
    public static final String CONNECT_TIPS_DEV_153 = "重试连接 address:%s";
    public static final String CONNECT_TIPS_DEV_154 = "开始绑定设备deviceCode:%s";
    public static final String CONNECT_TIPS_DEV_155 = "设备指令Config失败";
    public static final String CONNECT_TIPS_DEV_156 = "设备蓝牙连接失败";
    public static final String CONNECT_TIPS_DEV_157 = "蓝牙没找到，连接失败";
    public static final String CONNECT_TIPS_DEV_158 = "蓝牙离线，连接失败";
    public static final String CONNECT_TIPS_DEV_159 = "连接超时，连接失败";
    public static final String CONNECT_TIPS_DEV_160 = "蓝牙指令绑定成功";
    public static final String CONNECT_TIPS_DEV_161 = "蓝牙指令绑定失败";
    /**
     * Fixed text with no slot: after a failed binding call, the device is unbound again through a
     * Bluetooth command.
     */
    public static final String CONNECT_TIPS_DEV_162 = "绑定接口失败，发送蓝牙指令解绑设备";

    // 设备类型码对应的显示名称
    public static String getDevName(int fromValue) {
        // Each nested ternary compares fromValue with one code and returns its name. Because the
        // codes are distinct, the order of checks does not change any result. Codes 11 to 13 and
        // 15 to 28 are named. Any other int, including 14, 0 or a negative value, falls through to
        // "其他设备" (other device). For example, getDevName(23) returns "C5项圈mini", while
        // getDevName(14) returns "其他设备". The method never returns null.
        return fromValue == 12 ? "喂食器" :
                fromValue == 13 ? "逗宠器" :
                        fromValue == 11 ? "机器狗" :
                                fromValue == 15 ? "面包机" :
                                        fromValue == 16 ? "608喂食器" :
                                                fromValue == 17 ? "609喂食器" :
                                                        fromValue == 18 ? "智光" :
                                                                fromValue == 19 ? "C4项圈" :
                                                                        fromValue == 20 ? "C5项圈" :
                                                                                fromValue == 23 ? "C5项圈mini" :
                                                                                    fromValue == 21 ? "F01喂食器" :
                                                                                        fromValue == 22 ? "蓝牙防丢器(独立版)" :
                                                                                                fromValue == 26 ? "蓝牙防丢器(项圈版 B02)" :
                                                                                                        fromValue == 27 ? "蓝牙防丢器(项圈版 B03)" :
                                                                                                                fromValue == 28 ? "蓝牙防丢器(简易版)" :
                                                                                                                        fromValue == 24 ? "D07饮水机" :
                                                                                                                                fromValue == 25 ? "F10喂食器" :
                                                                                                                                         "其他设备";
    }

}

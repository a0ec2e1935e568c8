/*
 * Reuses DeviceTypeTVm unchanged under this screen's view model name, adding no members.
 */
package com.selnerel.platform.ui.device.type_t.vm

import com.selnerel.platform.ui.home.home_page.vm.DeviceTypeTVm

class TypeTHomeVm : DeviceTypeTVm() {

}

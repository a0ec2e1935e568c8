/*
 * Declares an empty view model carrying only BaseViewModel's behavior.
 */
package com.selnerel.platform.ui.home.unreal.vm

import com.selnerel.platform.base.BaseViewModel

class C9UnrealBaseVm : BaseViewModel(){



}

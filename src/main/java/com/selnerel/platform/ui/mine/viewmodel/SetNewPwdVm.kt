/*
 * Declares SetNewPwdVm, an empty class with no members or behavior.
 */
package com.selnerel.platform.ui.mine.viewmodel

class SetNewPwdVm

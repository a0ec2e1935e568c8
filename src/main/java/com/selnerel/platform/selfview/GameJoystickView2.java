package com.selnerel.platform.selfview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The joystick of the landscape type-T screen: GameJoystickView under the listener type that
 * screen names.
 */
public class GameJoystickView2 extends GameJoystickView {

    public interface OnJoystickMoveListener extends GameJoystickView.OnJoystickMoveListener {
    }

    public GameJoystickView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

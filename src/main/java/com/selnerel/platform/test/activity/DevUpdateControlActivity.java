/*
 * Lets a user switch firmware-update permission on or off for eleven device kinds, one
 * ToggleButton per kind. On creation each button's checked state is loaded from DevUpdateUtils
 * storage; a click flips the stored value, writes the new value into the matching static flag on
 * NetToLocalConstant, and persists it again through DevUpdateUtils. The stored status, not the
 * button, decides each flip, so the screen and the saved setting stay in step. Leaving through the
 * header back button or the hardware back key goes through one exit path that sets the result and
 * plays a slide-out animation.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.test.DevUpdateUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

public class DevUpdateControlActivity extends BaseFatherActivity {
    /**
     * One toggle per device kind; each is paired with exactly one DevUpdateUtils key in onCreate
     * and in its click listener, and checked means that key's stored status is true.
     */
    private ToggleButton
            btn_dnspf01,
            btn_dnsdc01,
            btn_robot,
            btn_bread,
            btn_ble,
            btn_fx608,
            btn_fx609,
            btn_collar,
            btn_collar_C5,
            btn_f01,
            btn_f10;
    /**
     * Only these six toggles get a label set in code, from LangComm string keys; the other five
     * rows show whatever the layout provides.
     */
    private TextView tv_fx608, tv_fx609, tv_collar, tv_collar_c5, tv_f01, tv_f10;

    private TextView tv_title;
    private ImageButton btn_back;

    /**
     * Routed through finishAct so the header button and the hardware back key finish with the same
     * result and animation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            DevUpdateControlActivity.this.finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any getView lookup below, or the lookups have nothing
        // to find.
        setContentView(R.layout.activity_dev_control);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        btn_dnspf01 = (ToggleButton) getView(R.id.btn_dnspf01);
        btn_dnsdc01 = (ToggleButton) getView(R.id.btn_dnsdc01);
        btn_robot = (ToggleButton) getView(R.id.btn_robot);
        btn_bread = (ToggleButton) getView(R.id.btn_bread);
        btn_ble = (ToggleButton) getView(R.id.btn_ble);
        btn_fx608 = (ToggleButton) getView(R.id.btn_fx608);
        btn_fx609 = (ToggleButton) getView(R.id.btn_fx609);
        btn_collar = (ToggleButton) getView(R.id.btn_collar);
        btn_collar_C5 = (ToggleButton) getView(R.id.btn_collar_c5);
        btn_f01 = (ToggleButton) getView(R.id.btn_f01);
        btn_f10 = (ToggleButton) getView(R.id.btn_f10);
        tv_fx608 = (TextView) getView(R.id.tv_fx608);
        tv_fx609 = (TextView) getView(R.id.tv_fx609);
        tv_collar = (TextView) getView(R.id.tv_collar);
        tv_collar_c5 = (TextView) getView(R.id.tv_collar_c5);
        tv_f01 = (TextView) getView(R.id.tv_f01);
        tv_f10 = (TextView) getView(R.id.tv_f10);

        // The title is a fixed literal, unlike the row labels below, which go through LangComm.
        tv_title.setText("固件升级控制");
        tv_fx609.setText(LangComm.getString("dev_name_fx609"));
        tv_fx608.setText(LangComm.getString("dev_name_fx608"));
        tv_collar.setText(LangComm.getString("device_name_collar"));
        tv_collar_c5.setText(LangComm.getString("device_name_C5"));
        tv_f01.setText(LangComm.getString("device_name_F01"));
        tv_f10.setText(LangComm.getString("device_name_F10"));
        // Initial states come only from persisted status; onCreate reads but never writes
        // NetToLocalConstant, so those flags change only when a toggle is clicked.
        btn_dnspf01.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.DNSPF01));
        btn_dnsdc01.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.DNSDC01));
        btn_robot.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COMPANION));
        btn_bread.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.BREAD));
        btn_ble.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.BLUETOOTH));
        btn_fx608.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX608N));
        btn_fx609.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX609N));
        btn_collar.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COLLAR));
        btn_collar_C5.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COLLAR_C5));
        btn_f01.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX01));
        btn_f10.setChecked(DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.F10));

        // Attached after the setChecked calls above; setChecked does not fire an OnClickListener,
        // so loading the initial state triggers no writes.
        allBtnClickListener();
    }

    /**
     * Installs one click listener per toggle, all following the same read, flip, publish, save
     * sequence against that toggle's own key.
     */
    private void allBtnClickListener() {
        btn_dnspf01.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // ToggleButton has already flipped its own checked state before onClick runs, so
                // the explicit setChecked forces the button to agree with the new stored value.
                // Example: stored true, click, button becomes unchecked, flag and storage become
                // false; after a reopen onCreate reads false and shows it unchecked.
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.DNSPF01)) {
                    btn_dnspf01.setChecked(false);
                    // The static flag is updated before the value is persisted, so code running in
                    // the same process sees the change without reading storage.
                    NetToLocalConstant.DEVICE_UPDATE_DNSPF01 = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.DNSPF01, false);
                } else {
                    btn_dnspf01.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_DNSPF01 = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.DNSPF01, true);
                }
            }
        });
        btn_dnsdc01.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.DNSDC01)) {
                    btn_dnsdc01.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_DNSDC01 = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.DNSDC01, false);
                } else {
                    btn_dnsdc01.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_DNSDC01 = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.DNSDC01, true);
                }
            }
        });
        // The robot toggle is paired with the COMPANION key and flag, not a key named after robot.
        btn_robot.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COMPANION)) {
                    btn_robot.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_COMPANION = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COMPANION, false);
                } else {
                    btn_robot.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_COMPANION = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COMPANION, true);
                }
            }
        });
        // Same read, flip, publish, save sequence, against the BREAD key and its flag.
        btn_bread.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.BREAD)) {
                    btn_bread.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_BREAD = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.BREAD, false);
                } else {
                    btn_bread.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_BREAD = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.BREAD, true);
                }
            }
        });
        // The ble toggle maps to the BLUETOOTH key and DEVICE_UPDATE_BLUETOOTH flag.
        btn_ble.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.BLUETOOTH)) {
                    btn_ble.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.BLUETOOTH, false);
                } else {
                    btn_ble.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_BLUETOOTH = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.BLUETOOTH, true);
                }
            }
        });
        // The fx608 toggle uses the FX608N key and flag, with the trailing N the button name
        // lacks.
        btn_fx608.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX608N)) {
                    btn_fx608.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_FX608N = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX608N, false);
                } else {
                    btn_fx608.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_FX608N = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX608N, true);
                }
            }
        });
        // Same pattern with the FX609N key; the label for this row comes from the dev_name_fx609
        // string.
        btn_fx609.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX609N)) {
                    btn_fx609.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_FX609N = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX609N, false);

                } else {
                    btn_fx609.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_FX609N = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX609N, true);
                }
            }
        });
        // Same pattern with the COLLAR key; this row is labelled through device_name_collar.
        btn_collar.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COLLAR)) {
                    btn_collar.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_COLLAR = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COLLAR, false);
                } else {
                    btn_collar.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_COLLAR = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COLLAR, true);
                }
            }
        });
        // Uses the COLLAR_C5 key, kept separate from COLLAR, so the two collar toggles are stored
        // and published independently.
        btn_collar_C5.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.COLLAR_C5)) {
                    btn_collar_C5.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_COLLAR_C5 = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COLLAR_C5, false);

                } else {
                    btn_collar_C5.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_COLLAR_C5 = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.COLLAR_C5, true);
                }
            }
        });
        // The f01 toggle is paired with the FX01 key and DEVICE_UPDATE_FX01 flag, not a key named
        // F01.
        btn_f01.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.FX01)) {
                    btn_f01.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_FX01 = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX01, false);
                } else {
                    btn_f01.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_FX01 = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.FX01, true);
                }
            }
        });
        // Last of the eleven listeners, using the F10 key; adding a device kind means a new
        // toggle, its onCreate setChecked and a listener like this one.
        btn_f10.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (DevUpdateUtils.getDevUpdateStatus(mContext, DevUpdateUtils.F10)) {
                    btn_f10.setChecked(false);
                    NetToLocalConstant.DEVICE_UPDATE_F10 = false;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.F10, false);
                } else {
                    btn_f10.setChecked(true);
                    NetToLocalConstant.DEVICE_UPDATE_F10 = true;
                    DevUpdateUtils.saveDevUpdateStatus(mContext, DevUpdateUtils.F10, true);
                }
            }
        });
    }

    /**
     * Hands back result code 0, which is Activity.RESULT_CANCELED, with an empty Intent, so a
     * caller receives no data.
     */
    private void finishAct() {
        Intent intent = new Intent();
        DevUpdateControlActivity.this.setResult(0, intent);
        DevUpdateControlActivity.this.finish();
        // Called after finish to replace the default exit transition with the slide-right
        // animation.
        DevUpdateControlActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it takes the same exit path as the header button
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        // Keys other than back get the base class handling.
        return super.onKeyDown(keyCode, event);
    }
}

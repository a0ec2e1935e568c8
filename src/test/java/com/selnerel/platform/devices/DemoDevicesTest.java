/*
 * Robolectric tests of the demo-device screen and the C9 demo screen, run without a server. The
 * first test opens the device picker three times and checks, after each pick, which fragment fills
 * the screen and which title is shown. The second test taps a control on the C9 demo screen and
 * checks the URL in the started intent's "html" extra. After each action the main looper is
 * drained with idle() so that posted and delayed work runs before the next assertion.
 */
package com.selnerel.platform.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.home.unreal.ui.UnrealHomeAct;
import com.selnerel.platform.ui.home.unreal.ui.c9.C9UnrealDeviceAct;
import com.selnerel.platform.ui.home.unreal.ui.c9.HomeC9DeviceFrag;
import com.selnerel.platform.ui.home.unreal.ui.d07.HomeD07DeviceFrag;
import com.selnerel.platform.ui.home.unreal.ui.f11.F11UnrealDeviceFrag;
import com.selnerel.platform.utils.LangComm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The demo devices: the picker of "Try a demo device" opens each one the bundled device.json lists. */
@RunWith(RobolectricTestRunner.class)
public class DemoDevicesTest {

    @Test
    public void thePickerOpensEachDemoDevice() throws Exception {
        // setup() takes the activity through create, start and resume; the idle() that follows
        // runs the work the screen posted while loading its list.
        UnrealHomeAct demo = Robolectric.buildActivity(UnrealHomeAct.class).setup().get();
        idle();
        // frags and names are indexed by adapter row, so frags[i] and names[i] describe picker row
        // i.
        Class<?>[] frags = {F11UnrealDeviceFrag.class, HomeC9DeviceFrag.class, HomeD07DeviceFrag.class};
        String[] names = {"lang_key_915", "lang_key_932", "lang_key_914"};
        // Rows are picked in the order 1, 2, 0. Row 0 (the F11) is the device shown at start, so
        // each pick replaces the device on screen and the last one switches back to the first.
        for (int i : new int[] {1, 2, 0}) {
            Thread.sleep(650); // the title's click guard lets one tap through each 600 ms
            demo.findViewById(R.id.ra).performClick();
            idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            RecyclerView list = picker.findViewById(R.id.home_recycler);
            // The picker must hold exactly three rows, because the frags and names arrays assume
            // that count.
            assertEquals(3, list.getAdapter().getItemCount());
            // The tap goes to the row's item_constraint child rather than to itemView.
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_constraint).performClick();
            idle();
            Fragment shown = demo.getSupportFragmentManager().findFragmentById(R.id.frame_unreal);
            assertEquals(frags[i], shown.getClass());
            // The title is compared with the localised string for the key, so the check holds in
            // any language.
            assertEquals(LangComm.getString(names[i]), ((TextView) demo.findViewById(R.id.tv_device_name)).getText().toString());
        }
    }

    @Test
    public void theDemoC9sInstructionsOpen() throws Exception {
        Activity info = Robolectric.buildActivity(C9UnrealDeviceAct.class).setup().get();
        info.findViewById(R.id.c_2).performClick();
        idle();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertNotNull("the instructions page opens", page);
        // The extra itself is the failure message, so a mismatch prints the URL that was sent.
        assertTrue(page.getStringExtra("html"), page.getStringExtra("html").contains("productintroduction.html?divece=C9&"));
    }

    /**
     * Moves the main looper's clock forward 2 s, running every task due in that window, including
     * delayed ones.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

// Stand-in for RxPermissions: asks through the Activity's permission API and emits one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Granted names are emitted at once; the others are asked for together, then emitted in order. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> ask = new ArrayList<>();
            // Granted names come out before the others, whatever their place among the arguments,
            // whereas RxPermissions emits them in the order they were asked.
            for (String p : permissions) {
                // There is no Android version check before this call, whereas RxPermissions
                // reports every permission as granted below Android 6.
                if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(p, true, false));
                } else {
                    ask.add(p);
                }
            }
            if (ask.isEmpty()) {
                emitter.onComplete();
                return;
            }
            Request request = new Request();
            request.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(request, null).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
            request.requestPermissions(ask.toArray(new String[0]), 42);
        });
    }

    /** Headless fragment that receives the answer of the system dialog. */
    public static class Request extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (emitter == null) return;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

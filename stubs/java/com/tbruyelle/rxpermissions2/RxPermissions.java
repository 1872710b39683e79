// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served: called members only.
// Checks the activity's granted state and asks for the rest through Android's permission API
// (a headless fragment receives the answer), emitting the result.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true if every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        });
    }

    /** Emits one Permission per name. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
            } else {
                fragment().ask(missing.toArray(new String[0]), emitter);
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    /** Headless fragment that asks and receives onRequestPermissionsResult. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, ObservableEmitter<Permission>> pending = new HashMap<>();
        private final Map<Integer, String[]> asked = new HashMap<>();
        private int nextCode = 1;

        void ask(String[] names, ObservableEmitter<Permission> emitter) {
            int code = nextCode++ & 0xff;
            pending.put(code, emitter);
            asked.put(code, names);
            requestPermissions(names, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Permission> emitter = pending.remove(requestCode);
            String[] names = asked.remove(requestCode);
            if (emitter == null) return;
            for (int i = 0; i < names.length; i++) {
                // an interrupted request comes back with empty arrays: nothing was granted
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted,
                        !granted && shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
        }
    }
}

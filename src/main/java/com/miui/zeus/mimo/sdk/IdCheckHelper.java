/*
 * Asks a remote ID-check service to check an ID and report the outcome to the caller's
 * ICheckListener. The service is bound through an Intent with a fixed action and a package from
 * ServicePackageResolver. checkIdAsync hands the same work to BackgroundExecutors.serviceExecutor,
 * while checkIdSync performs it on the calling thread.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import mimo_1011.strings.codec.StringDecoder;

public class IdCheckHelper {
    public static final int ERROR_SERVICE_UNAVAILABLE = -10001;
    private static final String checkIdAction = StringDecoder.decode(new byte[]{}, "");

    public static void checkIdAsync(final Context context, final String checkId, final ICheckListener listener) {
        BackgroundExecutors.serviceExecutor.submit(new Runnable() {
            @Override
            public void run() {
                checkIdSync(context, checkId, listener);
            }
        });
    }

    static void checkIdSync(Context context, final String checkId, final ICheckListener listener) {
        // The call returns true only after checkID has been handed to the service. The check's own
        // result reaches the caller through the listener, not through this value.
        Boolean b = new RemoteServiceCall<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean call(ICheckIDService service) throws RemoteException {
                service.checkID(checkId, listener);
                return Boolean.valueOf(true);
            }
        }.execute(buildCheckIntent(context));
        // A null or false result from execute counts as the service being unavailable. The
        // listener then gets onFailure with ERROR_SERVICE_UNAVAILABLE (-10001) instead of never
        // being called.
        if (b == null || !b.booleanValue()) {
            try {
                listener.onFailure(StringDecoder.decode(new byte[]{}, ""), ERROR_SERVICE_UNAVAILABLE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static Intent buildCheckIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(checkIdAction);
        String zeusPkg = ServicePackageResolver.resolve(context);
        intent.setPackage(zeusPkg);
        return intent;
    }
}

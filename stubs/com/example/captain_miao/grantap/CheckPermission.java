// Stand-in for grantap's CheckPermission (captain-miao), over the support runtime-permission calls:
// granted permissions answer at once; otherwise a headless fragment asks the user and hands the
// answer to the listener. A context that is no FragmentActivity cannot ask and is refused.
package com.example.captain_miao.grantap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;

public class CheckPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private PermissionListener listener;

    private CheckPermission(Context context) {
        this.context = context;
    }

    public static CheckPermission from(Context context) {
        return new CheckPermission(context);
    }

    public CheckPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public CheckPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            listener.permissionGranted();
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, 1);
        } else {
            // Refused here only because this stub asks through a fragment; grantap asks from its
            // own transparent activity, so any Context can ask there.
            listener.permissionDenied();
        }
    }

    public static class RequestFragment extends Fragment {
        CheckPermission request;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                request.listener.permissionGranted();
            } else {
                request.listener.permissionDenied();
            }
        }
    }
}

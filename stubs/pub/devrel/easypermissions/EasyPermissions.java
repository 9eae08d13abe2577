/*
 * Stand-in for EasyPermissions (not served for the support library): checks and requests go
 * through the framework and support calls; with every permission already held the host is told
 * at once. A result is split into the granted and the denied permissions: onPermissionsGranted
 * gets the granted ones (the host compares them with what it asked for), and onPermissionsDenied
 * follows when any was denied.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(PermissionRequest request) {
        Object host = request.mHost;
        Context context = host instanceof Activity ? (Activity) host : ((Fragment) host).getContext();
        if (hasPermissions(context, request.mPerms)) {
            if (host instanceof PermissionCallbacks) {
                ((PermissionCallbacks) host).onPermissionsGranted(request.mRequestCode, Arrays.asList(request.mPerms));
            }
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, request.mPerms, request.mRequestCode);
        } else {
            ((Fragment) host).requestPermissions(request.mPerms, request.mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // onPermissionsGranted runs here even with an empty list; EasyPermissions calls it only
        // when something was granted and also runs @AfterPermissionGranted methods, which this
        // stub never does.
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
        }
    }

    /** True when a denied permission may no longer be asked for: the system shows no rationale for it. */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) return true;
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (!fragment.shouldShowRequestPermissionRationale(perm)) return true;
        }
        return false;
    }
}

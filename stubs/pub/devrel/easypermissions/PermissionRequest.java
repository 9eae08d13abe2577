/* Stand-in for EasyPermissions' request (not served for the support library): who asks, the request code and the permissions. */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class PermissionRequest {
    final Object mHost;
    final int mRequestCode;
    final String[] mPerms;

    private PermissionRequest(Object host, int requestCode, String[] perms) {
        mHost = host;
        mRequestCode = requestCode;
        mPerms = perms;
    }

    public static class Builder {
        private final Object mHost;
        private final int mRequestCode;
        private final String[] mPerms;

        public Builder(Activity activity, int requestCode, String... perms) {
            this((Object) activity, requestCode, perms);
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            this((Object) fragment, requestCode, perms);
        }

        private Builder(Object host, int requestCode, String[] perms) {
            mHost = host;
            mRequestCode = requestCode;
            mPerms = perms;
        }

        /** The stand-in asks the framework straight away and shows no rationale of its own. */
        public Builder setRationale(String rationale) {
            return this;
        }

        /**
         * Ignored, like the rationale; in the library these texts label its rationale dialog.
         */
        public Builder setPositiveButtonText(String text) {
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(mHost, mRequestCode, mPerms);
        }
    }
}

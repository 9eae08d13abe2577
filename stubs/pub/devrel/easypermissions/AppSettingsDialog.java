/*
 * Stand-in for EasyPermissions' settings dialog (not served for the support library): explains
 * why, and its positive button opens this app's system settings page.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Context mContext;
    private final String mRationale;
    private final String mPositive;
    private final String mNegative;

    private AppSettingsDialog(Context context, String rationale, String positive, String negative) {
        mContext = context;
        mRationale = rationale;
        mPositive = positive;
        mNegative = negative;
    }

    public void show() {
        // Settings open by startActivity, so no onActivityResult reaches the host, unlike
        // EasyPermissions, which reports back.
        new AlertDialog.Builder(mContext)
                .setMessage(mRationale)
                .setPositiveButton(mPositive, (dialog, which) -> mContext.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mContext.getPackageName(), null))))
                .setNegativeButton(mNegative, null)
                .show();
    }

    public static class Builder {
        private final Context mContext;
        private String mRationale;
        private String mPositive;
        private String mNegative;

        public Builder(Activity activity) {
            mContext = activity;
        }

        public Builder(Fragment fragment) {
            mContext = fragment.getContext();
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegative = text;
            return this;
        }

        /**
         * Unset texts stay null and no title is shown; EasyPermissions supplies default texts.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(mContext, mRationale, mPositive, mNegative);
        }
    }
}

package app.io;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.log.Logger;

public class LicenseChecker {
    private String expectedSignature;

    private Context context;

    // Stored with the last two characters of each name swapped.
    private static final String[] BLOCKED_PACKAGES = {
            "com.dimonvideo.luckypatchre",
            "com.chelpus.lackypathc",
            "com.forpda.pl",
            "com.android.vending.billing.InAppBillingService.LUKC",
            "cc.madkite.freedmo",
            "org.creeplays.hakc"
    };

    /**
     * Instantiates a new License checker.
     *
     * @param context           application context
     * @param expectedSignature SHA-1 hex digest of the app's signing certificate, with its first two characters swapped
     */
    public LicenseChecker(Context context, String expectedSignature) {
        this.context = context;
        // Swaps the first two characters back, e.g. "BA12EF" becomes "AB12EF". The input needs at
        // least two characters, and it must match toHex output: uppercase hex with no separators.
        this.expectedSignature = expectedSignature.substring(1, 2) +
                expectedSignature.substring(0, 1) +
                expectedSignature.substring(2);
    }

    /**
     * Checks if license is valid.
     *
     * @return true if the app is debuggable, or is signed with the expected certificate and no blocked app is present
     */
    public boolean isLicensed() {
        // Debuggable builds skip both checks and always count as licensed.
        if (!this.isDebuggable()) {
            PackageManager packageManager = this.context.getPackageManager();

            // Blocked apps are probed only after the signature matches.
            if (!this.hasValidSignature(packageManager)) {
                return false;
            }

            if (this.hasBlockedApp(packageManager)) {
                return false;
            }
        }

        return true;
    }

    private boolean hasBlockedApp(PackageManager packageManager) {
        // A name counts as present if either lookup finds it.
        for (String packageName : LicenseChecker.getBlockedPackageNames()) {
            if (this.isPackageInstalled(packageManager, packageName)) {
                return true;
            }

            if (this.canLaunchPackage(packageManager, packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any failure, including a package with no launch intent, counts as not launchable.
     */
    private boolean canLaunchPackage(PackageManager pm, String packageName) {
        try {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (list.size() > 0) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Two uppercase digits per byte, high nibble first. For example, byte -91 masks to 165, which
     * gives "A5".
     */
    private static String toHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private static String sha1Hex(byte[] certificateBytes) throws NoSuchAlgorithmException {
        // A missing SHA1 provider throws here, and hasValidSignature treats that as an invalid
        // signature.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        messageDigest.update(certificateBytes);
        return LicenseChecker.toHex(messageDigest.digest());
    }

    /**
     * getApplicationInfo throws for an unknown package; that and any other exception mean not
     * installed.
     */
    private boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            if (packageManager.getApplicationInfo(packageName, 0) != null) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Restores each stored name by swapping its last two characters, e.g. "abcd" becomes "abdc".
     * Every entry needs at least two characters.
     */
    private static String[] getBlockedPackageNames() {
        String[] blockedPackageNames = new String[LicenseChecker.BLOCKED_PACKAGES.length];

        for (int i = 0; i < blockedPackageNames.length; i++) {
            String s = LicenseChecker.BLOCKED_PACKAGES[i];
            String swapped = s.substring(0, s.length() - 2) + s.substring(s.length() - 1, s.length());
            swapped = swapped + s.substring(s.length() - 2, s.length() - 1);
            blockedPackageNames[i] = swapped;
        }

        return blockedPackageNames;
    }

    private boolean matchesSignature(Signature[] signatures) throws NoSuchAlgorithmException {
        // One matching certificate is enough; an empty array yields false.
        for (Signature signature : signatures) {
            byte[] certificateBytes = signature.toByteArray();
            String certificateHash = LicenseChecker.sha1Hex(certificateBytes);

            if (certificateHash.equals(this.expectedSignature)) {
                return true;
            }
        }

        return false;
    }

    private boolean hasValidSignature(PackageManager packageManager) {
        try {
            String packageName = this.context.getPackageName();

            // From Android P on, SigningInfo replaces the deprecated signatures field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;

                // With several signers, every current signer is checked. With one, its rotation
                // history is checked, so a past certificate also matches.
                if (signingInfo.hasMultipleSigners()) {
                    return this.matchesSignature(signingInfo.getApkContentsSigners());
                } else {
                    return this.matchesSignature(signingInfo.getSigningCertificateHistory());
                }
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                );

                return this.matchesSignature(packageInfo.signatures);
            }
        } catch (Exception e) {
            // Any failure is logged and counts as an invalid signature.
            Logger.error("Exception while checking signature", e);
        }

        return false;
    }

    private boolean isDebuggable() {
        int appFlags = this.context.getApplicationInfo().flags;

        appFlags &= ApplicationInfo.FLAG_DEBUGGABLE;

        if (appFlags != 0) {
            return true;
        }

        return false;
    }
}

/*
 * Works out a device identifier by trying sources in a fixed order: the telephony device id, then
 * the Android secure ID, then a UUID kept in local stores. When both system ids are missing or
 * equal fixed sentinel values, getDeviceId loads a UUID from the primary store, then from the
 * secondary store, then from another installed app's store. If none is found, it creates a new
 * one. Found or new UUIDs are written back through storeId, so later calls stop at the primary
 * store.
 */
package com.scoreloop.client.android.core.physics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

import com.scoreloop.client.android.core.util.Logger;

final class DeviceId {
    /**
     * Packages whose names start with any of these prefixes are skipped when scanning other apps
     * for a stored id.
     */
    private static final List<String> trustedPackagePrefixes = Arrays.asList(new String[] { "com.google", "com.android", "com.sec.android"
    });
    /**
     * Upper bound on the whole package scan in findSharedDeviceId; the constructor sets it to ten
     * seconds.
     */
    private final long timeoutMillis;
    final Context context;

    DeviceId(Context context) {
        timeoutMillis = 10000L;
        this.context = context;
    }

    /**
     * The secondary store is written only when the app requests the external storage write
     * permission. The primary store is written every time, after the secondary.
     */
    private void storeId(final DeviceIdStore primaryStore, final DeviceIdStore secondaryStore, DeviceUuid deviceId) {
        if (hasStoragePermission()) {
            Logger.log();
            secondaryStore.save(deviceId);
        }
        Logger.log();
        primaryStore.save(deviceId);
    }

    /**
     * Used when getDeviceId throws. It tries to save a fresh UUID to both stores, ignores any
     * failure in doing so, and returns that UUID's value either way.
     */
    private String readStoredId() {
        final DeviceUuid deviceId = new DeviceUuid();
        try {
            storeId(new DeviceIdStore(context), new DeviceIdStore(), deviceId);
        } catch (Exception e) {
        }
        return deviceId.getValue();
    }

    /**
     * Returns true only if this app's own package requests WRITE_EXTERNAL_STORAGE; a failed
     * package lookup gives false.
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = false;
        try {
            // GET_PERMISSIONS asks for the requested permissions list. A null list would make
            // Arrays.asList throw, and that exception is not caught here.
            hasPermission = Arrays.asList(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                    .contains("android.permission.WRITE_EXTERNAL_STORAGE");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasPermission;

    }

    /**
     * Returns the first UUID found in another app's store, or null when none is found or the scan
     * runs past timeoutMillis. The time is checked only before each package, so one slow package
     * can push the total past the limit.
     */
    private DeviceUuid findSharedDeviceId() {
        long start = System.currentTimeMillis();
        final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        int packageCount = 0;
        for (PackageInfo packageInfo : packages) {
            if (System.currentTimeMillis() - start > timeoutMillis) {
                Logger.log();
                return null;
            }
            try {
                String packageName = packageInfo.packageName;
                // Packages without a version name and system packages are not scanned.
                boolean skipPackage = (packageInfo.versionName == null);
                if (!skipPackage) {
                    for (String trustedPackagePrefix : trustedPackagePrefixes) {
                        if (packageInfo.packageName.startsWith(trustedPackagePrefix)) {
                            skipPackage = true;
                            break;
                        }
                    }
                }

                if (!skipPackage) {

                    packageCount++;

                    // The other package's context is opened for reading its store. A package
                    // removed meanwhile throws NameNotFoundException and is skipped.
                    DeviceIdStore store = new DeviceIdStore(context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY));
                    DeviceUuid deviceId = (DeviceUuid) store.load();
                    if (deviceId != null) {
                        String.format("using shared device id from: %s", new Object[] { packageName });
                        Logger.log();
                        return deviceId;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        String.format("scanned %s/%s packages for devices id; time=%s", new Object[] {
                Integer.valueOf(packageCount), Integer.valueOf(packages.size()),
                Long.valueOf(System.currentTimeMillis() - start)
        });
        Logger.log();
        return null;

    }

    /**
     * Any Throwable from the lookup yields null, so the caller moves on to the next source.
     */
    private String getTelephonyDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (Throwable e) {
        }
        return deviceId;
    }

    final String getDeviceId() {
        String deviceId = null;
        try {
            deviceId = getTelephonyDeviceId();
            // A null id or this fixed value both count as having no telephony id, and the Android
            // secure ID is tried next.
            if ((deviceId == null)
                    || (deviceId.equalsIgnoreCase("000000000000000"))) {
                deviceId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The secure ID is kept unless it is null or this fixed value; in that case the
                // stored UUIDs take over.
                if ((deviceId == null) || (deviceId.equals("9774d56d682e549c"))) {
                    DeviceIdStore primaryStore = new DeviceIdStore(context);
                    DeviceUuid storedDeviceId = (DeviceUuid) primaryStore.load();
                    if (storedDeviceId != null) {
                        Logger.log();
                        deviceId = storedDeviceId.getValue();
                    } else {
                        // A UUID found only in the secondary store is copied into the primary
                        // store, so the next call stops at the primary lookup.
                        DeviceIdStore secondaryStore = new DeviceIdStore();
                        storedDeviceId = (DeviceUuid) secondaryStore.load();
                        if (storedDeviceId != null) {
                            Logger.log();
                            primaryStore.save(storedDeviceId);
                            deviceId = storedDeviceId.getValue();
                        } else {
                            storedDeviceId = findSharedDeviceId();
                            if (storedDeviceId != null) {
                                storeId(primaryStore, secondaryStore,
                                        storedDeviceId);
                                deviceId = storedDeviceId.getValue();
                            } else {
                                storedDeviceId = new DeviceUuid();
                                String.format("created new shared device uuid=%s", new Object[] { storedDeviceId
                                });
                                Logger.log();
                                storeId(primaryStore, secondaryStore,
                                        storedDeviceId);
                                deviceId = storedDeviceId.getValue();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any exception along the chain discards the partial result and returns a newly
            // created UUID through readStoredId.
            deviceId = readStoredId();
        }
        return deviceId;
    }
}

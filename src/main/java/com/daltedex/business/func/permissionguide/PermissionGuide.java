/*
 * Builds Android activity intents for four cases the interface calls usage, auto start, overlay
 * and protect app, choosing targets according to the detected device vendor. getProvider runs
 * vendor detection through VendorResolver and caches the matching GuideIntentProvider. Each
 * provider picks between explicit components, actions with package URIs and int extras, sometimes
 * after reading system properties through SystemPropertiesReader or checking the SDK level. The
 * static helpers getPermissionIntent, buildAppDetailsIntent and buildLegacyIntent supply generic
 * per-package intents that several providers reuse. Every action, component and extra key comes
 * from StringDecoder.decode, and canResolve checks an intent, possibly null, before a caller
 * starts it.
 */
package com.daltedex.business.func.permissionguide;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.daltedex.business.R;
import com.daltedex.business.StringDecoder;

import java.util.List;

public class PermissionGuide {
    /**
     * Process-wide provider chosen by getProvider. It is written only inside the synchronized
     * block and only when the detected vendor matches one of the decoded names, so every caller
     * shares one instance after the first match.
     */
    private static GuideIntentProvider cachedProvider;
    public static final String settingsAction = StringDecoder.decode("");

    /**
     * Contract for per-vendor intent builders. Implementations return null where they have no
     * intent for a case or where an SDK gate fails, so callers must handle null; canResolve
     * already returns false for it.
     */
    public interface GuideIntentProvider {
        Intent getUsageIntent(Context context);

        Intent getAutoStartIntent(Context context);

        Intent getOverlayIntent(Context context);

        Intent getProtectAppIntent(Context context);
    }

    /**
     * Returns null below API 23 (M), so providers that forward this result also return null on
     * those devices.
     */
    @Nullable
    public static Intent getPermissionIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The RequiresApi annotation on buildAppDetailsIntent is satisfied here by the SDK
            // check just above.
            return buildAppDetailsIntent(context);
        }
        return null;
    }

    /**
     * Builds a per-package intent in one of two shapes by SDK level. The two conditions cover
     * every level (9 and up, or 8 and below), so the intent always gets either an action with data
     * or an explicit class with a package extra.
     */
    private static Intent buildLegacyIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and up the data URI is opaque, built from a decoded scheme plus this app's
        // package name by Uri.fromParts with no fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(StringDecoder.decode(""));
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
        }
        return intent;
    }

    /**
     * The URI is a decoded prefix concatenated directly with the package name and then parsed, so
     * the prefix must already end with whatever separator the target expects. NEW_TASK lets the
     * intent start from a non-activity Context.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static Intent buildAppDetailsIntent(Context context) {
        return new Intent(StringDecoder.decode(""),
                Uri.parse(StringDecoder.decode("") + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // Lazily picks the provider matching the detected vendor; stays null for unknown vendors.
    public static GuideIntentProvider getProvider() {
        // Double-checked locking: the outer test skips the lock once a provider is cached, and the
        // inner test stops a second thread that waited on the lock from replacing the instance the
        // first thread created.
        if (cachedProvider == null) {
            synchronized (PermissionGuide.class) {
                if (cachedProvider == null) {
                    // Vendor names are compared in order and the first equal one wins. With no
                    // match the field stays null, so every later call repeats detection and takes
                    // the lock again.
                    String vendor = VendorResolver.detectVendor();
                    if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new HuaweiGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new MeizuGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new XiaomiGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new ConditionalGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new DelegatingGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new ClassNameGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new ComponentGuide();
                    } else if (vendor.equals(StringDecoder.decode(""))) {
                        cachedProvider = new SettingsActionGuide();
                    }
                }
            }
        }
        return cachedProvider;
    }

    /**
     * Looks up activities with MATCH_DEFAULT_ONLY, so only activities that accept the default
     * category count. Returns true only for a non-null intent with at least one match; a null
     * result list or an empty one gives false.
     */
    public static boolean canResolve(Context context, Intent intent) {
        if (intent != null) {
            List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return results != null && results.size() > 0;
        }
        return false;
    }

    /**
     * Gates three of its intents on a system property whose value must start with a decoded
     * prefix, then picks an M-or-later path or an older path for each case.
     */
    public static class ConditionalGuide implements GuideIntentProvider {
        public static final String guardedKey = StringDecoder.decode("");
        public static final String guardedPrefix = StringDecoder.decode("");

        @Override
        public Intent getUsageIntent(Context context) {
            // Any property value that lacks the prefix gives null before any intent is built. The
            // same test is repeated in getAutoStartIntent and getOverlayIntent.
            if (!SystemPropertiesReader.get(guardedKey).startsWith(guardedPrefix)) {
                return null;
            }
            // On M and later buildLegacyIntent always takes its API 9 branch, giving an action
            // plus package URI. Older devices get a bare explicit component.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? buildLegacyIntent(context)
                    : buildComponentOnlyIntent();
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            if (!SystemPropertiesReader.get(guardedKey).startsWith(guardedPrefix)) {
                return null;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? buildDetailIntent()
                    : buildLegacyActivityIntent();
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            if (!SystemPropertiesReader.get(guardedKey).startsWith(guardedPrefix)) {
                return null;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? getSdkAwareIntent(context)
                    : buildLegacyServiceIntent();
        }

        /**
         * Reuses getUsageIntent, so it falls under the same property gate and SDK split.
         */
        @Override
        public Intent getProtectAppIntent(Context context) {
            return getUsageIntent(context);
        }

        /**
         * Delegates to getPermissionIntent on M and later. getOverlayIntent calls it only on M and
         * later, so from there its null branch is not reached.
         */
        public Intent getSdkAwareIntent(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getPermissionIntent(context);
            }
            return null;
        }

        /**
         * Explicit-class intent with NEW_TASK and no action or data. The three builders that
         * follow differ only in their decoded package and class names.
         */
        public Intent buildDetailIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        public Intent buildLegacyActivityIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        public Intent buildLegacyServiceIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        /**
         * Same shape as the other builders, but it sets a ComponentName object instead of calling
         * setClassName.
         */
        public Intent buildComponentOnlyIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
        }
    }

    /**
     * Chooses intents by the prefix of one system property. The usage and protect-app cases always
     * return null, and the other two map each of two prefixes to an action intent carrying a fixed
     * int extra.
     */
    public static class SettingsActionGuide implements GuideIntentProvider {
        private static final String romKey = StringDecoder.decode("");
        private static final String firstVendorPrefix = StringDecoder.decode("");
        public static final String secondVendorPrefix = StringDecoder.decode("");

        /**
         * Normalizes the property value. If it starts with the first prefix, that prefix is
         * returned. If it does not but starts with the second, the second prefix is returned.
         * Otherwise the raw value comes back unchanged. The first prefix is tested first, so a
         * value starting with both yields the first.
         */
        public static String detectVendor() {
            String raw = SystemPropertiesReader.get(romKey);
            if (raw.startsWith(firstVendorPrefix)) {
                return firstVendorPrefix;
            } else if (raw.startsWith(secondVendorPrefix)) {
                return secondVendorPrefix;
            } else {
                return raw;
            }
        }

        @Override
        public Intent getUsageIntent(Context context) {
            return null;
        }

        /**
         * Action intent with an int extra of 15 under a decoded key. It sets no flags or
         * component, like the other three builders in this class.
         */
        public Intent buildPrimaryIntent() {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), 15);
            return intent;
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            // Reads the property directly instead of calling detectVendor, with the same prefix
            // order. First prefix gives extra 15, second gives 17, and anything else gives null.
            String vendor = SystemPropertiesReader.get(romKey);
            if (vendor.startsWith(firstVendorPrefix)) {
                return buildPrimaryIntent();
            } else if (vendor.startsWith(secondVendorPrefix)) {
                return buildSecondaryIntent();
            }
            return null;
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            // Same prefix dispatch for overlay: first prefix gives extra 16, second gives 19, and
            // anything else gives null.
            String vendor = SystemPropertiesReader.get(romKey);
            if (vendor.startsWith(firstVendorPrefix)) {
                return buildTertiaryIntent();
            } else if (vendor.startsWith(secondVendorPrefix)) {
                return buildAlternateIntent();
            }
            return null;
        }

        private Intent buildSecondaryIntent() {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), 17);
            return intent;
        }

        private Intent buildTertiaryIntent() {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), 16);
            return intent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return null;
        }

        private Intent buildAlternateIntent() {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), 19);
            return intent;
        }
    }

    /**
     * Fixed intents needing no property reads or SDK checks. Protect-app always returns null.
     */
    public static class ComponentGuide implements GuideIntentProvider {
        public static final String settingsComponent = StringDecoder.decode("");
        public static final String detailsAction = StringDecoder.decode("");

        @Override
        public Intent getUsageIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(StringDecoder.decode(""));
            // The data is a decoded prefix concatenated with the package name and parsed, as in
            // buildAppDetailsIntent.
            intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
            return intent;
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
            return intent;
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            // Only an action and NEW_TASK are set, with no data or package, so the intent is not
            // tied to this app.
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return null;
        }
    }

    /**
     * Dispatches on the exact value of one system property, compared with equals rather than by
     * prefix.
     */
    public static class XiaomiGuide implements GuideIntentProvider {
        @Override
        public Intent getUsageIntent(Context context) {
            // One decoded value selects the app details URI intent. Every other value, including
            // the second tested one, gets the permission editor intent.
            String romVersion = SystemPropertiesReader.get(StringDecoder.decode(""));
            if (romVersion.equals(StringDecoder.decode(""))) {
                return buildAppDetailsUriIntent(context);
            }
            if (romVersion.equals(StringDecoder.decode(""))) {
                return buildPermissionEditorIntent(context);
            }
            return buildPermissionEditorIntent(context);
        }

        public static Intent buildAppDetailsUriIntent(Context context) {
            // Builds the data with Uri.fromParts from a decoded scheme and the package name, as in
            // buildLegacyIntent's API 9 branch, but with an action passed to the constructor.
            Intent intent = new Intent(StringDecoder.decode(""));
            Uri data = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(data);
            return intent;
        }

        private static Intent buildPermissionEditorIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode(""));
            // CLEAR_TASK only takes effect together with NEW_TASK, so the task hosting the target
            // is cleared before the activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            return intent;
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            // Both branches return the same explicit-component intent, so the property value does
            // not change the result.
            String romVersion = SystemPropertiesReader.get(StringDecoder.decode(""));
            if (romVersion.equals(StringDecoder.decode(""))) {
                return buildFallbackComponentIntent();
            }
            return buildFallbackComponentIntent();
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            // getUsageIntent always builds a new non-null intent here. A layout resource id is
            // added as an extra only when the property equals the decoded value.
            String romVersion = SystemPropertiesReader.get(StringDecoder.decode(""));
            Intent intent = getUsageIntent(context);
            if (romVersion.equals(StringDecoder.decode(""))) {
                intent.putExtra(StringDecoder.decode(""), R.layout.dialog_pm_xiaomi_guide);
            }
            return intent;
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            // Adds the app's display label, as loaded through the PackageManager, alongside the
            // package name. The label is a CharSequence extra.
            intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().loadLabel(context.getPackageManager()));
            return intent;
        }

        private static Intent buildFallbackComponentIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }
    }

    /**
     * All four cases start from one base intent with an action, a category, the package name as an
     * extra, and NEW_TASK with CLEAR_TASK.
     */
    public static class MeizuGuide implements GuideIntentProvider {
        @Override
        public Intent getUsageIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addCategory(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            return intent;
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            return getUsageIntent(context);
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            // Each call builds a new base intent, so adding the layout id extra here does not
            // affect intents returned for the other cases.
            return getUsageIntent(context).putExtra(StringDecoder.decode(""), R.layout.dialog_pm_meizu_guide);
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return getUsageIntent(context);
        }

        /**
         * Standalone explicit-component builder that none of this class's interface methods call.
         */
        public static Intent buildSettingsComponentIntent() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
            return intent;
        }
    }

    /**
     * Reuses the shared helpers. Usage gets buildLegacyIntent, overlay gets getPermissionIntent
     * (null below M), and auto start and protect app always return null.
     */
    public static class DelegatingGuide implements GuideIntentProvider {
        @Override
        public Intent getUsageIntent(Context context) {
            return buildLegacyIntent(context);
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            return null;
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            return getPermissionIntent(context);
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            return null;
        }
    }

    /**
     * Static builder for an explicit-component intent that carries this app's package name as an
     * extra. It has no action.
     */
    public static class PackageExtraBuilder {
        public static Intent buildPackageExtraIntent(Context self) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), self.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
            return intent;
        }
    }

    /**
     * Usage and overlay forward getPermissionIntent, so both return null below M. Auto start and
     * protect app are fixed explicit-class intents.
     */
    public static class ClassNameGuide implements GuideIntentProvider {
        @Override
        public Intent getUsageIntent(Context context) {
            return getPermissionIntent(context);
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            return intent;
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            return getPermissionIntent(context);
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            return intent;
        }
    }

    /**
     * Same shape as PackageExtraBuilder, a package-name extra plus an explicit component, with its
     * own decoded names.
     */
    public static class PackageExtraFactory {
        public static Intent buildPackageExtraIntentAlt(Context context) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
            return intent;
        }
    }

    /**
     * Sets an action as well as an explicit component and a package-name extra. The component
     * decides which activity runs, and the action is just passed along to it.
     */
    public static class ComponentIntentFactory {
        public static Intent buildComponentIntent(Context context) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.setComponent(new ComponentName(StringDecoder.decode(""),
                    StringDecoder.decode("")));
            return intent;
        }
    }

    /**
     * Dispatches on a variant derived from a system property by detectRomVariant. Several cases
     * can return null when the launch intent lookup finds nothing.
     */
    public static class HuaweiGuide implements GuideIntentProvider {
        /**
         * Despite its name, this value serves as the system property key read in detectRomVariant.
         */
        public static final String primaryPackage = StringDecoder.decode("");
        public static final String primaryTarget = StringDecoder.decode("");
        public static final String secondaryTarget = StringDecoder.decode("");
        public static final String tertiaryTarget = StringDecoder.decode("");
        public static final String fallbackTarget = StringDecoder.decode("");

        private static Intent launchAppIntent(Context context) {
            // getLaunchIntentForPackage returns null when that package has no launcher activity or
            // is not installed, and that null passes through to the callers.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decode(""));
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
            return null;
        }

        /**
         * Maps a property value starting with fallbackTarget to secondaryTarget, and one starting
         * with tertiaryTarget to primaryTarget, testing in that order. Any other value is returned
         * raw, so the callers' equals checks can still match it when it happens to equal either
         * target.
         */
        public static String detectRomVariant() {
            String vendor = SystemPropertiesReader.get(primaryPackage);
            if (vendor.startsWith(fallbackTarget)) {
                return secondaryTarget;
            } else if (vendor.startsWith(tertiaryTarget)) {
                return primaryTarget;
            }
            return vendor;
        }

        @Override
        public Intent getUsageIntent(Context context) {
            String variant = detectRomVariant();
            if (variant.equals(secondaryTarget)) {
                return launchAppIntent(context);
            }
            if (variant.equals(primaryTarget)) {
                return buildPackageIntentD();
            }
            // This compares against a literal empty string, not a decoded one, so an empty variant
            // selects buildLegacyIntent. Any other unmatched value gets buildPackageIntentD.
            if (variant.equals("")) {
                return buildLegacyIntent(context);
            }
            return buildPackageIntentD();
        }

        @Override
        public Intent getAutoStartIntent(Context context) {
            String variant = detectRomVariant();
            if (variant.equals(secondaryTarget)) {
                return buildCategoryIntent();
            }
            if (variant.equals(primaryTarget)) {
                return buildPackageIntentC();
            }
            // Unmatched variants, including the empty string, get the launch intent of a decoded
            // package, which may be null.
            return launchAppIntent(context);
        }

        @Override
        public Intent getOverlayIntent(Context context) {
            // On M and later this is an action with a package URI and no flags. Older devices
            // reuse the usage intent and add a layout id extra when that intent is non-null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.parse(StringDecoder.decode("") + context.getPackageName()));
                return intent;
            } else {
                Intent intent = getUsageIntent(context);
                if (intent != null) {
                    intent.putExtra(StringDecoder.decode(""), R.layout.dialog_pm_huawei_guide);
                }
                return intent;
            }
        }

        @Override
        public Intent getProtectAppIntent(Context context) {
            String variant = detectRomVariant();
            if (variant.equals(secondaryTarget)) {
                return buildProtectAppIntent();
            }
            if (variant.equals(primaryTarget)) {
                return buildProtectIntent();
            }
            // Every variant other than secondaryTarget, primaryTarget included, gets
            // buildProtectIntent, so only secondaryTarget reaches the layout-extra variant.
            return buildProtectIntent();
        }

        private static Intent buildProtectIntent() {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode(""));
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        private static Intent buildProtectAppIntent() {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(StringDecoder.decode(""));
            // Unlike buildProtectIntent, this adds a layout resource id extra along with the same
            // action, category and explicit class pattern.
            intent.putExtra(StringDecoder.decode(""), R.layout.dialog_pm_huawei_protect_app_guide);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        public static Intent buildPackageIntentC() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits resolution to one package and setClassName then fixes the exact
            // component. buildPackageIntentD below follows the same pattern.
            intent.setPackage(StringDecoder.decode(""));
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        private static Intent buildPackageIntentD() {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(StringDecoder.decode(""));
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }

        private static Intent buildCategoryIntent() {
            // Combines an action, a category and an explicit class. The explicit component picks
            // the target, and the action and category are delivered to it.
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return intent;
        }
    }
}

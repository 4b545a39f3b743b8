/*
 * Acts as a component factory for a `j5` container, choosing by `kind`. Kind 0 returns a
 * `StringPair` of `name` and a value read from the app or device, picked by the source config's
 * own kind. Any other kind hands creation to the wrapped component inside a trace section named
 * `name`.
 */
package app.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import androidx.appcompat.widget.q3_2;

import app.cache.ComponentDispatcher;

import com.google.firebase.FirebaseCommonRegistrar;

import j5.f_2;

public final class ComponentFactory implements f_2 {
    public final int kind;
    public final String name;
    public final Object source;

    public ComponentFactory(String name, Object source, int kind) {
        this.kind = kind;
        this.name = name;
        this.source = source;
    }

    @Override // j5.f_2
    public final Object create(j5.d_2 container) {
        String formFactor;
        int kind = this.kind;
        String name = this.name;
        Object source = this.source;
        switch (kind) {
            case 0:
                ProviderConfig provider = (ProviderConfig) source;
                // Case 0 needs `source` to be both a `ProviderConfig` and a `ComponentDispatcher`,
                // and the container to be a `q3_2` that yields a `Context`.
                Context context = (Context) ((q3_2) container).a(Context.class);
                switch (((ComponentDispatcher)provider).kind) {
                    case 19:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // A missing `ApplicationInfo` gives the empty string.
                        return new StringPair(name, String.valueOf(applicationInfo != null ? applicationInfo.targetSdkVersion : ""));
                    case 20:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        // `minSdkVersion` exists on `ApplicationInfo` only from API 24, so older
                        // devices get "".
                        if (applicationInfo2 != null && Build.VERSION.SDK_INT >= 24) {
                            return new StringPair(name, String.valueOf(applicationInfo2.minSdkVersion));
                        }
                        return new StringPair(name, "");
                    case 21:
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Checks run in order, so a device reporting several features takes the
                        // first match; the embedded feature is only queried from API 26.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            formFactor = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            formFactor = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            formFactor = "auto";
                        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            formFactor = "embedded";
                        } else {
                            formFactor = "";
                        }
                        return new StringPair(name, formFactor);
                    default:
                        // A null installer, such as for a sideloaded install, gives "".
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        return new StringPair(name, installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "");
                }
            default:
                j5.c_2 component = (j5.c_2) source;
                try {
                    // `endSection` sits in `finally` so the section closes even if creation
                    // throws, keeping begin/end pairs balanced on this thread.
                    Trace.beginSection(name);
                    return component.f.create(container);
                } finally {
                    Trace.endSection();
                }
        }
    }
}

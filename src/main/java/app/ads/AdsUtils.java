/*
 * Static helpers for ad runtime code: pairing two pt1 values into a qt1, reading a keyset from a
 * stream into a k12 with one parsed entry per key, tagging a View with a saved-state owner,
 * starting a debug-logging update when development settings are on, and checks that throw on unset
 * objects or false conditions. The methods share no state. readKeysetHandle closes the source
 * stream itself, so the stream cannot be read again after the call.
 */
package app.ads;

import a2.e_2;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.p_2;

import com.drarofen.paintart.R;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.ads2.t0_2;

import q1.d_2;

import q3.k_2;
import q3.l_2;

import ads.runtime.a1_2;
import ads.runtime.a62;
import ads.runtime.ea2;
import ads.runtime.fa2;
import ads.runtime.j12;
import ads.runtime.k12;
import ads.runtime.kq;
import ads.runtime.l52;
import ads.runtime.pb2;
import ads.runtime.pt1;
import ads.runtime.qt1;
import ads.runtime.r62;
import ads.runtime.rc2;
import ads.runtime.sa2;
import ads.runtime.ss;
import ads.runtime.ve2;
import ads.runtime.x62;
import ads.runtime.z62;

import r7.b0_2;

public final class AdsUtils {
    /**
     * first must be non-null; the resulting list keeps the order first, then second.
     */
    public static pt1 combine(pt1 first, pt1 second) {
        Objects.requireNonNull(first);
        List<pt1> list = Arrays.asList(first, second);
        return new qt1(list);
    }
    /**
     * Parses the keyset with fa2.J, then walks its keys in order and adds exactly one entry per
     * key, either a j12 or null, so position i of the list matches key i; an empty keyset throws
     * instead of returning an empty handle.
     */
    public static k12 readKeysetHandle(p_2 source) throws IOException, GeneralSecurityException {
        fa2 keyset;
        // The finally block closes the stream even when parsing throws.
        try {
            InputStream inputStream = (InputStream)source.m;
            rc2 defaultRegistry = rc2.b;
            ve2 shared = ve2.c;
            keyset = fa2.J(inputStream, rc2.c);
        } finally {
            ((InputStream)source.m).close();
        }
        if (keyset.E() > 0) {
            int size = keyset.E();
            ArrayList arrayList = new ArrayList(size);
            Iterator it = ((List)keyset.K()).iterator();
            while (it.hasNext()) {
                ea2 key = (ea2)it.next();
                key.E();
                try {
                    int keyId = key.E();
                    // RAW keys get no id requirement (null); any other prefix type keeps the key
                    // id, e.g. key id 42 becomes Integer 42.
                    Integer idRequirement = key.I() == sa2.RAW ? null : Integer.valueOf(keyId);
                    r62 serialization = r62.a(key.F().J(), key.F().I(), key.F().F(), key.I(), idRequirement);
                    a62 serializationRegistry = a62.b;
                    z62 parsers = (z62) serializationRegistry.a_5.get();
                    Objects.requireNonNull(parsers);
                    Class<r62> serializationClass = r62.class;
                    pb2 objectIdentifier = serialization.b;
                    x62 parserIndex = new x62(serializationClass, objectIdentifier);
                    // Without a registered parser the serialized key is kept as is
                    e_2 parsedKey = !parsers.b.containsKey(parserIndex) ? new l52(serialization) : serializationRegistry.a(serialization);
                    // N() must be 3, 4 or 5, making status 1, 2 or 3; any other value throws, and
                    // the catch below turns that into a null slot rather than failing the whole
                    // keyset.
                    int status = key.N() - 2;
                    if (status != 1 && status != 2 && status != 3) {
                        throw new GeneralSecurityException("Unknown key status");
                    }
                    keyset.F();
                    arrayList.add(new j12(parsedKey));
                } catch (GeneralSecurityException unused) {
                    // A null keeps later entries aligned with their keys.
                    arrayList.add((Object)null);
                }
            }
            return new k12(keyset, Collections.unmodifiableList(arrayList));
        }
        throw new GeneralSecurityException("empty keyset");
    }
    /**
     * The owner is stored as a tag on the view under the saved-state-registry-owner id; passing
     * null stores null in that tag.
     */
    public static final void setViewSavedStateRegistryOwner(View view, d_2 owner) {
        a.e_2.g(view, "<this>");
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner);
    }
    /**
     * Runs only when kq.a reads true and the global development setting is nonzero; if reading the
     * setting throws, it logs and returns. k_2.c is read under the k_2.b lock, and the t0_2 future
     * is created and handed to b0_2.x only when that flag is false.
     */
    public static void updateAdDebugEnablement(final Context context) {
        Object lock = k_2.b;
        if ((Boolean) kq.a.d()) {
            int developmentSettings;
            try {
                developmentSettings = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            } catch (Exception e) {
                l_2.h("Fail to determine debug setting.", e);
                return;
            }
            if (developmentSettings != 0) {
                boolean updated;
                synchronized (k_2.b) {
                    updated = k_2.c;
                }
                if (!updated) {
                    m6.a_2 future = new t0_2(context).b();
                    l_2.f("Updating ad debug logging enablement.");
                    b0_2.x(future, "AdDebugLogUpdater.updateEnablement");
                }
            }
        }
    }

    /**
     * Fills the start of buffer with length bytes and returns what input.F returns; an
     * EOFException becomes false only when allowEndOfInput is true, and is rethrown otherwise.
     */
    public static boolean readOptionalFully(a1_2 input, byte[] buffer, int length, boolean allowEndOfInput) throws EOFException {
        try {
            return input.F(buffer, 0, length, allowEndOfInput);
        } catch (EOFException e) {
            if (allowEndOfInput) {
                return false;
            }
            throw e;
        }
    }
    /**
     * Logs at error level with the tag OMIDLIB, including the exception's stack trace.
     */
    public static void logOmidError(String str, Exception exc) {
        Log.e("OMIDLIB", str, exc);

    }
    /**
     * For a null obj and String.class, the message reads "java.lang.String must be set".
     */
    public static void requireSet(Object obj, Class cls) {
        if (obj == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }
    /**
     * The ss is built with the given message and a null cause.
     */
    public static void checkCondition(boolean condition, String str) throws ss {
        if (!condition) {
            throw ss.a(str, null);
        }
    }
}

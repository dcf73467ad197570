/*
 * Requests several runtime permissions at once as an activity-result contract. createIntent goes
 * through buildIntent to the companion's createRequestIntent, which puts the permission names into
 * a REQUEST_PERMISSIONS intent. checkPermissions lets a caller skip launching when the array is
 * empty or every permission is already granted. parseResult reads the returned names and grant
 * codes from the result intent's extras and pairs them into a map from permission to granted flag.
 */
package app.resultcontract;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

public final class MultiplePermissionsContract extends IntentResultContract {

    /**
     * Single shared Companion, built through the marker constructor; it holds only the intent
     * builder.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Object input) {
        // input must be a String[]; any other type throws ClassCastException.
        return buildIntent(context, (String[]) input);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        // Uses the same String[] cast as createIntent; a null return tells the caller the request
        // intent must be launched.
        return checkPermissions(context, (String[]) input);
    }

    public Intent buildIntent(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        return Companion.createRequestIntent(permissions);
    }

    public SynchronousResult checkPermissions(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "input");
        // An empty array needs no dialog, so it answers at once with an empty map.
        if (permissions.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            // A single missing permission gives null, so no synchronous result is returned.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }
        if (!hasAllPermissions) {
            return null;
        }
        // Every permission is granted here, so each name maps to true; the capacity never drops
        // below 16. Duplicate names fold into one key in first-seen order, so ["CAMERA","CAMERA"]
        // gives {CAMERA=true}.
        Map destination = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(permissions.length), 16));
        for (String permission : permissions) {
            Pair pair = TuplesKt.to(permission, true);
            destination.put(pair.getFirst(), pair.getSecond());
        }
        return new SynchronousResult(destination);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // Any code other than RESULT_OK, a null intent or a missing extra all give the same
        // MapsKt.emptyMap() result.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        }
        if (intent == null) {
            return MapsKt.emptyMap();
        }
        // Same extra key that createRequestIntent writes the requested names under.
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return MapsKt.emptyMap();
        }
        Collection grantState = new ArrayList(grantResults.length);
        for (int grantResult : grantResults) {
            // PERMISSION_GRANTED becomes true; anything else becomes false.
            grantState.add(grantResult == PackageManager.PERMISSION_GRANTED);
        }
        // Names and flags are paired by position, and zip stops at the shorter list. For example,
        // names [A,B] with codes [0,-1] give {A=true, B=false}. Null names are dropped before
        // pairing, which moves later names onto earlier codes.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantState));
    }

    public static final class Companion {

        private Companion() {
        }

        public final Intent createRequestIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The whole array is stored as one String[] extra, under the key parseResult reads
            // back.
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

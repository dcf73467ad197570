package app.resultcontract;

import U3.r_2;

import V3.C_2;
import V3.f_2;
import V3.l_2;

import android.content.Context;
import android.content.Intent;

import g4.m_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import l4.g_2;

/**
 * Asks for several runtime permissions and maps each permission name to whether it was granted.
 */
public final class MultiplePermissionsContract extends IntentResultContract {

    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Object obj) {
        // obj must be a String[]; any other type throws ClassCastException.
        return buildIntent(context, (String[]) obj);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        return checkPermissions(context, (String[]) obj);
    }

    public Intent buildIntent(Context context, String[] permissions) {
        m_2.f(context, "context");
        m_2.f(permissions, "input");
        return Companion.createRequestIntent(permissions);
    }

    public SynchronousResult checkPermissions(Context context, String[] permissions) {
        m_2.f(context, "context");
        m_2.f(permissions, "input");
        // An empty request is answered at once, without checking anything.
        if (permissions.length == 0) {
            return new SynchronousResult(C_2.d());
        }
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            // 0 is PERMISSION_GRANTED. A single missing permission gives null, so no synchronous
            // result is returned.
            if (androidx.core.content.a_2.a(context, permission) != 0) {
                hasAllPermissions = false;
                break;
            }
        }
        if (!hasAllPermissions) {
            return null;
        }
        // A LinkedHashMap keeps the permissions in request order, each mapped to true.
        Map destination = new LinkedHashMap(g_2.a(C_2.a(permissions.length), 16));
        for (String permission : permissions) {
            U3.m_2 pair = r_2.a(permission, true);
            destination.put(pair.c(), pair.d());
        }
        return new SynchronousResult(destination);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK. Any other code, a null intent or a missing extra all give the same
        // C_2.d() result.
        if (resultCode != -1) {
            return C_2.d();
        }
        if (intent == null) {
            return C_2.d();
        }
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return C_2.d();
        }
        Collection grantState = new ArrayList(grantResults.length);
        for (int grantResult : grantResults) {
            // A grant code of 0 becomes true; anything else becomes false.
            grantState.add(grantResult == 0);
        }
        return C_2.i((Iterable) l_2.g0((Iterable) f_2.m(permissions), grantState));
    }

    public static final class Companion {

        private Companion() {
        }

        public final Intent createRequestIntent(String[] input) {
            m_2.f(input, "input");
            // The PERMISSIONS extra key set here is the same one parseResult reads back.
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            m_2.e(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return putExtra;
        }

        public Companion(g4.g_2 marker) {
            this();
        }
    }
}

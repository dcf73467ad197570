/*
 * Launches an Intent supplied by the caller, unchanged, and returns the raw result code and data
 * Intent wrapped in an ActivityResult, with no parsing. getSynchronousResult is not overridden, so
 * it returns null and every input is launched.
 */
package app.resultcontract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PassthroughIntentContract extends IntentResultContract {

    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, Object input) {
        // An input that is not an Intent throws ClassCastException at this cast.
        return passThroughIntent(context, (Intent) input);
    }

    public Intent passThroughIntent(Context context, Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

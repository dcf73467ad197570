/*
 * Describes an activity-result contract: subclasses build the launch Intent from an input and turn
 * a result code plus returned Intent into an output. The base getSynchronousResult rejects a null
 * context, then returns null, which means the input must be launched.
 */
package app.resultcontract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class IntentResultContract {

    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int resultCode, Intent intent);

    public SynchronousResult getSynchronousResult(Context context, Object input) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    /**
     * Wraps an answer that is ready without launching; a null value is still a result.
     */
    public static final class SynchronousResult {

        private final Object value;

        public SynchronousResult(Object value) {
            this.value = value;
        }

        public final Object getValue() {
            return this.value;
        }
    }
}

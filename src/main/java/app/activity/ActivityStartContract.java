/*
 * Hands a caller-supplied Intent straight through as the launch intent, and wraps the returned
 * result code and data Intent in an ActivityOutcome.
 */
package app.activity;

import android.content.Intent;

import androidx.activity.r_2;

import data.ActivityOutcome;

public final class ActivityStartContract extends ResultContract {
    @Override
    public final Intent createIntent(r_2 context, Object input) {
        // The input must already be an Intent; any other type fails this cast.
        Intent intent = (Intent) input;
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        return new ActivityOutcome(resultCode, intent);
    }
}

/*
 * Wraps a DeferredTask as a Runnable, so running it simply calls the task's execute().
 */
package com.scoreloop.client.android.core.json;

final class DelegatingRunnable implements Runnable {
    final DeferredTask target;

    DelegatingRunnable(final DeferredTask delegate_) {
        target = delegate_;
    }

    @Override
    public final void run() {
        target.execute();
    }
}

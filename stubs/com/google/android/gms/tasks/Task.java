// Stand-in for Google Play services' Task: the result of an asynchronous Play services call. The
// stand-in clients answer at once, so a Task is complete when it is made.
package com.google.android.gms.tasks;

public final class Task<TResult> {
    final TResult result;

    Task(TResult result) {
        this.result = result;
    }
}

// Stand-in for a download library's progress callback, under the letter name the app uses (library not served by any registry); all calls come on the main thread.
package c.b.d;

public interface f<T> {
    /** Queued, not started yet. */
    void j();

    /** Started. */
    void g();

    /** Progress: total bytes (-1 when unknown), bytes so far, whether downloading. */
    void e(long total, long current, boolean isDownloading);

    void onSuccess(T result);

    /** Failed. */
    void h(Throwable ex, boolean isOnCallback);

    /** Cancelled. */
    void b(c_2 cancelledException);

    /** Finished (after success, failure or cancel). */
    void a();
}

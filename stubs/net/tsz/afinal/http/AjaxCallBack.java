// Stand-in for afinal's AjaxCallBack (not served by any registry): the callbacks of a FinalHttp request, all called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() { }

    /** count: total bytes (-1 when unknown); current: bytes so far. */
    public void onLoading(long count, long current) { }

    public void onSuccess(T t) { }

    /** errorNo: the HTTP status, or 0 when there was no HTTP answer. */
    public void onFailure(Throwable t, int errorNo, String strMsg) { }
}

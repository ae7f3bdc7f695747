/*
 * Stand-in for the maker's framework (cn.com.talletia.android), which no registry serves:
 * the result that a background task hands back to the main thread.
 */
package cn.com.talletia.android.common.asynctask;

public class BaseAsyncTaskResult<T> {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}

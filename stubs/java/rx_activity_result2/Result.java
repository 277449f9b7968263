// Stand-in for the RxActivityResult library (rx_activity_result2, not served here): starts an intent
// for a result through a headless fragment of the activity (or of the fragment) and emits the result.
package rx_activity_result2;

import android.content.Intent;

/**
 * An activity result, with the activity or fragment that asked for it.
 */
public class Result<T> {

    private final T targetUI;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public Result(T targetUI, int requestCode, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int requestCode() {
        return requestCode;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}

// Stand-in for the RxActivityResult library (rx_activity_result2, not served here): starts an intent
// for a result through a headless fragment of the activity (or of the fragment) and emits the result.
package rx_activity_result2;

import android.content.Intent;

import io.reactivex.Observable;

/**
 * Runs on a result before it is emitted; the Result follows once the returned Observable completes.
 */
public interface OnPreResult<T> {
    Observable<T> response(int requestCode, int resultCode, Intent data);
}

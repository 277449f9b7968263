// Stand-in for the RxPermissionsResult library (io.victoralbertos.rx2_permissions_result, not served
// here): asks for permissions through a headless fragment and emits what was granted.
package io.victoralbertos.rx2_permissions_result;

/**
 * The answer to a permissions request, with the activity or fragment that asked.
 */
public class Result<T> {

    private final T targetUI;
    private final String[] permissions;
    private final int[] grantResults;

    public Result(T targetUI, String[] permissions, int[] grantResults) {
        this.targetUI = targetUI;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public String[] permissions() {
        return permissions;
    }

    public int[] grantResults() {
        return grantResults;
    }
}

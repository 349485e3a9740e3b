/*
 * Stand-in for the vendor radio-ex HIDL struct that heads each reply: the request's serial and the
 * RIL error (0 = success).
 */
package callback;

public final class ResponseInfo {
    public int serial;
    public int error;

    public ResponseInfo(int serial, int error) {
        this.serial = serial;
        this.error = error;
    }
}

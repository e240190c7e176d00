/*
 * Pairs a numeric code, which the upload task treats as success when 0, with a typed payload.
 */
package app.net.task;

public class Result<T> {
    public int code;
    public T data;

    public Result(int code, T data) {
        this.code = code;
        this.data = data;
    }
}

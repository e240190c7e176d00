/*
 * Rx error consumer that swallows errors: both shared instances cast the value to Throwable and
 * return without acting on it, so a received error goes no further, while any other kind throws
 * NullPointerException.
 */
package unnamed;

public final class ErrorIgnoringConsumer<T> implements io.reactivex.functions.Consumer {
    public static final ErrorIgnoringConsumer first = new ErrorIgnoringConsumer(0);
    public static final ErrorIgnoringConsumer second = new ErrorIgnoringConsumer(1);
    public final int kind;

    public ErrorIgnoringConsumer(int i) {
        this.kind = i;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Throwable th = (Throwable) obj;
            return;
        }
        Throwable th2 = (Throwable) obj;
    }
}

/*
 * Rx error consumer that ignores errors in the same way as ErrorIgnoringConsumer. The first and
 * second instances each cast the value to Throwable and return, so nothing is logged or rethrown,
 * and other kinds throw NullPointerException.
 */
package unnamed;

public final class SilentErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public static final SilentErrorConsumer first = new SilentErrorConsumer(0);
    public static final SilentErrorConsumer second = new SilentErrorConsumer(1);
    public final int kind;

    public SilentErrorConsumer(int i) {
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

/*
 * Shared RxJava map step that casts its input to List, marks each element followed through
 * FollowLoader.markFollowed and returns that same list.
 */
package app.ui.listener;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListValidator implements Function {
    public static final ListValidator instance = new ListValidator();

    private ListValidator() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List list = (List) obj;
        FollowLoader.markFollowed(list);
        return list;
    }
}

package app.chat.inbox;

import androidx.lifecycle.MutableLiveData;

import app.account.AccountHelper;
import app.network.ServiceFactory;

import com.fentedex.common.network.ApiService;
import com.fentedex.news.chat.data.InboxUnRead;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The inbox's unread counts per section, observed by the inbox tabs and the main badge. null
 * means none are known (signed out, or just reset).
 */
public class UnreadManager {
    private static final UnreadManager instance = new UnreadManager();

    public final MutableLiveData<List<InboxUnRead>> unreadLiveData = new MutableLiveData<>();

    public static UnreadManager getInstance() {
        return instance;
    }

    /**
     * Asks the server for the signed-in user's unread counts. Signed out, nothing is unread. A
     * failed request keeps the counts shown.
     */
    public void refreshUnreadCount() {
        if (AccountHelper.getInstance().userId == null) {
            unreadLiveData.postValue(null);
            return;
        }
        ServiceFactory.create(ApiService.class).getInboxUnread()
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.bizCode == 10000) {
                        unreadLiveData.postValue(response.data);
                    }
                }, error -> {
                });
    }
}

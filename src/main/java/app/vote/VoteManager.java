/*
 * Sends poll votes to the server through one shared instance. vote rejects empty ids and ids
 * already in flight, marks the id in votedIds, disposes any running request, then sends voteId and
 * optionId as a JSON string. Each result with data is broadcast as a VoteEvent on RxBus, and a
 * status of 3 or an error shows the network-failed toast.
 */
package app.vote;

import android.text.TextUtils;
import android.widget.Toast;

import app.base.BaseApplication;
import app.event.VoteEvent;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.base.common.toast.ToastUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.gh.R;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public class VoteManager {

    /**
     * Volatile so that the double-checked lazy init in getInstance publishes a fully built object
     * to other threads.
     */
    public volatile static VoteManager instance;
    /**
     * Holds ids of votes whose request is still running, not votes already cast: each id leaves on
     * complete, on error or on dispose.
     */
    public Set<String> votedIds = new HashSet<>();

    public static VoteManager getInstance() {
        if (instance == null) {
            synchronized (VoteManager.class) {
                if (instance == null) {
                    instance = new VoteManager();
                }
            }
        }
        return instance;
    }

    /**
     * The disposable of the latest request, set in onSubscribe and used by the next vote call to
     * cancel it.
     */
    public Disposable disposable;

    public void vote(final String voteId, String optionId) {
        // Empty or null ids return before anything is marked or sent.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(optionId)) return;
        // Example: vote("a","x") followed by vote("a","y") before the first answer; the second
        // call returns here, and only option x is sent.
        if (votedIds.contains(voteId)) {
            return;
        }
        // The id is marked before the request, so a repeat tap is ignored. onComplete, onError and
        // dispose remove it, so a later vote for it can be sent again.
        votedIds.add(voteId);
        // Only one request stays alive. Starting a vote disposes the previous one, and that one
        // then gets no onComplete, so its voteId is removed from votedIds on dispose.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("voteId", voteId);
        jsonObject.addProperty("optionId", optionId);
        ServiceFactory.create(ApiService.class)
                .vote(jsonObject.toString())
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnDispose(new Action() {
                    @Override
                    public void run() {
                        votedIds.remove(voteId);
                    }
                })
                .subscribe(new Observer<BaseResponse<VoteData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<VoteData> voteDataBaseResponse) {
                        VoteData voteData = voteDataBaseResponse.data;
                        if (voteData != null) {
                            // Status 3 shows the failure toast, but the VoteEvent below is still
                            // posted with the same data.
                            if (voteData.getStatus() == 3) {
                                ToastUtils.makeText(BaseApplication.appContext, BaseApplication.appContext.getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
                            }
                            // nototy event
                            RxBus.Holder.INSTANCE.post(new VoteEvent(voteData));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        votedIds.remove(voteId);
                        ToastUtils.makeText(BaseApplication.appContext, BaseApplication.appContext.getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        votedIds.remove(voteId);
                    }
                });
    }

}

/*
 * Loads the data shown on a user profile and pushes it into the attached UserInfoView. Badges come
 * from the model's Observable and account info comes either from AccountHelper or from the model's
 * Retrofit Call. Every result is checked for a business code of 10000 and for a still-attached
 * view; any failure or other code is dropped without notifying the view.
 */
package com.fentedex.news.user.presenter;

import android.text.TextUtils;

import app.account.AccountHelper;
import app.user.contract.UserInfoView;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.UserBadge;
import com.fentedex.news.user.contract.UserInfoContract$Presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoPresenter extends UserInfoContract$Presenter {
    public void loadUserBadges(String memberId) {
        // The Observable is already delivered on the main thread by the model, so view calls in
        // onNext touch the UI directly.
        model.getUserBadgeList(memberId).subscribe(new Observer<BaseResponse<List<UserBadge>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<List<UserBadge>> userBadgeListBaseResponse) {
                // Only bizCode 10000 counts as success; the data list is passed on without a null
                // check, so the view must accept null.
                if (userBadgeListBaseResponse.bizCode == 10000) {
                    List<UserBadge> list = userBadgeListBaseResponse.data;
                    // getView can return null once the view has detached, in which case the result
                    // is discarded.
                    UserInfoView view = getView();
                    if (view != null) {
                        view.showUserBadges(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadAccountInfo(String memberId, boolean isMySelf) {
        // A null or empty id returns at once, so neither path below runs and the view gets no
        // callback.
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        // For the signed-in user, AccountHelper refreshes its own cached accountInfo and the view
        // is shown that cached object; any other member is fetched through the model.
        if (isMySelf) {
            AccountHelper.getInstance().fetchAccountInfo(new AccountHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    UserInfoView view = getView();
                    if (view != null) {
                        view.showAccountInfo(AccountHelper.getInstance().accountInfo);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            model.getAccountInfo(memberId).enqueue(new Callback<BaseResponse<AccountInfo>>() {
                @Override
                public void onResponse(Call<BaseResponse<AccountInfo>> call, Response<BaseResponse<AccountInfo>> response) {
                    // The view is updated only when HTTP succeeds, the body exists, bizCode is
                    // 10000 and data is non-null; every other case, including onFailure, is
                    // silent.
                    if (response.isSuccessful()) {
                        BaseResponse<AccountInfo> body = response.body();
                        if (body != null && body.bizCode == 10000 && body.data != null) {
                            UserInfoView view = getView();
                            if (view != null) {
                                view.showAccountInfo(body.data);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<AccountInfo>> call, Throwable t) {

                }
            });
        }
    }
}

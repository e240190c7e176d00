/*
 * Bottom-sheet dialog that lets the author of a post delete it. showIfAuthor decides whether to
 * open the dialog and passes the post id through the fragment arguments. onViewCreated reads that
 * id back, wires the delete and cancel buttons, and sizes the sheet after layout. Deleting calls
 * the delete endpoint, broadcasts a PostDeletedEvent on success and shows a toast in every case.
 */
package com.fentedex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.network.ServiceFactory;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.base.common.toast.ToastUtils;
import app.feed.event.PostDeletedEvent;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.gh.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeleteUserPostFragment extends BottomSheetDialogFragment {

    public TextView deleteButton;
    public TextView cancelButton;

    /**
     * Shows the delete dialog only when the current user is the author of the article.
     */
    public static boolean showIfAuthor(ListArticle listArticle, FragmentManager fragmentManager) {
        // Returns false without showing anything when no user id is known or it differs from the
        // publisher's authorId, so callers can fall back to another action.
        String userId = AccountHelper.getInstance().userId;
        if (userId != null && userId.equals(listArticle.publisher.authorId)) {
            String postId = listArticle.id;
            DeleteUserPostFragment fragment = new DeleteUserPostFragment();
            Bundle args = new Bundle();
            // This key must match the one read in onViewCreated.
            args.putString("DeleteUserPostFragment_id", postId);
            fragment.setArguments(args);
            fragment.show(fragmentManager, "delete");
            return true;
        }
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_user_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Relies on the arguments set by showIfAuthor. The id is captured as final so the click
        // handler and the observer can still use it after this method returns.
        final String postId = args.getString("DeleteUserPostFragment_id");
        deleteButton = view.findViewById(R.id.delete);
        cancelButton = view.findViewById(R.id.cancel);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog is dismissed at once, without waiting for the
                // reply. The toasts use the application context so they can still show after this
                // fragment is gone.
                ServiceFactory.create(ApiService.class).delete(postId)
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(new Observer<BaseResponse<Boolean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResponse<Boolean> booleanBaseResponse) {
                                // Success needs both business code 10000 and data true. For
                                // example, code 10000 with data false still shows the failure
                                // toast.
                                if (booleanBaseResponse.bizCode == 10000 &&
                                        booleanBaseResponse.data) {
                                    // Broadcasts on the shared bus so screens listening for
                                    // PostDeletedEvent can drop the post with this id.
                                    RxBus.Holder.INSTANCE.subject.onNext(new PostDeletedEvent(postId));
                                    ToastUtils.makeText(BaseApplication.appContext,
                                            BaseApplication.appContext.getString(R.string.post_delete), Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    ToastUtils.makeText(BaseApplication.appContext,
                                            BaseApplication.appContext.getString(R.string.delete_failed), Toast.LENGTH_LONG)
                                            .show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network or parsing failures show the same message as a rejected
                                // delete.
                                ToastUtils.makeText(BaseApplication.appContext,
                                        BaseApplication.appContext.getString(R.string.delete_failed), Toast.LENGTH_LONG)
                                        .show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                dismissAllowingStateLoss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Posted so it runs after layout, when the measured height is known and the view sits
        // inside the bottom sheet's container.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                // Clears the container's own sheet background, so only this layout's drawing is
                // visible.
                parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                if (behavior != null) {
                    // A peek height equal to the content height opens the sheet fully at once.
                    // Skipping the collapsed state makes a downward drag dismiss the sheet instead
                    // of stopping halfway.
                    behavior.setPeekHeight(view.getMeasuredHeight());
                    behavior.setSkipCollapsed(true);
                }
            }
        });
    }
}

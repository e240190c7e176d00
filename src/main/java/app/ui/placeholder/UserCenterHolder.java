/*
 * Builds the user-center header shown above an empty post list: a badge strip, a data-insight
 * entry, an optional ad banner, a post prompt and a follow-recommendation panel. bindUserData and
 * bindAd may be called before or after bindView. Each stores its data in a field and applies it
 * only when the views exist, and bindView re-applies any stored data. The viewer's own profile
 * shows meContainer. Any other profile shows notMeContainer and starts an account-info request,
 * whose AccountInfoCallback writes notMeTip unless onDestroy has set destroyed. Badge and ad
 * clicks go through the two nested listener classes.
 */
package app.ui.placeholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.feed.item.AccountInfoData;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.ui.base.BaseHolder;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.network.ApiService;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.databinding.ItemUserCenterAdBinding;
import com.fentedex.news.databinding.ItemUserCenterHolderBinding;
import com.fentedex.news.fragment.MeFragment;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public final class UserCenterHolder extends BaseHolder implements View.OnClickListener {

  public final String userId;
  /**
   * Holds the four badge image views in display order. Index i shows badge i from the data.
   */
  public final ArrayList<ImageView> badgeViews;
  public AccountInfoData userCenterData;
  public UserCenterAdData userAd;//广告数据
  /**
   * Read by AccountInfoCallback so a late network reply is ignored once the holder is destroyed.
   */
  public boolean destroyed;
  public ViewStub adStub;//广告stub
  public ItemUserCenterHolderBinding userCenterBinding;
  public TextView postText;
  public View postView;
  public ViewGroup notMeContainer, meContainer;
  /**
   * Computed once in the constructor from AccountHelper, so a later account change does not flip
   * it for this holder.
   */
  public final boolean isSelf;//是不是"我的"
  public FollowRecommendPanel recommendPanel;
  public TextView notMeTip;

  public UserCenterHolder(String userId) {
    this.userId = userId;
    badgeViews = new ArrayList<>();
    isSelf = TextUtils.equals(AccountHelper.getInstance().userId, userId);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.layout_post_list_empty_callback;
  }

  @Override
  public void onAttach(Context context, View view) {
    // Clears the destroyed flag so a reattached holder accepts network replies again.
    destroyed = false;
  }

  @Override
  public void bindView(Context context, View view) {
    View centerViewStub = view.findViewById(R.id.user_center);
    ItemUserCenterHolderBinding binding =
        ItemUserCenterHolderBinding.bind(centerViewStub);
    this.userCenterBinding = binding;

    // Cleared first so repeated binds do not append duplicate views and shift the badge indexes.
    badgeViews.clear();
    badgeViews.add(binding.viewUserBadges.badgeIcon1);
    badgeViews.add(binding.viewUserBadges.badgeIcon2);
    badgeViews.add(binding.viewUserBadges.badgeIcon3);
    badgeViews.add(binding.viewUserBadges.badgeIcon4);

    UIBusService uiBusService = AppUtils.getService(UIBusService.class);
    // Kind 0 opens the badges page and kind 1 opens the insight link. Both listeners read this
    // holder's data at click time.
    binding.viewUserBadges.getRoot().setOnClickListener(new BadgeClickListener(0,uiBusService,this));
    binding.viewDataInsight.getRoot().setOnClickListener(new BadgeClickListener(1,uiBusService,this));

    // Applies user data that arrived before the views existed.
    if (userCenterData != null) {
      bindUserData(userCenterData);
    }

    // The stub must be found before bindAd runs. A bindAd call made before binding only stores
    // userAd, which is applied here.
    adStub = view.findViewById(R.id.user_center_ad);
    if (userAd != null) {
      bindAd(userAd);
    }

    meContainer = view.findViewById(R.id.me_container);
    notMeContainer = view.findViewById(R.id.not_me_container);
    postView = view.findViewById(R.id.view_post);
    postText = view.findViewById(R.id.tv_post);
    // notMeTip is assigned before the account-info request below is enqueued, so the callback
    // always finds it set.
    notMeTip = view.findViewById(R.id.tv_not_me_tip);
    recommendPanel = view.findViewById(R.id.recommend_panel);
    recommendPanel.setTitle(context.getString(R.string.see_other_people_on_more));
    recommendPanel.setRefer("me_follow_foryou");
    if (isSelf) {
      meContainer.setVisibility(View.VISIBLE);
      notMeContainer.setVisibility(View.GONE);
    } else {
      meContainer.setVisibility(View.GONE);
      notMeContainer.setVisibility(View.VISIBLE);
    }

    postView.setOnClickListener(this);
    postText.setOnClickListener(this);

    boolean dataReused = false;

    // Recommendation data left in MeFragment is taken once and then cleared, so later binds, or an
    // empty list, fall back to loading fresh recommendations.
    if (isSelf) {
      FollowRecommendListData dataObject = MeFragment.recommendListData;
      if (dataObject != null && dataObject.getSize() > 0) {
        recommendPanel.setData(dataObject);
        dataReused = true;
        MeFragment.recommendListData = null;
      }
    }

    if (!dataReused) {
      recommendPanel.loadRecommendations(2, userId);
    }

    // Only another user's profile with a non-empty id asks the server for account info to fill
    // notMeTip.
    if (!isSelf && !TextUtils.isEmpty(userId)) {
      ApiService service = ServiceFactory.getService(ApiService.class);
      service.getAccountInfo(userId).enqueue(new AccountInfoCallback(this));
    }
  }

  @Override
  public void onDestroy() {
    // Marks the holder so a pending AccountInfoCallback skips its view update.
    destroyed = true;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The post text and its surrounding view both open the same post dialog route. Other ids are
    // ignored.
    if (id == R.id.tv_post || id == R.id.view_post) {
      UIBusService router = AppUtils.getService(UIBusService.class);
      if (router != null) {
        router.openUri(Uri.parse("morebuzz://post_bottom_dialog"), null);
      }
    }
  }

  /**
   * Stores the data first, so a later bindView can apply it even when the views are not bound yet.
   */
  public void bindUserData(AccountInfoData mData) {
    userCenterData = mData;
    AccountInfo accountInfo = mData.accountInfo;
    boolean showInsight = mData.isMe; //是否是自己，只有自己才可以进入核心数据页
    ItemUserCenterHolderBinding binding = userCenterBinding;
    if (binding != null) {
      //是我本人才能看的核心数据
      if (showInsight) {
        // With no account info, the insight entry keeps its previous visibility.
        if (accountInfo != null) {
          if (accountInfo.isVIP) {
            binding.viewDataInsight.textView.setText(R.string.data_insight);
          } else {
            binding.viewDataInsight.textView.setText(R.string.get_verified);
          }
          // The insight entry is hidden whenever there is no link to open.
          binding.viewDataInsight.getRoot().setVisibility(
              TextUtils.isEmpty(accountInfo.insightLink) ? View.GONE : View.VISIBLE);
        }
      } else {
        binding.viewDataInsight.getRoot().setVisibility(View.GONE);
      }
      //徽章
      List<? extends UserBadge> badgeList = mData.badgeList;
      // A null badge list leaves the badge views as they were. An empty list shows all four lock
      // images.
      if (badgeList != null) {
        int[] locks = new int[]{
            R.drawable.user_badge_lock1,
            R.drawable.user_badge_lock2,
            R.drawable.user_badge_lock3,
            R.drawable.user_badge_lock4
        };
        // Example: with 2 badges and 4 views, views 0 and 1 load the badge URLs with a grey
        // placeholder, and views 2 and 3 get lock3 and lock4.
        for (int i = 0, size = badgeViews.size(); i < size; i++) {
          if (i < badgeList.size()) {
            ImageUtils.loadWithPlaceholder(badgeViews.get(i).getContext(),
                badgeList.get(i).imgUrl, badgeViews.get(i), R.drawable.shape_user_badge_grey,
                R.drawable.shape_user_badge_grey);
          } else {
            // Keeps the index inside the four-entry locks array.
            if (i < 4) {
              badgeViews.get(i).setImageResource(locks[i]);
            }
          }
        }
      }
    }
  }

  public void bindAd(UserCenterAdData updateUserAd) {
    userAd = updateUserAd;
    // Without the stub, the ad is only stored until bindView finds it.
    if (adStub != null) {
      View inflate = adStub.inflate();
      //上报.
      Report.Builder builder = new Report.Builder();
      builder.action = "01";
      builder.refer = "me_banner";
      builder.itemId = updateUserAd.linkUrl;
      Report event = builder.build();
      Analytics.reportOrQueue(event);
      ItemUserCenterAdBinding bind = ItemUserCenterAdBinding.bind(inflate);
      NewsUtils.loadLogo(bind.listAd, updateUserAd.imageUrl);
      // The close button and its background appear only for closable ads.
      int visibility = updateUserAd.canClose ? View.VISIBLE : View.GONE;
      bind.closeBg.setVisibility(visibility);
      bind.close.setVisibility(visibility);
      bind.listAd.setOnClickListener(new AdClickListener(0,updateUserAd));
      // Closing hides the stub. After inflation, ViewStub.setVisibility is applied to the inflated
      // view, so the banner disappears.
      bind.close.setOnClickListener(new AdClickListener(1,adStub));
    }
  }

  /**
   * One click listener whose kind picks the behavior: 0 opens the badges web page and 1 opens the
   * insight link. It reads the holder's current data on each click.
   */
  private static final class BadgeClickListener implements View.OnClickListener {
    private final UIBusService service;
    private final int kind;
    private final UserCenterHolder holder;

    BadgeClickListener(int kind,UIBusService service, UserCenterHolder holder) {
      this.kind = kind;
      this.service = service;
      this.holder = holder;
    }

    @Override
    public void onClick(View view) {
      switch (kind){
        case 0:
          // Silently ignores clicks before user data arrives or when no router service is
          // available.
          if (holder.userCenterData == null || service == null) {
            return;
          }
          String userId = holder.userCenterData.userId;
          Report.Builder builder = new Report.Builder();
          builder.channelId = holder.userCenterData.isMe ? "self" : "others";
          builder.action = "button_click";
          builder.refer = "me_page_badge";
          Report event = builder.build();
          Analytics.reportOrQueue(event);

          // Produces "<badgesUrl>?lang=<language>&country=<country>&uid=<userId>", with each value
          // appended as returned.
          StringBuilder url = new StringBuilder();
          url.append(UrlConfig.badgesUrl)
              .append("?")
              .append("lang=")
              .append(CountryManager.getLanguageCode())
              .append("&")
              .append("country=")
              .append(CountryManager.getStoredCountry())
              .append("&")
              .append("uid=")
              .append(userId);
          service.openUri(Uri.parse(url.toString()), null);
          break;
        case 1:
          // The insight link needs the router, the user data and its account info.
          if (service == null || holder.userCenterData == null || holder.userCenterData.accountInfo == null) {
            return;
          }
          String url1 = holder.userCenterData.accountInfo.insightLink;
          if (url1 != null) {
            service.openUri(Uri.parse(holder.userCenterData.accountInfo.insightLink), null);
          }
          break;
      }
    }
  }

  /**
   * Ad listener whose target type depends on kind: a UserCenterAdData for kind 0 and a ViewStub
   * for kind 1. Any other pairing fails with a ClassCastException at click time.
   */
  private static final class AdClickListener implements View.OnClickListener {
    private final int kind;
    private final Object target;

    AdClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
    }

    @Override
    public void onClick(View view) {
      switch (kind){
        case 0:
          // The click report is sent even when no router service is available to open the link.
          UIBusService service = AppUtils.getService(UIBusService.class);
          if (service != null) {
            service.openUri(((UserCenterAdData)target).linkUrl, null);
          }
          Report.Builder builder1 = new Report.Builder();
          builder1.action = "button_click";
          builder1.refer = "me_banner";
          builder1.itemId = ((UserCenterAdData)target).linkUrl;
          Report event1 = builder1.build();
          Analytics.reportOrQueue(event1);
          break;
        case 1:
          ((ViewStub)target).setVisibility(View.GONE);
          break;
      }
    }
  }
}

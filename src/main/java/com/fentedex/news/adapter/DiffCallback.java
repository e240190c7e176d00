/*
 * Tells RecyclerView's DiffUtil which rows of an old and a new feed list are the same item, and
 * whether a matched row's content changed. areItemsTheSame first requires equal types and then
 * applies per-type rules: match id for football articles, equals for timed items, the item id
 * otherwise. areContentsTheSame is only asked about pairs that passed that check. A null list
 * counts as empty.
 */
package com.fentedex.news.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.feed.FeedItem;
import app.feed.item.TimedItemData;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DiffCallback extends DiffUtil.Callback {
  public List<BaseData> oldList = new ArrayList<>();
  public List<BaseData> newList = new ArrayList<>();

  /**
   * Both lists are kept by reference, so neither may change while the diff runs.
   */
  public DiffCallback(List<BaseData> oldList, List<BaseData> newList) {
    this.newList = newList;
    this.oldList = oldList;
  }

  @Override
  public int getOldListSize() {
    return null == oldList ? 0 : oldList.size();
  }

  @Override
  public int getNewListSize() {
    return null == newList ? 0 : newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    BaseData oldBaseData = this.oldList.get(oldItemPosition);
    BaseData newBaseData = this.newList.get(newItemPosition);

    // Items of different types are never matched, so a row whose type changes is removed and
    // inserted again.
    if (oldBaseData.getType() != newBaseData.getType()) {
      return false;
    }

    // Rows of type 10000 or -2 are never matched to an old row, so they are always replaced rather
    // than updated in place.
    if (oldBaseData.getType() == 10000) {
      return false;
    }

    if (oldBaseData.getType() == -2) {
      return false;
    }

    // A football card with a match is identified by its match id; if the old card has no match,
    // the check falls through to the generic rules below.
    if (oldBaseData.getType() == -9 && newBaseData.getType() == -9
            && oldBaseData instanceof ListArticle && newBaseData instanceof ListArticle) {
      Match oldMatchData = ((ListArticle) oldBaseData).footballMatch;
      Match newMatchData = ((ListArticle) newBaseData).footballMatch;
      if (null != oldMatchData) {
        return null != newMatchData && TextUtils.equals(oldMatchData.getMatchId(), newMatchData.getMatchId());
      }
    }

    // Timed items use equals for identity instead of an id.
    if (oldBaseData instanceof TimedItemData && newBaseData instanceof TimedItemData) {
      return oldBaseData.equals(newBaseData);
    }

    // Default identity is the item id; getId() of the old item is dereferenced, so it must not be
    // null here.
    return oldBaseData.getId().equals(newBaseData.getId());
  }

  /**
   * 当areItemsTheSame返回为true时，此方法才会被调用
   */
  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    FeedItem oldBaseData = this.oldList.get(oldItemPosition);
    BaseData newBaseData = this.newList.get(newItemPosition);

    // Articles are compared field by field over what the card shows. This holds only when the old
    // item is exactly ListArticle, so a subclass counts as changed unless both positions hold the
    // same object.
    if (oldBaseData instanceof ListArticle && newBaseData instanceof ListArticle) {
      ListArticle oldArticle = (ListArticle) oldBaseData;
      ListArticle newArticle = (ListArticle) newBaseData;

      // 新闻没有多图点赞、评论等任何信息变化，无须刷新
      return oldArticle == newArticle || (
                    newArticle != null && oldArticle.getClass() == ListArticle.class
                      && Objects.equals(oldArticle.id, newArticle.id)
                      && Objects.equals(oldArticle.title, newArticle.title)
                      && oldArticle.showStyle == newArticle.showStyle
                      && oldArticle.subStyle == newArticle.subStyle
                      && oldArticle.sourceType == newArticle.sourceType
                      && oldArticle.postTime == newArticle.postTime
                      && oldArticle.commentNum == newArticle.commentNum
                      && oldArticle.isClicked == newArticle.isClicked
                      && oldArticle.shareNum == newArticle.shareNum
                      && oldArticle.repostNum == newArticle.repostNum
                      && oldArticle.showViewNum == newArticle.showViewNum
                      && oldArticle.viewNum == newArticle.viewNum
                      && Objects.equals(oldArticle.like, newArticle.like)
                      && Objects.equals(oldArticle.publisher, newArticle.publisher)
                      && Objects.equals(oldArticle.releaseTime, newArticle.releaseTime)
                      && Objects.equals(oldArticle.microblogVOS, newArticle.microblogVOS)
                      && Objects.equals(oldArticle.originContent, newArticle.originContent)
                      && Objects.equals(oldArticle.tribeVOS, newArticle.tribeVOS)
                      && Objects.equals(oldArticle.videos, newArticle.videos)
                      && Objects.equals(oldArticle.follows, newArticle.follows)
                      && oldArticle.isTop == newArticle.isTop
                      && oldArticle.isFeatured == newArticle.isFeatured
                      && Objects.equals(oldArticle.tribeInfo, newArticle.tribeInfo)
                      && Objects.equals(oldArticle.footballMatch, newArticle.footballMatch));
    }

    // Types -5 and 5 always rebind, and once matched, types -3, -2 and -1 never do.
    if (oldBaseData.getType() == -5 || oldBaseData.getType() == 5) {
      return false;
    } else if (oldBaseData.getType() == -3 || oldBaseData.getType() == -2 || oldBaseData.getType() == -1) {
      return true;
    }

    // All other types count as unchanged only when equals holds.
    return oldBaseData.equals(newBaseData);
  }
}

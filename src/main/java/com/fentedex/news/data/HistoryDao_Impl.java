/*
 * Stores reading-history entries in the SQLite table ListHistory through Room, flattening each
 * entry's article, video and audio payloads, and the publisher nested inside each, into prefixed
 * columns of a single row. The constructor builds the insert, update and delete adapters and two
 * shared statements once, and the DAO methods reuse them. The write adapters bind an entity's
 * fields into numbered statement positions in the same order as the column lists in their SQL.
 * getData reverses that mapping and turns any payload whose columns are all NULL back into a null
 * reference. Each write runs in its own transaction, deleteOffset500 trims the table to its most
 * recent entries by readTime, and getData returns pages newest first.
 */
package com.fentedex.news.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HistoryDao on top of a RoomDatabase passed in by the caller. All statement text and
 * binding logic is fixed in the constructor, so the public methods only open transactions, run
 * adapters or queries, and map results.
 */
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * The database every method runs against. It supplies the transactions used by the write methods
   * and the cursors used by the read methods.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole ListHistory entity as one row across all 90 columns. The SQL ignores
   * conflicting rows, so this adapter never overwrites an existing row.
   */
  public final EntityInsertionAdapter<ListHistory> __insertionAdapterOfListHistory;

  /**
   * Removes rows by matching historyId only. No other column of the passed entity is read.
   */
  public final EntityDeletionOrUpdateAdapter<ListHistory> __deletionAdapterOfListHistory;

  /**
   * Rewrites all 90 columns of the row whose historyId matches the entity's historyId. The
   * historyId is bound a second time, as the last parameter, for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<ListHistory> __updateAdapterOfListHistory;

  /**
   * Holds the compiled statement that keeps only the newest rows by readTime. acquire and release
   * let repeated calls share one statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOffset500;

  /**
   * Holds the compiled statement that empties the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  /**
   * Creates the adapters and shared statements against the given database. Each one supplies its
   * SQL through createQuery, and the base classes compile that SQL on first use.
   */
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListHistory = new EntityInsertionAdapter<ListHistory>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the meaning of each bind position below: 1 to 3 hold the
        // row's own fields, 4 to 31 the article, 32 to 62 the video, and 63 to 90 the audio. OR
        // IGNORE makes SQLite silently skip a row that breaks a uniqueness constraint, so changing
        // an existing entry must go through update.
        return "INSERT OR IGNORE INTO `ListHistory` (`type`,`historyId`,`readTime`,`art_id`,`art_showStyle`,`art_subStyle`,`art_sourceType`,`art_headerLogoUrl`,`art_title`,`art_releaseTime`,`art_postTime`,`art_updateTime`,`art_commentId`,`art_commentNum`,`art_likeNum`,`art_microblogVOS`,`art_body`,`art_imgUrls`,`art_originUrl`,`art_topicId`,`art_contentType`,`art_hashTag`,`art_pub_name`,`art_pub_logo`,`art_pub_authorLogo`,`art_pub_authorId`,`art_pub_canFollow`,`art_pub_isFollow`,`art_pub_type`,`art_pub_isVip`,`art_pub_role`,`vid_id`,`vid_title`,`vid_videoUrl`,`vid_coverUrls`,`vid_duration`,`vid_releaseTime`,`vid_commentId`,`vid_commentNum`,`vid_likeNum`,`vid_topicId`,`vid_contentType`,`vid_height`,`vid_width`,`vid_like`,`vid_language`,`vid_showStyle`,`vid_sourceType`,`vid_postTime`,`vid_durationNum`,`vid_size`,`vid_viewNum`,`vid_shareNum`,`vid_name`,`vid_logo`,`vid_authorLogo`,`vid_authorId`,`vid_canFollow`,`vid_isFollow`,`vid_type`,`vid_isVip`,`vid_role`,`audio_id`,`audio_audioUrl`,`audio_audioTime`,`audio_audioSize`,`audio_title`,`audio_duration`,`audio_commentId`,`audio_commentNum`,`audio_likeNum`,`audio_topicId`,`audio_contentType`,`audio_viewNum`,`audio_shareNum`,`audio_showStyle`,`audio_sourceType`,`audio_like`,`audio_postTime`,`audio_description`,`audio_coverUrls`,`audio_name`,`audio_logo`,`audio_authorLogo`,`audio_authorId`,`audio_canFollow`,`audio_isFollow`,`audio_type`,`audio_isVip`,`audio_role`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull ListHistory entity) {
        // Positions 1 to 3 come from the top-level entity. String-valued fields throughout are
        // bound as NULL when the value is null instead of calling bindString.
        stmt.bindLong(1, entity.getType());
        if (entity.getHistoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getHistoryId());
        }
        stmt.bindLong(3, entity.getReadTime());
        // The article occupies positions 4 to 31, and its publisher takes the last nine of them,
        // 23 to 31. A null article leaves every one of those positions NULL.
        final ListArticle _tmpArticle = entity.getArticle();
        if (_tmpArticle != null) {
          if (_tmpArticle.id == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpArticle.id);
          }
          // These primitive int fields are bound unconditionally, so any non-null article writes
          // at least one non-NULL column. getData depends on that to tell a present article from
          // an absent one.
          stmt.bindLong(5, _tmpArticle.showStyle);
          stmt.bindLong(6, _tmpArticle.subStyle);
          stmt.bindLong(7, _tmpArticle.sourceType);
          if (_tmpArticle.headerLogoUrl == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpArticle.headerLogoUrl);
          }
          if (_tmpArticle.title == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpArticle.title);
          }
          if (_tmpArticle.releaseTime == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpArticle.releaseTime);
          }
          // postTime and updateTime are primitive longs for articles, unlike the string
          // releaseTime bound just above.
          stmt.bindLong(11, _tmpArticle.postTime);
          stmt.bindLong(12, _tmpArticle.updateTime);
          if (_tmpArticle.commentId == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpArticle.commentId);
          }
          stmt.bindLong(14, _tmpArticle.commentNum);
          stmt.bindLong(15, _tmpArticle.likeNum);
          // List-typed fields are stored as a single text column produced by ListConverters. When
          // the converter yields null, the column is written as NULL.
          final String _tmp = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
          if (_tmp == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp);
          }
          if (_tmpArticle.body == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpArticle.body);
          }
          // imgUrlsToString is also used below for the video and audio coverUrls, so all three
          // list columns share one text format.
          final String _tmp_1 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
          if (_tmp_1 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_1);
          }
          if (_tmpArticle.originUrl == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpArticle.originUrl);
          }
          if (_tmpArticle.topicId == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpArticle.topicId);
          }
          stmt.bindLong(21, _tmpArticle.contentType);
          // hashTag has its own converter pair, and getData reads it back with stringToHashTag.
          final String _tmp_2 = ListConverters.hashTagToString(_tmpArticle.hashTag);
          if (_tmp_2 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_2);
          }
          // The article's publisher fills positions 23 to 31, with columns prefixed art_pub_. A
          // null publisher leaves all nine NULL.
          final ArticleSource _tmpPublisher = _tmpArticle.publisher;
          if (_tmpPublisher != null) {
            if (_tmpPublisher.name == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpPublisher.name);
            }
            if (_tmpPublisher.logo == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpPublisher.logo);
            }
            if (_tmpPublisher.authorLogo == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpPublisher.authorLogo);
            }
            if (_tmpPublisher.authorId == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpPublisher.authorId);
            }
            // Booleans are stored as integers, true as 1 and false as 0. getData maps any non-zero
            // value back to true.
            final int _tmp_3;
            _tmp_3 = _tmpPublisher.canFollow ? 1 : 0;
            stmt.bindLong(27, _tmp_3);
            final int _tmp_4;
            _tmp_4 = _tmpPublisher.isFollow ? 1 : 0;
            stmt.bindLong(28, _tmp_4);
            if (_tmpPublisher.type == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpPublisher.type);
            }
            final int _tmp_5;
            _tmp_5 = _tmpPublisher.isVip ? 1 : 0;
            stmt.bindLong(30, _tmp_5);
            // role is a primitive int and is bound directly. Together with the three boolean
            // columns, this means a non-null publisher never leaves all nine of its columns NULL.
            stmt.bindLong(31, _tmpPublisher.role);
          } else {
            // Absent publisher: all nine publisher positions are NULL. That is exactly the pattern
            // getData checks before it leaves the publisher null.
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          // Absent article: all 28 positions from 4 to 31 are set to NULL, which includes the
          // publisher range. Every placeholder must be bound, because a statement reused from an
          // earlier entity could otherwise keep old values.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The video occupies positions 32 to 62, and its publisher takes 54 to 62.
        final ListVideo _tmpVideo = entity.getVideo();
        if (_tmpVideo != null) {
          if (_tmpVideo.id == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpVideo.id);
          }
          if (_tmpVideo.title == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpVideo.title);
          }
          if (_tmpVideo.videoUrl == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpVideo.videoUrl);
          }
          // Cover URLs are stored with the same converter as the article image URLs.
          final String _tmp_6 = ListConverters.imgUrlsToString(_tmpVideo.coverUrls);
          if (_tmp_6 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmp_6);
          }
          if (_tmpVideo.duration == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpVideo.duration);
          }
          if (_tmpVideo.releaseTime == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpVideo.releaseTime);
          }
          if (_tmpVideo.commentId == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpVideo.commentId);
          }
          stmt.bindLong(39, _tmpVideo.commentNum);
          stmt.bindLong(40, _tmpVideo.likeNum);
          if (_tmpVideo.topicId == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpVideo.topicId);
          }
          stmt.bindLong(42, _tmpVideo.contentType);
          // height and width are primitive ints, so a non-null video always writes non-NULL values
          // here and is rebuilt as non-null on read.
          stmt.bindLong(43, _tmpVideo.height);
          stmt.bindLong(44, _tmpVideo.width);
          if (_tmpVideo.like == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpVideo.like);
          }
          if (_tmpVideo.language == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpVideo.language);
          }
          // For videos, showStyle and sourceType are strings and are null-checked. For articles
          // and audio they are ints bound directly.
          if (_tmpVideo.showStyle == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpVideo.showStyle);
          }
          if (_tmpVideo.sourceType == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpVideo.sourceType);
          }
          // Five primitive numeric fields follow. They are bound without null checks, and viewNum
          // and shareNum are read back as int.
          stmt.bindLong(49, _tmpVideo.postTime);
          stmt.bindLong(50, _tmpVideo.durationNum);
          stmt.bindLong(51, _tmpVideo.size);
          stmt.bindLong(52, _tmpVideo.viewNum);
          stmt.bindLong(53, _tmpVideo.shareNum);
          // The video's publisher fills positions 54 to 62. Its columns are prefixed vid_ without
          // a pub segment, as the column list above shows, and getData looks them up by those
          // exact names.
          final ArticleSource _tmpPublisher_1 = _tmpVideo.publisher;
          if (_tmpPublisher_1 != null) {
            if (_tmpPublisher_1.name == null) {
              stmt.bindNull(54);
            } else {
              stmt.bindString(54, _tmpPublisher_1.name);
            }
            if (_tmpPublisher_1.logo == null) {
              stmt.bindNull(55);
            } else {
              stmt.bindString(55, _tmpPublisher_1.logo);
            }
            if (_tmpPublisher_1.authorLogo == null) {
              stmt.bindNull(56);
            } else {
              stmt.bindString(56, _tmpPublisher_1.authorLogo);
            }
            if (_tmpPublisher_1.authorId == null) {
              stmt.bindNull(57);
            } else {
              stmt.bindString(57, _tmpPublisher_1.authorId);
            }
            final int _tmp_7;
            _tmp_7 = _tmpPublisher_1.canFollow ? 1 : 0;
            stmt.bindLong(58, _tmp_7);
            final int _tmp_8;
            _tmp_8 = _tmpPublisher_1.isFollow ? 1 : 0;
            stmt.bindLong(59, _tmp_8);
            if (_tmpPublisher_1.type == null) {
              stmt.bindNull(60);
            } else {
              stmt.bindString(60, _tmpPublisher_1.type);
            }
            final int _tmp_9;
            _tmp_9 = _tmpPublisher_1.isVip ? 1 : 0;
            stmt.bindLong(61, _tmp_9);
            stmt.bindLong(62, _tmpPublisher_1.role);
          } else {
            // Absent video publisher: its nine positions, 54 to 62, are set to NULL.
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
          }
        } else {
          // Absent video: all 31 positions from 32 to 62 are set to NULL, including the publisher
          // range.
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }
        // The audio occupies positions 63 to 90, and its publisher takes 82 to 90.
        final AudioVO _tmpAudioVO = entity.getAudioVO();
        if (_tmpAudioVO != null) {
          if (_tmpAudioVO.id == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpAudioVO.id);
          }
          if (_tmpAudioVO.audioUrl == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpAudioVO.audioUrl);
          }
          // audioTime is a primitive long, so a non-null audio always leaves this column non-NULL.
          stmt.bindLong(65, _tmpAudioVO.audioTime);
          // audioSize is bound as a double here. getData reads it back with getFloat, so the
          // stored value passes through float when the row is loaded.
          stmt.bindDouble(66, _tmpAudioVO.audioSize);
          if (_tmpAudioVO.title == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpAudioVO.title);
          }
          if (_tmpAudioVO.duration == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpAudioVO.duration);
          }
          if (_tmpAudioVO.commentId == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpAudioVO.commentId);
          }
          stmt.bindLong(70, _tmpAudioVO.commentNum);
          stmt.bindLong(71, _tmpAudioVO.likeNum);
          if (_tmpAudioVO.topicId == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpAudioVO.topicId);
          }
          stmt.bindLong(73, _tmpAudioVO.contentType);
          stmt.bindLong(74, _tmpAudioVO.viewNum);
          stmt.bindLong(75, _tmpAudioVO.shareNum);
          // For audio, showStyle and sourceType are ints, while postTime just below is a nullable
          // string. This differs from the video and article layouts.
          stmt.bindLong(76, _tmpAudioVO.showStyle);
          stmt.bindLong(77, _tmpAudioVO.sourceType);
          if (_tmpAudioVO.like == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpAudioVO.like);
          }
          if (_tmpAudioVO.postTime == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpAudioVO.postTime);
          }
          if (_tmpAudioVO.description == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpAudioVO.description);
          }
          // Audio cover URLs share the image-URL converter.
          final String _tmp_10 = ListConverters.imgUrlsToString(_tmpAudioVO.coverUrls);
          if (_tmp_10 == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmp_10);
          }
          // The audio's publisher fills positions 82 to 90, with columns prefixed audio_ and no
          // pub segment.
          final ArticleSource _tmpPublisher_2 = _tmpAudioVO.publisher;
          if (_tmpPublisher_2 != null) {
            if (_tmpPublisher_2.name == null) {
              stmt.bindNull(82);
            } else {
              stmt.bindString(82, _tmpPublisher_2.name);
            }
            if (_tmpPublisher_2.logo == null) {
              stmt.bindNull(83);
            } else {
              stmt.bindString(83, _tmpPublisher_2.logo);
            }
            if (_tmpPublisher_2.authorLogo == null) {
              stmt.bindNull(84);
            } else {
              stmt.bindString(84, _tmpPublisher_2.authorLogo);
            }
            if (_tmpPublisher_2.authorId == null) {
              stmt.bindNull(85);
            } else {
              stmt.bindString(85, _tmpPublisher_2.authorId);
            }
            final int _tmp_11;
            _tmp_11 = _tmpPublisher_2.canFollow ? 1 : 0;
            stmt.bindLong(86, _tmp_11);
            final int _tmp_12;
            _tmp_12 = _tmpPublisher_2.isFollow ? 1 : 0;
            stmt.bindLong(87, _tmp_12);
            if (_tmpPublisher_2.type == null) {
              stmt.bindNull(88);
            } else {
              stmt.bindString(88, _tmpPublisher_2.type);
            }
            final int _tmp_13;
            _tmp_13 = _tmpPublisher_2.isVip ? 1 : 0;
            stmt.bindLong(89, _tmp_13);
            stmt.bindLong(90, _tmpPublisher_2.role);
          } else {
            // Absent audio publisher: its nine positions, 82 to 90, are set to NULL.
            stmt.bindNull(82);
            stmt.bindNull(83);
            stmt.bindNull(84);
            stmt.bindNull(85);
            stmt.bindNull(86);
            stmt.bindNull(87);
            stmt.bindNull(88);
            stmt.bindNull(89);
            stmt.bindNull(90);
          }
        } else {
          // Absent audio: all 28 positions from 63 to 90 are set to NULL.
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
          stmt.bindNull(81);
          stmt.bindNull(82);
          stmt.bindNull(83);
          stmt.bindNull(84);
          stmt.bindNull(85);
          stmt.bindNull(86);
          stmt.bindNull(87);
          stmt.bindNull(88);
          stmt.bindNull(89);
          stmt.bindNull(90);
        }
      }
    };
    // The deletion adapter binds only the key column. handleMultiple in delete runs it once per
    // entity and adds up the affected row counts.
    this.__deletionAdapterOfListHistory = new EntityDeletionOrUpdateAdapter<ListHistory>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on historyId alone, so two entities with the same historyId target the
        // same row or rows.
        return "DELETE FROM `ListHistory` WHERE `historyId` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull ListHistory entity) {
        // In SQL, a comparison with NULL is never true. An entity whose historyId is null
        // therefore matches and deletes nothing.
        if (entity.getHistoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getHistoryId());
        }
      }
    };
    // The update adapter reuses the insert binding for positions 1 to 90 and adds the key as
    // position 91.
    this.__updateAdapterOfListHistory = new EntityDeletionOrUpdateAdapter<ListHistory>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including those of payloads that are now null. OR ABORT
        // means a constraint violation fails the statement with an exception, and the surrounding
        // transaction in update is then rolled back.
        return "UPDATE OR ABORT `ListHistory` SET `type` = ?,`historyId` = ?,`readTime` = ?,`art_id` = ?,`art_showStyle` = ?,`art_subStyle` = ?,`art_sourceType` = ?,`art_headerLogoUrl` = ?,`art_title` = ?,`art_releaseTime` = ?,`art_postTime` = ?,`art_updateTime` = ?,`art_commentId` = ?,`art_commentNum` = ?,`art_likeNum` = ?,`art_microblogVOS` = ?,`art_body` = ?,`art_imgUrls` = ?,`art_originUrl` = ?,`art_topicId` = ?,`art_contentType` = ?,`art_hashTag` = ?,`art_pub_name` = ?,`art_pub_logo` = ?,`art_pub_authorLogo` = ?,`art_pub_authorId` = ?,`art_pub_canFollow` = ?,`art_pub_isFollow` = ?,`art_pub_type` = ?,`art_pub_isVip` = ?,`art_pub_role` = ?,`vid_id` = ?,`vid_title` = ?,`vid_videoUrl` = ?,`vid_coverUrls` = ?,`vid_duration` = ?,`vid_releaseTime` = ?,`vid_commentId` = ?,`vid_commentNum` = ?,`vid_likeNum` = ?,`vid_topicId` = ?,`vid_contentType` = ?,`vid_height` = ?,`vid_width` = ?,`vid_like` = ?,`vid_language` = ?,`vid_showStyle` = ?,`vid_sourceType` = ?,`vid_postTime` = ?,`vid_durationNum` = ?,`vid_size` = ?,`vid_viewNum` = ?,`vid_shareNum` = ?,`vid_name` = ?,`vid_logo` = ?,`vid_authorLogo` = ?,`vid_authorId` = ?,`vid_canFollow` = ?,`vid_isFollow` = ?,`vid_type` = ?,`vid_isVip` = ?,`vid_role` = ?,`audio_id` = ?,`audio_audioUrl` = ?,`audio_audioTime` = ?,`audio_audioSize` = ?,`audio_title` = ?,`audio_duration` = ?,`audio_commentId` = ?,`audio_commentNum` = ?,`audio_likeNum` = ?,`audio_topicId` = ?,`audio_contentType` = ?,`audio_viewNum` = ?,`audio_shareNum` = ?,`audio_showStyle` = ?,`audio_sourceType` = ?,`audio_like` = ?,`audio_postTime` = ?,`audio_description` = ?,`audio_coverUrls` = ?,`audio_name` = ?,`audio_logo` = ?,`audio_authorLogo` = ?,`audio_authorId` = ?,`audio_canFollow` = ?,`audio_isFollow` = ?,`audio_type` = ?,`audio_isVip` = ?,`audio_role` = ? WHERE `historyId` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, @NonNull ListHistory entity) {
        // Positions 1 to 90 repeat the insert binding exactly. Any change to the columns or
        // converters has to be made identically in both adapters, or updates will write values
        // into the wrong columns.
        stmt.bindLong(1, entity.getType());
        if (entity.getHistoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getHistoryId());
        }
        stmt.bindLong(3, entity.getReadTime());
        final ListArticle _tmpArticle = entity.getArticle();
        if (_tmpArticle != null) {
          if (_tmpArticle.id == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpArticle.id);
          }
          stmt.bindLong(5, _tmpArticle.showStyle);
          stmt.bindLong(6, _tmpArticle.subStyle);
          stmt.bindLong(7, _tmpArticle.sourceType);
          if (_tmpArticle.headerLogoUrl == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpArticle.headerLogoUrl);
          }
          if (_tmpArticle.title == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpArticle.title);
          }
          if (_tmpArticle.releaseTime == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpArticle.releaseTime);
          }
          stmt.bindLong(11, _tmpArticle.postTime);
          stmt.bindLong(12, _tmpArticle.updateTime);
          if (_tmpArticle.commentId == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpArticle.commentId);
          }
          stmt.bindLong(14, _tmpArticle.commentNum);
          stmt.bindLong(15, _tmpArticle.likeNum);
          final String _tmp = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
          if (_tmp == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp);
          }
          if (_tmpArticle.body == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpArticle.body);
          }
          final String _tmp_1 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
          if (_tmp_1 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_1);
          }
          if (_tmpArticle.originUrl == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpArticle.originUrl);
          }
          if (_tmpArticle.topicId == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpArticle.topicId);
          }
          stmt.bindLong(21, _tmpArticle.contentType);
          final String _tmp_2 = ListConverters.hashTagToString(_tmpArticle.hashTag);
          if (_tmp_2 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_2);
          }
          final ArticleSource _tmpPublisher = _tmpArticle.publisher;
          if (_tmpPublisher != null) {
            if (_tmpPublisher.name == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpPublisher.name);
            }
            if (_tmpPublisher.logo == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpPublisher.logo);
            }
            if (_tmpPublisher.authorLogo == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpPublisher.authorLogo);
            }
            if (_tmpPublisher.authorId == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpPublisher.authorId);
            }
            final int _tmp_3;
            _tmp_3 = _tmpPublisher.canFollow ? 1 : 0;
            stmt.bindLong(27, _tmp_3);
            final int _tmp_4;
            _tmp_4 = _tmpPublisher.isFollow ? 1 : 0;
            stmt.bindLong(28, _tmp_4);
            if (_tmpPublisher.type == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpPublisher.type);
            }
            final int _tmp_5;
            _tmp_5 = _tmpPublisher.isVip ? 1 : 0;
            stmt.bindLong(30, _tmp_5);
            stmt.bindLong(31, _tmpPublisher.role);
          } else {
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        final ListVideo _tmpVideo = entity.getVideo();
        if (_tmpVideo != null) {
          if (_tmpVideo.id == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpVideo.id);
          }
          if (_tmpVideo.title == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpVideo.title);
          }
          if (_tmpVideo.videoUrl == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpVideo.videoUrl);
          }
          final String _tmp_6 = ListConverters.imgUrlsToString(_tmpVideo.coverUrls);
          if (_tmp_6 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmp_6);
          }
          if (_tmpVideo.duration == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpVideo.duration);
          }
          if (_tmpVideo.releaseTime == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpVideo.releaseTime);
          }
          if (_tmpVideo.commentId == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmpVideo.commentId);
          }
          stmt.bindLong(39, _tmpVideo.commentNum);
          stmt.bindLong(40, _tmpVideo.likeNum);
          if (_tmpVideo.topicId == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmpVideo.topicId);
          }
          stmt.bindLong(42, _tmpVideo.contentType);
          stmt.bindLong(43, _tmpVideo.height);
          stmt.bindLong(44, _tmpVideo.width);
          if (_tmpVideo.like == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmpVideo.like);
          }
          if (_tmpVideo.language == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpVideo.language);
          }
          if (_tmpVideo.showStyle == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmpVideo.showStyle);
          }
          if (_tmpVideo.sourceType == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmpVideo.sourceType);
          }
          stmt.bindLong(49, _tmpVideo.postTime);
          stmt.bindLong(50, _tmpVideo.durationNum);
          stmt.bindLong(51, _tmpVideo.size);
          stmt.bindLong(52, _tmpVideo.viewNum);
          stmt.bindLong(53, _tmpVideo.shareNum);
          final ArticleSource _tmpPublisher_1 = _tmpVideo.publisher;
          if (_tmpPublisher_1 != null) {
            if (_tmpPublisher_1.name == null) {
              stmt.bindNull(54);
            } else {
              stmt.bindString(54, _tmpPublisher_1.name);
            }
            if (_tmpPublisher_1.logo == null) {
              stmt.bindNull(55);
            } else {
              stmt.bindString(55, _tmpPublisher_1.logo);
            }
            if (_tmpPublisher_1.authorLogo == null) {
              stmt.bindNull(56);
            } else {
              stmt.bindString(56, _tmpPublisher_1.authorLogo);
            }
            if (_tmpPublisher_1.authorId == null) {
              stmt.bindNull(57);
            } else {
              stmt.bindString(57, _tmpPublisher_1.authorId);
            }
            final int _tmp_7;
            _tmp_7 = _tmpPublisher_1.canFollow ? 1 : 0;
            stmt.bindLong(58, _tmp_7);
            final int _tmp_8;
            _tmp_8 = _tmpPublisher_1.isFollow ? 1 : 0;
            stmt.bindLong(59, _tmp_8);
            if (_tmpPublisher_1.type == null) {
              stmt.bindNull(60);
            } else {
              stmt.bindString(60, _tmpPublisher_1.type);
            }
            final int _tmp_9;
            _tmp_9 = _tmpPublisher_1.isVip ? 1 : 0;
            stmt.bindLong(61, _tmp_9);
            stmt.bindLong(62, _tmpPublisher_1.role);
          } else {
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
            stmt.bindNull(58);
            stmt.bindNull(59);
            stmt.bindNull(60);
            stmt.bindNull(61);
            stmt.bindNull(62);
          }
        } else {
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }
        final AudioVO _tmpAudioVO = entity.getAudioVO();
        if (_tmpAudioVO != null) {
          if (_tmpAudioVO.id == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmpAudioVO.id);
          }
          if (_tmpAudioVO.audioUrl == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpAudioVO.audioUrl);
          }
          stmt.bindLong(65, _tmpAudioVO.audioTime);
          stmt.bindDouble(66, _tmpAudioVO.audioSize);
          if (_tmpAudioVO.title == null) {
            stmt.bindNull(67);
          } else {
            stmt.bindString(67, _tmpAudioVO.title);
          }
          if (_tmpAudioVO.duration == null) {
            stmt.bindNull(68);
          } else {
            stmt.bindString(68, _tmpAudioVO.duration);
          }
          if (_tmpAudioVO.commentId == null) {
            stmt.bindNull(69);
          } else {
            stmt.bindString(69, _tmpAudioVO.commentId);
          }
          stmt.bindLong(70, _tmpAudioVO.commentNum);
          stmt.bindLong(71, _tmpAudioVO.likeNum);
          if (_tmpAudioVO.topicId == null) {
            stmt.bindNull(72);
          } else {
            stmt.bindString(72, _tmpAudioVO.topicId);
          }
          stmt.bindLong(73, _tmpAudioVO.contentType);
          stmt.bindLong(74, _tmpAudioVO.viewNum);
          stmt.bindLong(75, _tmpAudioVO.shareNum);
          stmt.bindLong(76, _tmpAudioVO.showStyle);
          stmt.bindLong(77, _tmpAudioVO.sourceType);
          if (_tmpAudioVO.like == null) {
            stmt.bindNull(78);
          } else {
            stmt.bindString(78, _tmpAudioVO.like);
          }
          if (_tmpAudioVO.postTime == null) {
            stmt.bindNull(79);
          } else {
            stmt.bindString(79, _tmpAudioVO.postTime);
          }
          if (_tmpAudioVO.description == null) {
            stmt.bindNull(80);
          } else {
            stmt.bindString(80, _tmpAudioVO.description);
          }
          final String _tmp_10 = ListConverters.imgUrlsToString(_tmpAudioVO.coverUrls);
          if (_tmp_10 == null) {
            stmt.bindNull(81);
          } else {
            stmt.bindString(81, _tmp_10);
          }
          final ArticleSource _tmpPublisher_2 = _tmpAudioVO.publisher;
          if (_tmpPublisher_2 != null) {
            if (_tmpPublisher_2.name == null) {
              stmt.bindNull(82);
            } else {
              stmt.bindString(82, _tmpPublisher_2.name);
            }
            if (_tmpPublisher_2.logo == null) {
              stmt.bindNull(83);
            } else {
              stmt.bindString(83, _tmpPublisher_2.logo);
            }
            if (_tmpPublisher_2.authorLogo == null) {
              stmt.bindNull(84);
            } else {
              stmt.bindString(84, _tmpPublisher_2.authorLogo);
            }
            if (_tmpPublisher_2.authorId == null) {
              stmt.bindNull(85);
            } else {
              stmt.bindString(85, _tmpPublisher_2.authorId);
            }
            final int _tmp_11;
            _tmp_11 = _tmpPublisher_2.canFollow ? 1 : 0;
            stmt.bindLong(86, _tmp_11);
            final int _tmp_12;
            _tmp_12 = _tmpPublisher_2.isFollow ? 1 : 0;
            stmt.bindLong(87, _tmp_12);
            if (_tmpPublisher_2.type == null) {
              stmt.bindNull(88);
            } else {
              stmt.bindString(88, _tmpPublisher_2.type);
            }
            final int _tmp_13;
            _tmp_13 = _tmpPublisher_2.isVip ? 1 : 0;
            stmt.bindLong(89, _tmp_13);
            stmt.bindLong(90, _tmpPublisher_2.role);
          } else {
            stmt.bindNull(82);
            stmt.bindNull(83);
            stmt.bindNull(84);
            stmt.bindNull(85);
            stmt.bindNull(86);
            stmt.bindNull(87);
            stmt.bindNull(88);
            stmt.bindNull(89);
            stmt.bindNull(90);
          }
        } else {
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
          stmt.bindNull(69);
          stmt.bindNull(70);
          stmt.bindNull(71);
          stmt.bindNull(72);
          stmt.bindNull(73);
          stmt.bindNull(74);
          stmt.bindNull(75);
          stmt.bindNull(76);
          stmt.bindNull(77);
          stmt.bindNull(78);
          stmt.bindNull(79);
          stmt.bindNull(80);
          stmt.bindNull(81);
          stmt.bindNull(82);
          stmt.bindNull(83);
          stmt.bindNull(84);
          stmt.bindNull(85);
          stmt.bindNull(86);
          stmt.bindNull(87);
          stmt.bindNull(88);
          stmt.bindNull(89);
          stmt.bindNull(90);
        }
        // Position 91 is the WHERE key. A null historyId here matches no row, so the update
        // changes nothing.
        if (entity.getHistoryId() == null) {
          stmt.bindNull(91);
        } else {
          stmt.bindString(91, entity.getHistoryId());
        }
      }
    };
    // A shared statement that caps the table at about 500 entries, keeping the newest by readTime.
    this.__preparedStmtOfDeleteOffset500 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery sorts by readTime, newest first, skips 499 rows and takes one, which gives
        // the 500th newest readTime. Rows strictly older are deleted. For example, with 520 rows
        // and distinct times, the 20 oldest go. Rows tied with the 500th time survive, so slightly
        // more than 500 can remain. With fewer than 500 rows the subquery is NULL and nothing is
        // deleted. SQLite matches table names case-insensitively, so the lowercase name refers to
        // the same table.
        final String _query = "delete from ListHistory where readTime < (select readTime from listhistory order by readTime desc limit 499,1 )";
        return _query;
      }
    };
    // A shared statement that deletes every row.
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ListHistory";
        return _query;
      }
    };
  }

  /**
   * Inserts all given entities inside one transaction, so a failure partway rolls back the rows
   * already inserted in that call. Conflicting rows are skipped by OR IGNORE rather than raising
   * an error.
   */
  @Override
  public void insert(final ListHistory... obj) {
    // Room throws here if the call is made while a suspending transaction is active on this
    // database, which blocking DAO calls cannot join.
    __db.assertNotSuspendingTransaction();
    // The begin, mark-successful, end sequence commits only if the body finishes. endTransaction
    // in finally rolls back when an exception skips setTransactionSuccessful.
    __db.beginTransaction();
    try {
      // Binds and executes the insert statement for each element of the array in turn.
      __insertionAdapterOfListHistory.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row matching obj's historyId with all of obj's current fields. The affected-row
   * count from handle is discarded, so a missing row goes unnoticed by the caller.
   */
  @Override
  public void update(final ListHistory obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds obj with the update adapter and runs the statement once.
      __updateAdapterOfListHistory.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each given entity by historyId in one transaction and returns the total number of rows
   * removed. For example, passing three entities where one has no matching row returns 2.
   */
  @Override
  public int delete(final ListHistory... objs) {
    __db.assertNotSuspendingTransaction();
    // The result starts at zero and takes the summed count from handleMultiple. An empty array
    // therefore returns 0.
    int _result = 0;
    __db.beginTransaction();
    try {
      _result += __deletionAdapterOfListHistory.handleMultiple(objs);
      __db.setTransactionSuccessful();
      // The return value is computed before the finally block ends the transaction, so the count
      // reflects rows deleted in the committed transaction.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the trimming statement in a transaction and returns how many rows it deleted. The result
   * is 0 while the table holds fewer than 500 rows.
   */
  @Override
  public int deleteOffset500() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends. A concurrent caller receives a separate statement instead of this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOffset500.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed by the DELETE.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing inside finally returns the statement to the shared slot even when execution
      // throws.
      __preparedStmtOfDeleteOffset500.release(_stmt);
    }
  }

  /**
   * Deletes every history row in one transaction and returns the count removed. The result is 0 on
   * an empty table.
   */
  @Override
  public int deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    // Uses the same acquire, begin, execute, end, release order as deleteOffset500.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  /**
   * Returns the current number of rows, read from the first column of a COUNT query.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM ListHistory";
    // Takes a pooled query object with zero bind arguments. It is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the statement on the database and returns the cursor that is read below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even for an empty table, so the fallback to 0 is taken only if the
      // cursor has no row at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to length entries starting at offset start, newest first by readTime. Each row is
   * rebuilt into a ListHistory whose article, video and audio are null when their columns are all
   * NULL.
   */
  @Override
  public List<ListHistory> getData(final int start, final int length) {
    // LIMIT a,b means skip a rows and return at most b. For example, start 20 and length 10 gives
    // the 21st to 30th newest rows. The query does not fix the relative order of rows with equal
    // readTime, so such rows may land on different pages between calls.
    final String _sql = "select * from ListHistory order by readTime desc  Limit ?,?";
    // Two bind arguments: the offset goes to position 1 and the count to position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, start);
    _statement.bindLong(2, length);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before the row loop. getColumnIndexOrThrow throws if a
      // named column is absent, which catches a schema that no longer matches these names.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_id");
      final int _cursorIndexOfShowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_showStyle");
      final int _cursorIndexOfSubStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_subStyle");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_sourceType");
      final int _cursorIndexOfHeaderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_headerLogoUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_title");
      final int _cursorIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_releaseTime");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_postTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_updateTime");
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentId");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentNum");
      final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_likeNum");
      final int _cursorIndexOfMicroblogVOS = CursorUtil.getColumnIndexOrThrow(_cursor, "art_microblogVOS");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "art_body");
      final int _cursorIndexOfImgUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "art_imgUrls");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_originUrl");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_topicId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_contentType");
      final int _cursorIndexOfHashTag = CursorUtil.getColumnIndexOrThrow(_cursor, "art_hashTag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_name");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_logo");
      final int _cursorIndexOfAuthorLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorLogo");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorId");
      final int _cursorIndexOfCanFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_canFollow");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isFollow");
      // The numeric suffixes only keep local names distinct: _1 refers to the article's publisher
      // or second payload column, _2 to the video, and _3 to the audio, as the column names passed
      // show.
      final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_type");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isVip");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_role");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_id");
      final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_title");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_videoUrl");
      final int _cursorIndexOfCoverUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_coverUrls");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_duration");
      final int _cursorIndexOfReleaseTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_releaseTime");
      final int _cursorIndexOfCommentId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_commentId");
      final int _cursorIndexOfCommentNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_commentNum");
      final int _cursorIndexOfLikeNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_likeNum");
      final int _cursorIndexOfTopicId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_topicId");
      final int _cursorIndexOfContentType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_contentType");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_width");
      final int _cursorIndexOfLike = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_like");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_language");
      final int _cursorIndexOfShowStyle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_showStyle");
      final int _cursorIndexOfSourceType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_sourceType");
      final int _cursorIndexOfPostTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_postTime");
      final int _cursorIndexOfDurationNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_durationNum");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_size");
      final int _cursorIndexOfViewNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_viewNum");
      final int _cursorIndexOfShareNum = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_shareNum");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_name");
      final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_logo");
      final int _cursorIndexOfAuthorLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_authorLogo");
      final int _cursorIndexOfAuthorId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_authorId");
      final int _cursorIndexOfCanFollow_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_canFollow");
      final int _cursorIndexOfIsFollow_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_isFollow");
      final int _cursorIndexOfType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_type");
      final int _cursorIndexOfIsVip_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_isVip");
      final int _cursorIndexOfRole_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "vid_role");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_id");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioUrl");
      final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioTime");
      final int _cursorIndexOfAudioSize = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_audioSize");
      final int _cursorIndexOfTitle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_title");
      final int _cursorIndexOfDuration_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_duration");
      final int _cursorIndexOfCommentId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_commentId");
      final int _cursorIndexOfCommentNum_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_commentNum");
      final int _cursorIndexOfLikeNum_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_likeNum");
      final int _cursorIndexOfTopicId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_topicId");
      final int _cursorIndexOfContentType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_contentType");
      final int _cursorIndexOfViewNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_viewNum");
      final int _cursorIndexOfShareNum_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_shareNum");
      final int _cursorIndexOfShowStyle_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_showStyle");
      final int _cursorIndexOfSourceType_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_sourceType");
      final int _cursorIndexOfLike_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_like");
      final int _cursorIndexOfPostTime_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_postTime");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_description");
      final int _cursorIndexOfCoverUrls_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_coverUrls");
      final int _cursorIndexOfName_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_name");
      final int _cursorIndexOfLogo_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_logo");
      final int _cursorIndexOfAuthorLogo_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_authorLogo");
      final int _cursorIndexOfAuthorId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_authorId");
      final int _cursorIndexOfCanFollow_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_canFollow");
      final int _cursorIndexOfIsFollow_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_isFollow");
      final int _cursorIndexOfType_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_type");
      final int _cursorIndexOfIsVip_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_isVip");
      final int _cursorIndexOfRole_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_role");
      // The list is sized from the cursor's row count, and one ListHistory is appended per row.
      final List<ListHistory> _result = new ArrayList<ListHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListArticle _tmpArticle;
        // The article is treated as absent only when all 28 of its columns, publisher columns
        // included, are NULL. Because insert writes primitive fields for any non-null article, a
        // stored article comes back non-null and a null one comes back null.
        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfShowStyle) && _cursor.isNull(_cursorIndexOfSubStyle) && _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfHeaderLogoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfReleaseTime) && _cursor.isNull(_cursorIndexOfPostTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentNum) && _cursor.isNull(_cursorIndexOfLikeNum) && _cursor.isNull(_cursorIndexOfMicroblogVOS) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfImgUrls) && _cursor.isNull(_cursorIndexOfOriginUrl) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfHashTag) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole)) {
          _tmpArticle = null;
        } else {
          final ArticleSource _tmpPublisher;
          // The publisher is null only when all nine art_pub_ columns are NULL. This matches the
          // null-publisher branch of the binding code, and a non-null publisher always writes its
          // int and boolean columns.
          if (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole)) {
            _tmpPublisher = null;
          } else {
            _tmpPublisher = new ArticleSource();
            _tmpPublisher.name = _cursor.getString(_cursorIndexOfName);
            _tmpPublisher.logo = _cursor.getString(_cursorIndexOfLogo);
            _tmpPublisher.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo);
            _tmpPublisher.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            final int _tmp;
            // Stored integers become booleans by comparison with zero, so 1 reads as true and 0 as
            // false.
            _tmp = _cursor.getInt(_cursorIndexOfCanFollow);
            _tmpPublisher.canFollow = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollow);
            _tmpPublisher.isFollow = _tmp_1 != 0;
            _tmpPublisher.type = _cursor.getString(_cursorIndexOfType_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
            _tmpPublisher.isVip = _tmp_2 != 0;
            _tmpPublisher.role = _cursor.getInt(_cursorIndexOfRole);
          }
          // The article is filled field by field in the same column order as the binding. List
          // columns go back through the converters that produced them.
          _tmpArticle = new ListArticle();
          _tmpArticle.id = _cursor.getString(_cursorIndexOfId);
          _tmpArticle.showStyle = _cursor.getInt(_cursorIndexOfShowStyle);
          _tmpArticle.subStyle = _cursor.getInt(_cursorIndexOfSubStyle);
          _tmpArticle.sourceType = _cursor.getInt(_cursorIndexOfSourceType);
          _tmpArticle.headerLogoUrl = _cursor.getString(_cursorIndexOfHeaderLogoUrl);
          _tmpArticle.title = _cursor.getString(_cursorIndexOfTitle);
          _tmpArticle.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime);
          _tmpArticle.postTime = _cursor.getLong(_cursorIndexOfPostTime);
          _tmpArticle.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          _tmpArticle.commentId = _cursor.getString(_cursorIndexOfCommentId);
          _tmpArticle.commentNum = _cursor.getInt(_cursorIndexOfCommentNum);
          _tmpArticle.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
          // microblogVOS, imgUrls and hashTag are restored from text with the reverse converters
          // of the ones used in the binding code.
          _tmpArticle.microblogVOS = ListConverters.stringToMicroblogVOS(_cursor.getString(_cursorIndexOfMicroblogVOS));
          _tmpArticle.body = _cursor.getString(_cursorIndexOfBody);
          _tmpArticle.imgUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfImgUrls));
          _tmpArticle.originUrl = _cursor.getString(_cursorIndexOfOriginUrl);
          _tmpArticle.topicId = _cursor.getString(_cursorIndexOfTopicId);
          _tmpArticle.contentType = _cursor.getInt(_cursorIndexOfContentType);
          _tmpArticle.hashTag = ListConverters.stringToHashTag(_cursor.getString(_cursorIndexOfHashTag));
          // The publisher decided above is attached last. It is null when its nine columns were
          // all NULL.
          _tmpArticle.publisher = _tmpPublisher;
        }
        final ListVideo _tmpVideo;
        // The video is absent only when all 31 of its columns from vid_id to vid_role are NULL.
        // The height, width and other primitive fields written for any non-null video keep this
        // test aligned with the binding.
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfCoverUrls) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfReleaseTime_1) && _cursor.isNull(_cursorIndexOfCommentId_1) && _cursor.isNull(_cursorIndexOfCommentNum_1) && _cursor.isNull(_cursorIndexOfLikeNum_1) && _cursor.isNull(_cursorIndexOfTopicId_1) && _cursor.isNull(_cursorIndexOfContentType_1) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfLike) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfShowStyle_1) && _cursor.isNull(_cursorIndexOfSourceType_1) && _cursor.isNull(_cursorIndexOfPostTime_1) && _cursor.isNull(_cursorIndexOfDurationNum) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfViewNum) && _cursor.isNull(_cursorIndexOfShareNum) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLogo_1) && _cursor.isNull(_cursorIndexOfAuthorLogo_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfCanFollow_1) && _cursor.isNull(_cursorIndexOfIsFollow_1) && _cursor.isNull(_cursorIndexOfType_2) && _cursor.isNull(_cursorIndexOfIsVip_1) && _cursor.isNull(_cursorIndexOfRole_1)) {
          _tmpVideo = null;
        } else {
          final ArticleSource _tmpPublisher_1;
          // The video publisher check uses the vid_ prefixed name, logo, author, follow, type, VIP
          // and role columns.
          if (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLogo_1) && _cursor.isNull(_cursorIndexOfAuthorLogo_1) && _cursor.isNull(_cursorIndexOfAuthorId_1) && _cursor.isNull(_cursorIndexOfCanFollow_1) && _cursor.isNull(_cursorIndexOfIsFollow_1) && _cursor.isNull(_cursorIndexOfType_2) && _cursor.isNull(_cursorIndexOfIsVip_1) && _cursor.isNull(_cursorIndexOfRole_1)) {
            _tmpPublisher_1 = null;
          } else {
            _tmpPublisher_1 = new ArticleSource();
            _tmpPublisher_1.name = _cursor.getString(_cursorIndexOfName_1);
            _tmpPublisher_1.logo = _cursor.getString(_cursorIndexOfLogo_1);
            _tmpPublisher_1.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo_1);
            _tmpPublisher_1.authorId = _cursor.getString(_cursorIndexOfAuthorId_1);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCanFollow_1);
            _tmpPublisher_1.canFollow = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsFollow_1);
            _tmpPublisher_1.isFollow = _tmp_4 != 0;
            _tmpPublisher_1.type = _cursor.getString(_cursorIndexOfType_2);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVip_1);
            _tmpPublisher_1.isVip = _tmp_5 != 0;
            _tmpPublisher_1.role = _cursor.getInt(_cursorIndexOfRole_1);
          }
          _tmpVideo = new ListVideo();
          _tmpVideo.id = _cursor.getString(_cursorIndexOfId_1);
          _tmpVideo.title = _cursor.getString(_cursorIndexOfTitle_1);
          _tmpVideo.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
          // coverUrls is rebuilt with stringToImgUrls, the reverse of the converter used when
          // binding.
          _tmpVideo.coverUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfCoverUrls));
          _tmpVideo.duration = _cursor.getString(_cursorIndexOfDuration);
          _tmpVideo.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime_1);
          _tmpVideo.commentId = _cursor.getString(_cursorIndexOfCommentId_1);
          _tmpVideo.commentNum = _cursor.getInt(_cursorIndexOfCommentNum_1);
          _tmpVideo.likeNum = _cursor.getInt(_cursorIndexOfLikeNum_1);
          _tmpVideo.topicId = _cursor.getString(_cursorIndexOfTopicId_1);
          _tmpVideo.contentType = _cursor.getInt(_cursorIndexOfContentType_1);
          _tmpVideo.height = _cursor.getInt(_cursorIndexOfHeight);
          _tmpVideo.width = _cursor.getInt(_cursorIndexOfWidth);
          _tmpVideo.like = _cursor.getString(_cursorIndexOfLike);
          _tmpVideo.language = _cursor.getString(_cursorIndexOfLanguage);
          // showStyle and sourceType are strings for videos and are read with getString, matching
          // their string binding.
          _tmpVideo.showStyle = _cursor.getString(_cursorIndexOfShowStyle_1);
          _tmpVideo.sourceType = _cursor.getString(_cursorIndexOfSourceType_1);
          _tmpVideo.postTime = _cursor.getLong(_cursorIndexOfPostTime_1);
          _tmpVideo.durationNum = _cursor.getLong(_cursorIndexOfDurationNum);
          _tmpVideo.size = _cursor.getLong(_cursorIndexOfSize);
          _tmpVideo.viewNum = _cursor.getInt(_cursorIndexOfViewNum);
          _tmpVideo.shareNum = _cursor.getInt(_cursorIndexOfShareNum);
          _tmpVideo.publisher = _tmpPublisher_1;
        }
        final AudioVO _tmpAudioVO;
        // The audio is absent only when all 28 of its columns are NULL. A non-null audio always
        // writes audioTime and the other primitive fields, so this cannot hide a stored audio.
        if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfAudioUrl) && _cursor.isNull(_cursorIndexOfAudioTime) && _cursor.isNull(_cursorIndexOfAudioSize) && _cursor.isNull(_cursorIndexOfTitle_2) && _cursor.isNull(_cursorIndexOfDuration_1) && _cursor.isNull(_cursorIndexOfCommentId_2) && _cursor.isNull(_cursorIndexOfCommentNum_2) && _cursor.isNull(_cursorIndexOfLikeNum_2) && _cursor.isNull(_cursorIndexOfTopicId_2) && _cursor.isNull(_cursorIndexOfContentType_2) && _cursor.isNull(_cursorIndexOfViewNum_1) && _cursor.isNull(_cursorIndexOfShareNum_1) && _cursor.isNull(_cursorIndexOfShowStyle_2) && _cursor.isNull(_cursorIndexOfSourceType_2) && _cursor.isNull(_cursorIndexOfLike_1) && _cursor.isNull(_cursorIndexOfPostTime_2) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCoverUrls_1) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfLogo_2) && _cursor.isNull(_cursorIndexOfAuthorLogo_2) && _cursor.isNull(_cursorIndexOfAuthorId_2) && _cursor.isNull(_cursorIndexOfCanFollow_2) && _cursor.isNull(_cursorIndexOfIsFollow_2) && _cursor.isNull(_cursorIndexOfType_3) && _cursor.isNull(_cursorIndexOfIsVip_2) && _cursor.isNull(_cursorIndexOfRole_2)) {
          _tmpAudioVO = null;
        } else {
          final ArticleSource _tmpPublisher_2;
          // The audio publisher check covers the nine audio_ publisher columns from name to role.
          if (_cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfLogo_2) && _cursor.isNull(_cursorIndexOfAuthorLogo_2) && _cursor.isNull(_cursorIndexOfAuthorId_2) && _cursor.isNull(_cursorIndexOfCanFollow_2) && _cursor.isNull(_cursorIndexOfIsFollow_2) && _cursor.isNull(_cursorIndexOfType_3) && _cursor.isNull(_cursorIndexOfIsVip_2) && _cursor.isNull(_cursorIndexOfRole_2)) {
            _tmpPublisher_2 = null;
          } else {
            _tmpPublisher_2 = new ArticleSource();
            _tmpPublisher_2.name = _cursor.getString(_cursorIndexOfName_2);
            _tmpPublisher_2.logo = _cursor.getString(_cursorIndexOfLogo_2);
            _tmpPublisher_2.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo_2);
            _tmpPublisher_2.authorId = _cursor.getString(_cursorIndexOfAuthorId_2);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfCanFollow_2);
            _tmpPublisher_2.canFollow = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFollow_2);
            _tmpPublisher_2.isFollow = _tmp_7 != 0;
            _tmpPublisher_2.type = _cursor.getString(_cursorIndexOfType_3);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsVip_2);
            _tmpPublisher_2.isVip = _tmp_8 != 0;
            _tmpPublisher_2.role = _cursor.getInt(_cursorIndexOfRole_2);
          }
          _tmpAudioVO = new AudioVO();
          _tmpAudioVO.id = _cursor.getString(_cursorIndexOfId_2);
          _tmpAudioVO.audioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
          _tmpAudioVO.audioTime = _cursor.getLong(_cursorIndexOfAudioTime);
          // audioSize was written as a double but is read with getFloat, so the loaded value is
          // narrowed to float precision.
          _tmpAudioVO.audioSize = _cursor.getFloat(_cursorIndexOfAudioSize);
          _tmpAudioVO.title = _cursor.getString(_cursorIndexOfTitle_2);
          _tmpAudioVO.duration = _cursor.getString(_cursorIndexOfDuration_1);
          _tmpAudioVO.commentId = _cursor.getString(_cursorIndexOfCommentId_2);
          _tmpAudioVO.commentNum = _cursor.getInt(_cursorIndexOfCommentNum_2);
          _tmpAudioVO.likeNum = _cursor.getInt(_cursorIndexOfLikeNum_2);
          _tmpAudioVO.topicId = _cursor.getString(_cursorIndexOfTopicId_2);
          _tmpAudioVO.contentType = _cursor.getInt(_cursorIndexOfContentType_2);
          _tmpAudioVO.viewNum = _cursor.getInt(_cursorIndexOfViewNum_1);
          _tmpAudioVO.shareNum = _cursor.getInt(_cursorIndexOfShareNum_1);
          _tmpAudioVO.showStyle = _cursor.getInt(_cursorIndexOfShowStyle_2);
          _tmpAudioVO.sourceType = _cursor.getInt(_cursorIndexOfSourceType_2);
          _tmpAudioVO.like = _cursor.getString(_cursorIndexOfLike_1);
          // For audio, postTime is a string column and is read with getString, unlike the long
          // postTime of articles and videos.
          _tmpAudioVO.postTime = _cursor.getString(_cursorIndexOfPostTime_2);
          _tmpAudioVO.description = _cursor.getString(_cursorIndexOfDescription);
          _tmpAudioVO.coverUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfCoverUrls_1));
          _tmpAudioVO.publisher = _tmpPublisher_2;
        }
        final ListHistory _item;
        // The top-level fields are set through setters after the three payloads are built, then
        // the payloads are attached.
        _item = new ListHistory();
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpHistoryId;
        _tmpHistoryId = _cursor.getString(_cursorIndexOfHistoryId);
        _item.setHistoryId(_tmpHistoryId);
        final long _tmpReadTime;
        _tmpReadTime = _cursor.getLong(_cursorIndexOfReadTime);
        _item.setReadTime(_tmpReadTime);
        // Any of the three payload references may be null here, when the row had all NULL columns
        // for that payload.
        _item.setArticle(_tmpArticle);
        _item.setVideo(_tmpVideo);
        _item.setAudioVO(_tmpAudioVO);
        _result.add(_item);
      }
      // The list is empty when start is past the last row or length is zero.
      return _result;
    } finally {
      // The cursor is closed and the pooled query object released even if building a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Feed item of type 10000 holding an isMe flag, a user id, an account and its badges, with
 * equality, hashing and text form over all four fields. copy and the mask constructor let a caller
 * set only some fields.
 */
package app.feed.item;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.UserBadge;
import com.fentedex.news.data.BaseData;

import java.util.List;

public final class AccountInfoData extends BaseData {

    public boolean isMe;

    public String userId;

    public AccountInfo accountInfo;

    public List<? extends UserBadge> badgeList;

    public AccountInfoData(boolean isMe, String userId, AccountInfo accountInfo, List<? extends UserBadge> badgeList) {
        this.isMe = isMe;
        this.userId = userId;
        this.accountInfo = accountInfo;
        this.badgeList = badgeList;
    }

    // Fields whose bit is set in mask are taken from data, the others from the arguments.
    public static AccountInfoData copy(AccountInfoData data, boolean isMe, String userId, AccountInfo accountInfo,
                                       List<? extends UserBadge> badgeList, int mask) {
        // Bit 1 is isMe, 2 userId, 4 accountInfo, 8 badgeList; e.g. mask 10 keeps data's userId
        // and badgeList and takes isMe and accountInfo from the arguments, while mask 0 ignores
        // data entirely.
        if ((mask & 1) != 0) {
            isMe = data.isMe;
        }
        if ((mask & 2) != 0) {
            userId = data.userId;
        }
        if ((mask & 4) != 0) {
            accountInfo = data.accountInfo;
        }
        if ((mask & 8) != 0) {
            badgeList = data.badgeList;
        }
        return new AccountInfoData(isMe, userId, accountInfo, badgeList);
    }

    // Fields whose bit is set in mask take their default value.
    public AccountInfoData(boolean isMe, String userId, AccountInfo accountInfo, List<? extends UserBadge> badgeList, int mask) {
        // Same bit layout as copy; e.g. mask 4 keeps every argument except accountInfo, which
        // becomes null.
        this.isMe = (mask & 1) != 0 ? false : isMe;
        this.userId = (mask & 2) != 0 ? null : userId;
        this.accountInfo = (mask & 4) != 0 ? null : accountInfo;
        this.badgeList = (mask & 8) != 0 ? null : badgeList;
    }

    public AccountInfoData() {
        // Mask 15 sets all four bits, so the item starts as false with a null id, account and
        // badge list.
        this(false, null, null, null, 15);
    }

    public int getType() {
        return 10000;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AccountInfoData) {
                AccountInfoData accountInfoData = (AccountInfoData) obj;
                // Null-safe comparisons make two items with the same isMe and all references null
                // equal.
                if (this.isMe == accountInfoData.isMe && Intrinsics.areEqual(this.userId, accountInfoData.userId) && Intrinsics.areEqual(this.accountInfo, accountInfoData.accountInfo) && Intrinsics.areEqual(this.badgeList, accountInfoData.badgeList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Fields are mixed by multiplying by 31, matching equals; e.g. isMe true with all
        // references null gives 1*31*31*31 = 29791.
        int result = this.isMe ? 1 : 0;
        if (result != 0) {
            result = 1;
        }
        result = result * 31;
        String str = this.userId;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        AccountInfo accountInfo = this.accountInfo;
        result = (result + (accountInfo != null ? accountInfo.hashCode() : 0)) * 31;
        List<? extends UserBadge> list = this.badgeList;
        return result + (list != null ? list.hashCode() : 0);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("AccountInfoData(isMe=");
        sb.append(this.isMe);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", accountInfo=");
        sb.append(this.accountInfo);
        sb.append(", badgeList=");
        sb.append(this.badgeList);
        sb.append(")");
        return sb.toString();
    }
}

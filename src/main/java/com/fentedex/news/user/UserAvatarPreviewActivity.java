/*
 * Picks one image for a single ImageView from the intent. It uses the avatar url when it is
 * non-empty. Otherwise, for one's own profile, it uses a bitmap built by ImageUtils from the
 * account nickname, and in every other case the default follow icon. start() only packs the two
 * extras.
 */
package com.fentedex.news.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.rx.ImageUtils;

import com.transsnet.news.more.gh.R;

/**
 * A user's avatar shown large; a tap closes it. One's own profile without an avatar shows the
 * lettered avatar made from one's nickname.
 */
public class UserAvatarPreviewActivity extends AppCompatActivity {

    public static final String KEY_IS_SELF = "is_self";
    public static final String KEY_AVATAR = "avatar";

    public static void start(Context context, boolean isSelf, String avatar) {
        Intent intent = new Intent(context, UserAvatarPreviewActivity.class);
        intent.putExtra(KEY_IS_SELF, isSelf);
        intent.putExtra(KEY_AVATAR, avatar);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar_preview);
        ImageView avatarView = findViewById(R.id.iv_avatar);
        // The whole image is the close target.
        avatarView.setOnClickListener(v -> finish());
        String avatar = getIntent().getStringExtra(KEY_AVATAR);
        // isEmpty treats both a null url and an empty one as no avatar.
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtils.loadWithPlaceholder(this, avatar, avatarView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else if (getIntent().getBooleanExtra(KEY_IS_SELF, false)) {
            avatarView.setImageBitmap(ImageUtils.createAvatarBitmap(this, AccountHelper.getInstance().nickName));
        } else {
            avatarView.setImageResource(R.drawable.ic_follow_default);
        }
    }
}

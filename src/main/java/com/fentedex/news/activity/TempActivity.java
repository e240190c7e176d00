/*
 * Opens NewsDetailActivity for the article id typed into a text field. The id is trimmed and
 * passed under "key_news_id", with a like count of 0.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.gh.R;

public class TempActivity extends AppCompatActivity {
	public Button directButton;
	public EditText articleIdInput;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);
		articleIdInput = findViewById(R.id.article_id);
		directButton = findViewById(R.id.direct);
		directButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TempActivity.this, NewsDetailActivity.class);
				// Blank input is passed on as an empty id.
				intent.putExtra("key_news_id", articleIdInput.getText().toString().trim());
				intent.putExtra("key_like_number", 0);
				startActivity(intent);
			}
		});
	}
}

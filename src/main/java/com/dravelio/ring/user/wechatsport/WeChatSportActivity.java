/*
 * Shows the shared title-bar layout as the whole screen, titled with the WeChat sport string, and
 * the back arrow closes it.
 */
package com.dravelio.ring.user.wechatsport;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelio.ring.miunda.R;

/**
 * A titled screen; nothing in the app opens it yet.
 */
public class WeChatSportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_title_bar);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.wechat_sport_title);
        // Back only finishes this activity and sets no result.
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
    }
}

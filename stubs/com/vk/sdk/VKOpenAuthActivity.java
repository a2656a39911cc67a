// Stand-in for the VK Android SDK's com.vk.sdk.VKOpenAuthActivity, old (pre-1.6) API (not served by any registry).
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.UUID;

/**
 * The VK sign-in page. Started with the extras "client_id" (int), "scope" (comma-separated) and
 * "revoke"; it asks the user and returns RESULT_OK with "extra-token-data", the OAuth redirect's
 * parameters: "access_token=...&expires_in=0&user_id=...[&email=...]" when allowed, or
 * "error=access_denied&error_reason=user_denied&..." when declined. Backing out gives RESULT_CANCELED.
 * The one VK user of this stand-in signs in, with a token that stays the same for each app.
 */
public class VKOpenAuthActivity extends Activity {

    public static final String EXTRA_TOKEN_DATA = "extra-token-data";

    public static final long USER_ID = 1;
    public static final String USER_EMAIL = "user@vk.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int clientId = getIntent().getIntExtra("client_id", 0);
        String scope = getIntent().getStringExtra("scope");
        final boolean wantsEmail = scope != null && Arrays.asList(scope.split(",")).contains("email");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("ВКонтакте: приложение " + clientId + " запрашивает доступ к вашей странице"
                + (wantsEmail ? " и адресу почты" : ""));
        layout.addView(text);

        Button allow = new Button(this);
        allow.setText("Разрешить");
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UUID.nameUUIDFromBytes((clientId + ":" + USER_ID).getBytes()).toString().replace("-", "");
                finishWith("access_token=" + token + "&expires_in=0&user_id=" + USER_ID
                        + (wantsEmail ? "&email=" + USER_EMAIL : ""));
            }
        });
        layout.addView(allow);

        Button deny = new Button(this);
        deny.setText("Отмена");
        deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith("error=access_denied&error_reason=user_denied&error_description=User denied your request");
            }
        });
        layout.addView(deny);

        setContentView(layout);
    }

    private void finishWith(String tokenData) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN_DATA, tokenData));
        finish();
    }
}

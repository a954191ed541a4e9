/*
 * Base screen for the app's activities. On creation it lifts StrictMode's thread checks, applies
 * the language in Account.language to the resources, and swaps the support action bar for a custom
 * layout whose back arrow finishes the screen. The language is applied again on every
 * configuration change.
 */
package com.quabenia.rclient.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quabenia.rclient.R;
import com.quabenia.rclient.bean.Account;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * These four view fields come from the custom bar layout and stay null until
     * setCustomActionBar has run inside onCreate, so subclasses should use them only after calling
     * super.onCreate.
     */
    public TextView title;
    public ImageView right, back, add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off every StrictMode thread check, so disk or network calls made on the
        // main thread here or in subclasses are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Runs before the bar layout is inflated, so its resources resolve in the applied
        // language.
        updateLanguage(this, Account.language);
        setCustomActionBar();
    }

    private void setCustomActionBar() {
        ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(BaseActivity.this);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.system_actionbar_layout, null);
        ActionBar aBar = getSupportActionBar();
        // The custom view must be set first, because the lookups below search getCustomView().
        aBar.setCustomView(v, p);
        title = aBar.getCustomView().findViewById(R.id.title);
        back = aBar.getCustomView().findViewById(R.id.left);
        back.setColorFilter(Color.parseColor("#ffffff"));
        back.setImageResource(R.mipmap.arrow_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add = aBar.getCustomView().findViewById(R.id.add);
        right = aBar.getCustomView().findViewById(R.id.right);
        aBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //actionBar 设置这三个设置属性后，左上角的应用程序图标就不显示了
        aBar.setDisplayShowCustomEnabled(true);
        aBar.setDisplayShowHomeEnabled(false);
        aBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLanguage(this, Account.language);
    }

    /**
     * Writes a new locale only when the requested language differs from the one in the current
     * resource configuration. Example: with the configuration on en and language it,
     * getLanguageLocale gives Locale.ITALY, and because en differs from it, the default locale and
     * resources are updated. With language en the early return skips the update. An empty or null
     * language does nothing.
     */
    public static void updateLanguage(Context context, String language) {
        String loc = getCurrentPhoneLanguage(context);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (!TextUtils.isEmpty(language)) {
            Locale local = getLanguageLocale(language);
            if (local != null) {
                config.locale = local;
            }
            if (loc.equals(config.locale.getLanguage())) {
                return;
            }
            Locale.setDefault(config.locale);
            res.updateConfiguration(config, dm);
            context.getResources().getConfiguration().setLocale(local);
        }
    }

    public static String getCurrentPhoneLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Maps only zh, en and it; any other value, empty or null gives null, which leaves
     * config.locale as it was.
     */
    private static Locale getLanguageLocale(String language) {
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("zh")) {
                return Locale.CHINA;
            } else if (language.equals("en")) {
                return Locale.ENGLISH;
            } else if (language.equals("it")) {
                return Locale.ITALY;
            }
        }
        return null;
    }
}

/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. The Portuguese page is chosen
 * when getLanguage() returns "pt", and the English-named page otherwise.
 */
package com.br.lanvelia.activity.sidemenu;

import android.os.Bundle;
import android.webkit.WebView;

import com.br.lanvelia.R;
import com.br.lanvelia.base.BaseActivity;

public class ActPoliticaPrivacidade extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_politica_privacidade);

        WebView webView = findViewById(R.id.wv_content);

        // Any other code, for example "es", falls through to privacy_policy.html.
        String url = getLanguage().equals("pt") ?
                "file:///android_asset/politica_privacidade.html" :
                "file:///android_asset/privacy_policy.html";

        webView.loadUrl(url);
    }
}

/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. The page is picked by the
 * device's language code.
 */
package com.br.lanvelia.view.activity.sidemenu;

import app.mainscreen.BaseDrawerActivity;

import android.os.Bundle;
import android.webkit.WebView;

import com.br.lanvelia.R;

public class ActPoliticaPrivacidade extends BaseDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_politica_privacidade);

        WebView webview = findViewById(R.id.webview_politica);
        // Only "pt" selects the Portuguese page. Any other code, for example "es", gets the
        // English one.
        String pagina = getLanguageCode().equals("pt") ? "file:///android_asset/politica_privacidade.html" : "file:///android_asset/privacy_policy.html";
        webview.loadUrl(pagina);
    }
}

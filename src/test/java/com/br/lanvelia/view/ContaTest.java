/*
 * Drives the account and side-menu screens under Robolectric and checks both what each screen
 * shows and what the backend holds afterwards. Each test starts from FreshApp.start() in setUp and
 * usually signs a user in. It then builds the activity and acts on its views or on the dialog
 * fragment tagged "dialog". Asynchronous work is polled with waitFor until it lands. The helpers
 * share one path: storedUser reads the signed-in user's id from AppPrefs, asks a UserViewModel for
 * that user, and await waits until its LiveData leaves Loading.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import com.br.lanvelia.R;
import com.br.lanvelia.model.auth.request.LoginRequest;
import com.br.lanvelia.model.auth.response.LoginResponse;
import com.br.lanvelia.model.user.response.UserLoadResponse;
import com.br.lanvelia.view.activity.home.ActHome;
import com.br.lanvelia.view.activity.login.ActBemVindoLogarCriar;
import com.br.lanvelia.view.activity.login.ActCriarConta;
import com.br.lanvelia.view.activity.login.ActLogarConta;
import com.br.lanvelia.view.activity.sidemenu.ActAjudaTexto;
import com.br.lanvelia.view.activity.sidemenu.ActAjudaTopico;
import com.br.lanvelia.view.activity.sidemenu.ActConfiguraConta;
import com.br.lanvelia.view.activity.sidemenu.ActPoliticaPrivacidade;
import com.br.lanvelia.view.activity.sidemenu.ActSejaPro;
import com.br.lanvelia.viewmodel.repository.Resource;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import static app.util.FreshApp.signIn;
import static app.util.FreshApp.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.factory.DataFactoryProvider;
import app.factory.UserFactoryProvider;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.FreshApp;
import app.util.SecureTokenStore;
import app.viewmodel.DataViewModel;

/**
 * The account and side-menu jobs through their screens, against the backend stand-in: sign up,
 * forgot password, the profile (name, photo, password, deletion, logout, consent), help, privacy
 * policy and the about dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ContaTest {

    /**
     * Application context, set anew before every test; used for string resources, preferences, the
     * token store, assets and the cache directory.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before anything else in each test, ahead of any sign-in or activity build, so every
        // test begins from what FreshApp.start sets up.
        FreshApp.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpStoresTheAccountWithItsNameAndOpensTheSubscriptionScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is called.
        Activity criar = Robolectric.buildActivity(ActCriarConta.class).setup().get();

        ((EditText) criar.findViewById(R.id.etCriarContaNomeCompleto)).setText("Lia Souza");
        ((EditText) criar.findViewById(R.id.etEmail)).setText("lia@example.com");
        ((EditText) criar.findViewById(R.id.etSenha)).setText("segredo1");
        ((EditText) criar.findViewById(R.id.etCriarContaSenhaConfirm)).setText("segredo1");
        criar.findViewById(R.id.btnConfirmarConta).performClick();

        // The peek does not consume the started intent, so the wait leaves it in place for
        // getNextStartedActivity on the next line, which does.
        waitFor(() -> shadowOf(criar).peekNextStartedActivity() != null);
        assertEquals(ActSejaPro.class.getName(), shadowOf(criar).getNextStartedActivity().getComponent().getClassName());
        // storedUser asks for the id now held in AppPrefs, so this read also shows that sign-up
        // saved the new account's id locally.
        UserLoadResponse user = storedUser();
        assertEquals("lia@example.com", user.userName());
        assertEquals("Lia Souza", user.name());
    }

    @Test
    public void signUpRefusesAnOddNameTwiceThenTakesIt() throws Exception {
        Activity criar = Robolectric.buildActivity(ActCriarConta.class).setup().get();
        ((EditText) criar.findViewById(R.id.etCriarContaNomeCompleto)).setText("R2D2");
        ((EditText) criar.findViewById(R.id.etEmail)).setText("r2@example.com");
        ((EditText) criar.findViewById(R.id.etSenha)).setText("segredo1");
        ((EditText) criar.findViewById(R.id.etCriarContaSenhaConfirm)).setText("segredo1");

        for (int tentativa = 1; tentativa <= 2; tentativa++) {
            criar.findViewById(R.id.btnConfirmarConta).performClick();
            // The toast is only the signal that the click was handled; the text that is checked
            // comes from the snackbar view.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            TextView aviso = criar.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(context.getString(R.string.alerta_nome_estranho_telefone_ok), aviso.getText().toString());
            // Cleared so that the wait on the second pass needs a new toast instead of passing at
            // once on the first one.
            ShadowToast.reset();
        }
        criar.findViewById(R.id.btnConfirmarConta).performClick();

        waitFor(() -> shadowOf(criar).peekNextStartedActivity() != null);
        // The accepted name is stored exactly as typed.
        assertEquals("R2D2", storedUser().name());
    }

    @Test
    public void forgotPasswordShowsTheAddressTheResetWasSentTo() throws Exception {
        // The account must exist on the backend before a reset can be requested for its address.
        signIn("rui@example.com");
        Activity login = Robolectric.buildActivity(ActLogarConta.class).setup().get();

        ((EditText) login.findViewById(R.id.etEmail)).setText("rui@example.com");
        // This click sends the reset request for the address typed above.
        login.findViewById(R.id.btnMessageExpiredTokenPageLogin).performClick();

        // Other dialogs may appear first, so the wait matches the success title, not just any
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && context.getString(R.string.sucesso_usuario_atualizado).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        // The address must stand on its own line, after a blank line and followed by a newline.
        assertTrue(message.getText().toString().contains("\n\nrui@example.com\n"));
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        signIn("ivo@example.com");
        Activity conta = openProfile();

        assertEquals("Nome", ((TextView) conta.findViewById(R.id.nome_text)).getText().toString());
        assertEquals("ivo@example.com", ((TextView) conta.findViewById(R.id.user_name_text)).getText().toString());
    }

    @Test
    public void editedNameIsStoredOnTheServer() throws Exception {
        signIn("noa@example.com");
        AppCompatActivity conta = openProfile();

        conta.findViewById(R.id.img_button_edit_nome).performClick();
        // Commits the dialog fragment transaction; without it dialogView finds no fragment under
        // the tag and fails.
        ShadowLooper.idleMainLooper();
        View dialog = dialogView(conta);
        ((EditText) dialog.findViewById(R.id.text_input)).setText("Noa Lima");
        dialog.findViewById(R.id.ok_button).performClick();

        // The label changes at once, while the server update is asynchronous and is polled next.
        assertEquals("Noa Lima", ((TextView) conta.findViewById(R.id.nome_text)).getText().toString());
        // storedUserQuietly is used because a waitFor lambda cannot throw the checked
        // InterruptedException.
        waitFor(() -> "Noa Lima".equals(storedUserQuietly().name()));
        // The locally saved user must carry the new name as well as the server copy.
        assertEquals("Noa Lima", AppPrefs.getLoggedUser(context).getNome());
    }

    @Test
    public void photoFromTheGalleryIsCroppedUploadedAndSetOnTheUser() throws Exception {
        signIn("tom@example.com");
        AppCompatActivity conta = openProfile();
        // Granted up front so the photo flow does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.cameraPermissions);
        File picked = new File(context.getCacheDir(), "galeria.png");
        // An 800 by 600 PNG in the cache directory plays the picked gallery image.
        Bitmap image = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        conta.findViewById(R.id.img_button_edit_foto).performClick();
        // Item 1, the second entry of the chooser, is the choice this test takes for the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(conta).getNextStartedActivityForResult().intent;
        // Returns the file Uri as the picked result; the screen answers by starting the crop
        // request read on the next line.
        shadowOf(conta).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropRequest = shadowOf(conta).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup().get();
        // The crop activity runs on the real request, and its result code and intent are fed back
        // to the profile screen.
        shadowOf(conta).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Each storedUserQuietly call fetches again, so both checks read the server.
        waitFor(() -> storedUserQuietly().urlFoto() != null && !storedUserQuietly().urlFoto().isEmpty());
        HttpURLConnection stored = (HttpURLConnection) new URL(storedUser().urlFoto()).openConnection();
        try (InputStream in = stored.getInputStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The source was 800 by 600, so a square 525 by 525 download shows that the cropped
            // output was uploaded, not the original file.
            assertEquals(525, uploaded.getWidth());
            assertEquals(525, uploaded.getHeight());
        }
    }

    @Test
    public void changedPasswordIsTheOneThatSignsIn() throws Exception {
        signIn("ada@example.com");
        AppCompatActivity conta = openProfile();

        // The change-password dialog takes the current password in new_name and the new one twice
        // in field1 and repeat_password.
        conta.findViewById(R.id.card_profile_troca_senha).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = dialogView(conta);
        ((EditText) dialog.findViewById(R.id.new_name)).setText("segredo1");
        ((EditText) dialog.findViewById(R.id.field1)).setText("novaSenha9");
        ((EditText) dialog.findViewById(R.id.repeat_password)).setText("novaSenha9");
        dialog.findViewById(R.id.ok_button).performClick();

        // After a successful change the screen sends the user to the welcome screen.
        waitFor(() -> shadowOf(conta).peekNextStartedActivity() != null);
        assertEquals(ActBemVindoLogarCriar.class.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());
        // A fresh DataViewModel is used so that both logins go to the server rather than to the
        // screen's state.
        DataViewModel data = DataFactoryProvider.provideFactory().create(DataViewModel.class);
        // The old password must now fail and the new one succeed.
        assertTrue(await(data.login(new LoginRequest("ada@example.com", "segredo1"))) instanceof Resource.Error);
        assertTrue(await(data.login(new LoginRequest("ada@example.com", "novaSenha9"))) instanceof Resource.Success);
    }

    @Test
    public void accountDialogsStayOpenUntilTheirFormIsComplete() throws Exception {
        signIn("rita@example.com");
        AppCompatActivity conta = openProfile();

        conta.findViewById(R.id.card_profile_troca_senha).performClick();
        ShadowLooper.idleMainLooper();
        View senha = dialogView(conta);
        ((EditText) senha.findViewById(R.id.new_name)).setText("segredo1");
        ((EditText) senha.findViewById(R.id.field1)).setText("abcdef");
        ((EditText) senha.findViewById(R.id.repeat_password)).setText("abcdeg");
        // The two new passwords differ in their last character.
        senha.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.password_no_match), ShadowToast.getTextOfLatestToast());
        // The dialog fragment must still be attached after the refusal.
        assertTrue(conta.getSupportFragmentManager().findFragmentByTag("dialog").isAdded());
        // Closed so that only one fragment holds the "dialog" tag when dialogView looks it up for
        // the deletion dialog.
        senha.findViewById(R.id.cancel_button).performClick();
        ShadowLooper.idleMainLooper();

        conta.findViewById(R.id.card_profile_conta).performClick();
        // Deletion first asks for confirmation in an AlertDialog; the positive button opens the
        // form dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        View exclusao = dialogView(conta);
        ((CheckBox) exclusao.findViewById(R.id.termsCheck)).setChecked(true);
        ((EditText) exclusao.findViewById(R.id.field1)).setText("segredo1");
        exclusao.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.cad_accept_agree_terms), ShadowToast.getTextOfLatestToast());
        assertTrue(conta.getSupportFragmentManager().findFragmentByTag("dialog").isAdded());

        // Neither refused form started a screen or changed the stored account.
        assertEquals(null, shadowOf(conta).getNextStartedActivity());
        assertEquals("Nome", storedUser().name());
    }

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        signIn("bel@example.com");
        AppCompatActivity conta = openProfile();

        conta.findViewById(R.id.card_profile_conta).performClick();
        // The same confirmation step comes first, as in the test above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = dialogView(conta);
        ((CheckBox) dialog.findViewById(R.id.termsCheck)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.privacyCheck)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.field1)).setText("segredo1");
        dialog.findViewById(R.id.ok_button).performClick();

        waitFor(() -> shadowOf(conta).peekNextStartedActivity() != null);
        assertEquals(ActBemVindoLogarCriar.class.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());
        DataViewModel data = DataFactoryProvider.provideFactory().create(DataViewModel.class);
        Resource<LoginResponse> login = await(data.login(new LoginRequest("bel@example.com", "segredo1")));
        // The message is checked instead of the Error type, so a login failing for any other
        // reason does not pass.
        assertTrue(login.getMessage().contains("Bad credentials"));
    }

    @Test
    public void logoutEndsTheSessionOnTheWelcomeScreen() throws Exception {
        signIn("gui@example.com");
        AppCompatActivity conta = openProfile();

        // Logout is checked with no wait, so its effects must already have happened when the click
        // returns.
        conta.findViewById(R.id.card_profile_sair).performClick();

        assertEquals(ActBemVindoLogarCriar.class.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());
        // A cleared session leaves both tokens as empty strings and the user id at 0.
        assertEquals("", SecureTokenStore.getToken(context));
        assertEquals("", SecureTokenStore.getRefreshToken(context));
        assertEquals(0, AppPrefs.getUserId(context));
        assertTrue(conta.isFinishing());
    }

    @Test
    public void consentCheckboxTurnsAnalyticsOffAndOn() throws Exception {
        signIn("leo@example.com");
        AppCompatActivity conta = openProfile();
        CheckBox consent = conta.findViewById(R.id.card_profile_consent_01);
        // The box starts checked for a freshly signed-in user.
        assertTrue(consent.isChecked());

        consent.performClick();
        // Cleared after the toggle so that only output from the logEvent call below is counted.
        ShadowLog.clear();
        FirebaseAnalytics.getInstance(context).logEvent("teste_consentimento", null);
        assertFalse(AppPrefs.hasConsent(context));
        // With consent withdrawn, logging an event writes nothing under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        consent.performClick();
        FirebaseAnalytics.getInstance(context).logEvent("teste_consentimento", null);
        assertTrue(AppPrefs.hasConsent(context));
        // The log is not cleared again, so exactly one entry means the event logged with consent
        // on wrote output and the earlier one wrote none.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }

    @Test
    public void helpTopicOpensItsText() throws Exception {
        Activity topicos = Robolectric.buildActivity(ActAjudaTopico.class).setup().get();
        // The topic list is the first child of the frame.
        ListView lista = (ListView) ((ViewGroup) topicos.findViewById(R.id.content_frame_ajuda_topico)).getChildAt(0);
        String[] titulos = context.getResources().getStringArray(R.array.ajuda_topicos);
        String[] textos = context.getResources().getStringArray(R.array.ajuda_textos);

        // The titles and texts arrays are read at the same index, so they must stay aligned entry
        // for entry.
        shadowOf(lista).performItemClick(1);

        Intent next = shadowOf(topicos).getNextStartedActivity();
        // The started intent is handed to a real ActAjudaTexto so that the chosen topic travels
        // through it.
        AppCompatActivity texto = (AppCompatActivity) Robolectric.buildActivity(ActAjudaTexto.class, next).setup().get();
        assertEquals(titulos[1], texto.getSupportActionBar().getTitle().toString());
        ViewGroup frame = texto.findViewById(R.id.content_frame_ajuda_texto);
        // The text view sits two levels down: first child of the frame's first child.
        TextView shown = (TextView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals(textos[1], shown.getText().toString());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void privacyPolicyShowsTheAssetPage() throws Exception {
        Activity politica = Robolectric.buildActivity(ActPoliticaPrivacidade.class).setup().get();

        WebView web = politica.findViewById(R.id.webview_politica);
        assertEquals("file:///android_asset/politica_privacidade.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = context.getAssets().open("politica_privacidade.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }

    @Test
    public void aboutDialogShowsTheAppVersion() throws Exception {
        signIn("val@example.com");
        // The about entry belongs to the home screen's navigation menu, not to the profile screen.
        AppCompatActivity conta = Robolectric.buildActivity(ActHome.class).setup().get();

        ((NavigationView) conta.findViewById(R.id.main_menu)).getMenu().performIdentifierAction(R.id.menuPrincipal_itemSobre, 0);
        // Commits the about dialog fragment before dialogView looks it up.
        ShadowLooper.idleMainLooper();

        View dialog = dialogView(conta);
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertEquals(context.getString(R.string.app_info), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(version, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Guards against both sides being empty, which would make the equality check above prove
        // nothing.
        assertFalse(version.isEmpty());
    }

    // ------------------------------------------------------------------ helpers
    /** The account screen with its profile loaded from the backend. */
    private AppCompatActivity openProfile() throws InterruptedException {
        // The user name label gets an "@" only once the profile has loaded, so callers get a
        // screen that is already filled in.
        AppCompatActivity conta = Robolectric.buildActivity(ActConfiguraConta.class).setup().get();
        TextView userName = conta.findViewById(R.id.user_name_text);
        waitFor(() -> userName.getText().toString().contains("@"));
        return conta;
    }

    /** The view of the dialog the screen shows under the "dialog" tag. */
    private static View dialogView(AppCompatActivity activity) {
        // Needs the fragment to be committed, hence the idleMainLooper before each call; if the
        // fragment is missing, this call fails.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).requireView();
    }

    /**
     * Turns the checked InterruptedException into an unchecked one so that the helper can be used
     * inside waitFor lambdas.
     */
    private UserLoadResponse storedUserQuietly() {
        try {
            return storedUser();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }



    /** The signed-in user as the backend holds it (GET usuarios/{id}). */
    private UserLoadResponse storedUser() throws InterruptedException {
        // Each call asks the factory for a UserViewModel for the id now in AppPrefs and waits on
        // its userResource.
        Resource<UserLoadResponse> user = await(UserFactoryProvider.createFactory(context, AppPrefs.getUserId(context))
                .create(app.user.UserViewModel.class).userResource);
        // The resource message becomes the failure text, so an Error reports its reason.
        assertTrue(user.getMessage(), user instanceof Resource.Success);
        return user.getData();
    }

    private static <T> Resource<T> await(LiveData<Resource<T>> liveData) throws InterruptedException {
        // A null value means nothing has been posted yet, and Loading means the request is still
        // running. Only the final result, Success or Error, ends the wait.
        waitFor(() -> liveData.getValue() != null && !(liveData.getValue() instanceof Resource.Loading));
        return liveData.getValue();
    }

}

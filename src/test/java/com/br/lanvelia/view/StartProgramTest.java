/*
 * Starts the backend through FreshApp.start, builds the launcher activity ActBemVindoLogarCriar,
 * and collects the text of every shown TextView in a depth-first walk of the decor view. NATIVE
 * graphics mode lets the decor view draw real pixels into the bitmap that is saved as a PNG. The
 * test then requires both link buttons to be shown with their labels among the collected texts,
 * and requires the login link to start ActLogarConta.
 */
package com.br.lanvelia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.br.lanvelia.R;
import com.br.lanvelia.view.activity.login.ActBemVindoLogarCriar;
import com.br.lanvelia.view.activity.login.ActLogarConta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.FreshApp;

/**
 * Starts the program as the README's start command does: the backend stand-in, then the launcher
 * activity. It prints the texts the welcome screen shows and writes its picture to
 * target/tela-inicial.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    @Test
    public void launcherShowsTheWelcomeScreenWithItsTwoButtons() throws Exception {
        System.out.println("Backend: " + FreshApp.start().getBaseUrl());
        Activity welcome = Robolectric.buildActivity(ActBemVindoLogarCriar.class).setup().get();

        List<String> texts = new ArrayList<>();
        collectTexts(welcome.getWindow().getDecorView(), texts);
        System.out.println("Tela inicial: " + texts);
        View screen = welcome.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if the width or height were zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target folder does not exist.
        File png = new File("target/tela-inicial.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Imagem: " + png.getAbsolutePath());

        TextView criar = welcome.findViewById(R.id.btnLinkBemVindoCriarConta);
        TextView entrar = welcome.findViewById(R.id.btnLinkBemVindoLogar);
        assertTrue(criar.isShown() && texts.contains(criar.getText().toString()));
        assertTrue(entrar.isShown() && texts.contains(entrar.getText().toString()));
        entrar.performClick();
        assertEquals(ActLogarConta.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only views that are shown and have non-empty text are kept, in tree order; buttons are
        // TextViews, so their labels count too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

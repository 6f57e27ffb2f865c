package ru.sytero;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

/**
 * The start command (see README): runs the app's launcher under Robolectric against the API
 * stand-in, on a phone or a tablet (-Dqualifiers=phone|tablet|<Robolectric qualifiers>), picks the
 * first shop that the first run asks for, prints the texts that the home page shows and saves it as
 * target/start-<qualifiers>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("qualifiers", "phone");
		qualifiers = qualifiers.equals("phone") ? AppHost.PHONE : qualifiers.equals("tablet") ? AppHost.TABLET : qualifiers;
		Activity screen = AppHost.home(qualifiers);
		System.out.println("== " + screen.getClass().getSimpleName() + " (" + qualifiers + ")");
		for (String text : AppHost.texts(screen)) {
			System.out.println(text);
		}
		File png = new File("target/start-" + qualifiers + ".png");
		AppHost.savePng(screen, png);
		System.out.println("== saved " + png);
	}
}

/*
 * Robolectric test of the About tab of branch "2". It opens the tab and waits until the status and
 * today's hours have arrived from the test server. It then compares the whole visible text and the
 * fee label, opens the week dialog, and checks that all seven days read "00:00 ás 23:59".
 */
package br.com.quaveren.tokecompre.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.Await;
import br.com.quaveren.tokecompre.ui.QProDeliveryFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Before
	public void setUp() throws Exception {
		Await.server();
	}

	@Test
	public void aboutShowsStatusFeeLabelTodaysHoursAndTheWeek() throws Exception {
		QProDeliveryFragmentActivity store = Await.store("2");
		StoreScreen.tap(store, "Sobre");
		// The tab fills in asynchronously, so both waits must finish before the full-text
		// comparison below.
		StoreScreen.waitFor(store, "Aberto");
		StoreScreen.waitFor(store, "00:00 ás 23:59");
		assertEquals("Estabelecimento\nApp\nAberto\nHorário de funcionamento\n00:00 ás 23:59\nMais horários\n", StoreScreen.text(store));
		assertEquals("Taxa de entrega", ((TextView) store.findViewById(R.id.fragment_about_label_taxa_cents)).getText().toString());

		StoreScreen.tap(store, "Mais horários");
		String week = "";
		// Builds the expected dialog text: for each day, a blank line, the day name and its hours.
		for (String day : new String[] {"Domingo", "Segunda", "Terça", "Quarta", "Quinta", "Sexta", "Sábado"})
			week += "\n" + day + "\n00:00 ás 23:59\n";
		assertEquals("Horários de funcionamento\n" + week + "\n\nFechar\n", Await.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}
}

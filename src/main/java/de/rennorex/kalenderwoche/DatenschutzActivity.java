/*
 * Shows the app's privacy statement. A toolbar with an up button leads back to MainActivity, above
 * a WebView filled from an HTML string built in code.
 */
package de.rennorex.kalenderwoche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import widget.ToolbarActivity;

import androidx.core.app.NavUtils;

public class DatenschutzActivity extends ToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datenschutz);
		
		Toolbar toolbar = initToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The toolbar's up button leads back to MainActivity through NavUtils.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				NavUtils.navigateUpTo(DatenschutzActivity.this, intent);				
			}
		});
		
		// The page is built from literals only, so changing the statement means editing this
		// string. It has headings on registration, location data and personal data, followed by
		// the responsible party's contact block.
		WebView wv = findViewById(R.id.webview);
		String summary = "<html><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"" +
				"<body>" +
				"<h1>Datenschutzerklärung</h1>" +
				"<h2>Registrierung</h2>"+
				"Für die Verwendung der App Kalender KW ist keine Registrierung erforderlich.<br/>" +
				"<br/>" +
				"<h2>Standortbezogene Daten</h2>" +
				"Es werden keine Standortbezogene Daten erhoben.<br/>" +
				"<br/>" +
				"<h2>Persönliche Daten</h2>" +
				"Es werden keine persönlichen Daten gespeichert.<br/>" +
				"<br/>" +
				"<h2>Verantwortlich App</h2>" +
				"Erika Muster<br/>" +
				"Musterweg 1<br/>" +
				"12345 Beispielstadt<br/>" +
				"<br/>" +
				"kontakt@mail.example<br/>" +
				"</body></html>";
		// Passing null as the encoding means the data is not read as base64. The charset travels
		// in the MIME type argument instead.
		wv.loadData(summary, "text/html;charset=UTF-8", null);	
	}
}

/*
 * Shows the legal notice page. It uses the same toolbar and up-button setup as
 * DatenschutzActivity, with a WebView that renders a short HTML contact block built in code.
 */
package de.rennorex.kalenderwoche;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import widget.ToolbarActivity;

import androidx.core.app.NavUtils;

public class ImpressumActivity extends ToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_impressum);
		
		Toolbar toolbar = initToolbar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The toolbar's up button leads back to MainActivity through NavUtils.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				NavUtils.navigateUpTo(ImpressumActivity.this, intent);				
			}
		});

		// Only a heading and a fixed contact block are shown. The text lives in this string rather
		// than in string resources, so it is the same in every locale.
		WebView wv = findViewById(R.id.webview);
		String summary = "<html><meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\"" +
				"<body>" +
				"<h1>Impressum</h1>" +
				"Erika Muster<br/>" +
				"Musterweg 1<br/>" +
				"12345 Beispielstadt<br/>" +
				"<br/>" +
				"kontakt@mail.example<br/>" +
				"</body></html>";
		wv.loadData(summary, "text/html;charset=UTF-8", null);
	}
}

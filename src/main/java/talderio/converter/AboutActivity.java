/*
 * Shows the app's about screen: a formatted version line, a list of bundled library names that
 * each open a license screen, and a text view with a clickable download link appended to it.
 * Everything is set up once in onCreate. The only other handler turns the toolbar's up arrow into
 * a back press.
 */
package talderio.converter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The action bar can be absent, so the up arrow and title are set only when it exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.item_about);
        }

        // Set version name
        TextView tv = findViewById(R.id.version_name);
        final String versionName = "1.0.1";
        // The version string is inserted into the version_name format resource rather than shown
        // raw.
        tv.setText(getString(R.string.version_name, versionName));

        // Handle clicks on items to view license details
        final String[] libraries = new String[]{
                "libgxps",
                "cairo",
                "freetype",
                "glib",
                "jpeg",
                "libarchive",
                "libffi",
                "libiconv",
                "libintl",
                "libpng",
                "pixman"
        };

        ListView list = findViewById(R.id.list_view);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, libraries);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps the libraries array, so the clicked position maps straight
                // back to its name, which LicenseDetail receives under the "library_name" extra.
                String lib = adapter.getItem(position);
                Intent intent = new Intent(AboutActivity.this, LicenseDetail.class);
                intent.putExtra("library_name", lib);
                startActivity(intent);
            }
        });

        // Append the download link and make it clickable
        final TextView downloadLink = findViewById(R.id.download_link);
        String url = "https://downloads.toolsite.example/xps_libs_v1_1_zip";
        // The URL is appended to whatever text the layout already gave the view, and the link span
        // is then counted back from the end of the combined string.
        SpannableString text = new SpannableString(downloadLink.getText() + url);
        text.setSpan(new URLSpan(url), text.length() - 52, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadLink.setText(text);
        // Without LinkMovementMethod a URLSpan is drawn, but taps on it do nothing.
        downloadLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the up-arrow press; other items fall through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

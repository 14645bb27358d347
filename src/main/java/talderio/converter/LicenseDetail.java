/*
 * Puts the library name in the action bar title with an up arrow, then shows the licence name and
 * notice at that name's index. license_libraries, license_names and license_notices are all read
 * at the same index, so they must list the libraries in the same order.
 */
package talderio.converter;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Shows the licence of the library that AboutActivity hands on as "library_name".
 */
public class LicenseDetail extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        String library = getIntent().getStringExtra("library_name");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(library);
        }

        int index = Arrays.asList(getResources().getStringArray(R.array.license_libraries)).indexOf(library);
        // indexOf gives -1 for an unknown or missing name, which leaves both text views as the
        // layout has them.
        if (index >= 0) {
            TextView name = findViewById(R.id.license_name);
            name.setText(getResources().getStringArray(R.array.license_names)[index]);
            TextView notice = findViewById(R.id.license_notice);
            notice.setText(getResources().getStringArray(R.array.license_notices)[index]);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

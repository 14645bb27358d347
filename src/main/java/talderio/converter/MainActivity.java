/*
 * Hosts a two-page tab pager over an all-files fragment and a generated-files fragment, and routes
 * menu actions, back presses and tab selections to whichever fragment the pager currently shows.
 * Picking a file through openFileChooser returns under request 100 and is forwarded to
 * ConverterActivity under request 200. A successful conversion switches to page 1, reloads that
 * fragment and calls showResultDialog, which also runs directly when the activity is launched with
 * the SHOW_RESULT action. Sort dialogs start from indices read from default shared preferences and
 * are built once, then reused. After each result dialog, an interstitial load starts about one
 * time in three behind a blocking progress dialog.
 */
package talderio.converter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AdLoadCallback;
import app.ui.AllFilesFragment;
import app.ui.AllFilesSortClickListener;
import app.ui.GenFilesFragment;
import app.ui.GenFilesSortClickListener;

import adapter.TabPagerAdapter;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Main Activity contains two Tabs named All File and Generated File. <br/>
 * Tab one displays all the files while Tab two displays
 * only generated pdf files. <br/>
 * You can sort the file list by clicking on sort option menu.
 */

public class MainActivity extends AppCompatActivity {
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * The same instances are registered in pagerAdapter at pages 0 and 1, so direct calls on them
     * (refresh, permission result, conversion result) reach the pages the pager displays.
     */
    public AllFilesFragment allFilesFragment;
    public GenFilesFragment generatedFragment;

    /**
     * Indices into R.array.sort_items, read only when a sort dialog is first created to set its
     * initially checked option.
     */
    public int allFilesSorting;
    public int generatedFilesSorting;

    /**
     * Milliseconds of the previous back press that reached the exit check; it starts at 0, so the
     * first press can never exit.
     */
    public long lastBackPressTime;

    /**
     * Each is created lazily on the first sort request for its page and reused afterwards.
     */
    public AlertDialog allFilesSortDialog;
    public AlertDialog generatedFilesSortDialog;

    // variables for search in toolbar
    public SearchView searchView;
    public boolean firstRun = true;

    // Interstitial ad initialization
    public g2.a_2 interstitialAd;
    /**
     * Created on the first ad attempt and reused afterwards; it is non-cancelable, and this class
     * only shows it.
     */
    public ProgressDialog progressDialog;
    /**
     * Nothing in this class assigns it; onDestroy clears it only when it has been set.
     */
    public Handler handler;
    /**
     * Written with the current time each time an interstitial load starts.
     */
    public long lastAdTime = 0;
    public SharedPreferences preferences;

    @Override
    public void onBackPressed() {
        // The visible fragment decides first: if its onBackPressed returns false, the press is
        // consumed and the exit check is skipped.
        if (!pagerAdapter.getFragment(this.viewPager.getCurrentItem()).onBackPressed()) return;

        // exit only when back is pressed twice within one second
        long time = System.currentTimeMillis();
        // For example, presses at 5000 ms and 5600 ms give 5000 + 1000 > 5600, so the second press
        // exits; a press at 6200 ms instead only shows the toast.
        if (lastBackPressTime + 1000L > time) {
            ExitHelper.exitApp();
        } else {
            Toast.makeText(this, R.string.exit_message, Toast.LENGTH_SHORT).show();
        }

        // Updated on both branches, so each press restarts the one-second window from its own
        // time.
        lastBackPressTime = time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Defaults differ: the all-files list starts at sort index 0 and the generated list at
        // index 3.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        allFilesSorting = preferences.getInt("all_files_sorting", 0);
        generatedFilesSorting = preferences.getInt("gen_files_sorting", 3);

        // remove fragments restored from the saved state to avoid overlapping fragments
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();

            if (fragmentList.size() > 0) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                for (Fragment fragment : fragmentList) {
                    fragmentTransaction.remove(fragment);
                }

                fragmentTransaction.commit();
            }
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With only two pages, a limit of 2 keeps both fragments alive while switching, so neither
        // view is torn down when the other tab is shown.
        viewPager.setOffscreenPageLimit(2);

        // initialising all fragments.
        allFilesFragment = new AllFilesFragment();
        generatedFragment = new GenFilesFragment();

        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        // The order of addFragment calls fixes page indices, all files at 0 and generated at 1,
        // which every currentItem check in this class relies on.
        pagerAdapter.addFragment(allFilesFragment, getString(R.string.title_all_files));
        pagerAdapter.addFragment(generatedFragment, getString(R.string.title_generated_files));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // tab selection listener notifies the selected fragment
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    int index = tab.getPosition();
                    // getFragment uses the same position index as the pager, so the fragment now
                    // on screen is the one notified.
                    pagerAdapter.getFragment(index).onTabSelected();
                }

            }

            // Do nothing for tab unselection
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // loading ads
        AdView adView = (AdView) findViewById(R.id.ad_view);
        y1.d_2.a_2 adRequestBuilder = new y1.d_2.a_2();
        y1.d_2 adRequest = new y1.d_2(adRequestBuilder);
        adView.a(adRequest);

        // checking if activity is started to show a generated pdf
        Intent intent = getIntent();
        String action = intent.getAction();

        // A SHOW_RESULT launch jumps to the generated page and shows the result dialog for the
        // targetPath extra at once.
        if (action != null && "SHOW_RESULT".equals(action)) {
            viewPager.setCurrentItem(1);
            String targetPath = intent.getStringExtra("targetPath");
            showResultDialog(targetPath);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        int currentFragment = viewPager.getCurrentItem();

        switch (itemId) {
            // sorting option
            case R.id.item_sort:
                // currentItem picks which dialog, stored index and listener are used; a value
                // other than 0 or 1 does nothing.
                if (currentFragment == 0) {
                    if (allFilesSortDialog == null) {
                        String[] sortOptions = this.getResources().getStringArray(R.array.sort_items);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle(R.string.dialog_title_sort_by);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_sorting, sortOptions);
                        int position = allFilesSorting;
                        AllFilesSortClickListener listener = new AllFilesSortClickListener(this);
                        builder.setSingleChoiceItems(adapter, position, listener);
                        allFilesSortDialog = builder.create();
                    }

                    allFilesSortDialog.show();

                } else if (currentFragment == 1) {
                    if (generatedFilesSortDialog == null) {
                        String[] sortOptions = this.getResources().getStringArray(R.array.sort_items);
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle(R.string.dialog_title_sort_by);
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dialog_sorting, sortOptions);
                        int position = generatedFilesSorting;
                        GenFilesSortClickListener listener = new GenFilesSortClickListener(this);
                        builder.setSingleChoiceItems(adapter, position, listener);
                        generatedFilesSortDialog = builder.create();
                    }

                    generatedFilesSortDialog.show();
                }


                break;

            // opening other files from file manager, if file manager present.
            case R.id.item_open_file:
                openFileChooser();
                break;

            case R.id.item_refresh:
                if (currentFragment == 0) {
                    // Refresh reloads only the fragment on screen.
                    allFilesFragment.loadFiles();
                } else if (currentFragment == 1) {
                    generatedFragment.loadFiles();
                }
                break;

            case R.id.item_about:
                Intent aboutActivity = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(aboutActivity);
                break;

            case R.id.exit:
                finish();
                break;

        }

        // Every case falls through to the superclass and its result is returned, so this method
        // never reports an item as consumed by itself.
        return super.onOptionsItemSelected(menuItem);
    }

    public final void showResultDialog(final String filePath) {
        // showing result dialog with path and options to open it
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setTitle(R.string.title_pdf_created);
        // The file path is substituted into the message_file_created format string.
        String message = getString(R.string.message_file_created, filePath);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.dialog_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    File pdfFile = new File(filePath);
                    Uri pdfPath = FileProvider.getUriForFile(MainActivity.this.getApplicationContext(), "talderio.converter.provider", pdfFile);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(pdfPath, "application/pdf");
                    // setFlags replaces all flags with the read grant, letting the viewer open the
                    // content Uri without its own storage access.
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        // Any exception, such as no activity able to view PDFs, ends in a toast
                        // instead of a crash.
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.error_not_found_pdf_viewer, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/pdf");
                    // Older versions wrap the intent in a chooser; NEW_TASK is added to the
                    // chooser intent, not to the inner view intent.
                    intent = Intent.createChooser(intent, getString(R.string.title_open_file));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.error_not_found_pdf_viewer, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.setNegativeButton(R.string.dialog_cancel, null);
        dialog.show();

        // show ad
        Random generator = new Random();
        // nextInt(3) + 1 yields 1, 2 or 3 with equal chance, so the n == 3 branch runs for about
        // one result dialog in three.
        int n = generator.nextInt(3) + 1;
        if (n == 3) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.message_loading_ad));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.show();
            lastAdTime = System.currentTimeMillis();
            y1.d_2.a_2 builder = new y1.d_2.a_2();
            y1.d_2 interstitialRequest = new y1.d_2(builder);
            g2.a_2.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", interstitialRequest,
                    new AdLoadCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Request 100 comes from openFileChooser; the chosen Uri becomes ConverterActivity's data
        // with fromMain set, and its result returns under request 200.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri uri = resultData.getData();
            Intent converterIntent = new Intent(this, ConverterActivity.class);
            converterIntent.setData(uri);
            converterIntent.putExtra("fromMain", true);
            startActivityForResult(converterIntent, 200);
        }

        // Show result dialog if new pdf is generated and start refresh generated fragment.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The generated page is shown and reloaded before the dialog opens, so the new file is
            // already listed; targetPath comes from ConverterActivity's result extras.
            viewPager.setCurrentItem(1);
            generatedFragment.loadFiles();
            String targetPath = resultData.getStringExtra("targetPath");
            showResultDialog(targetPath);
        }
    }

    // creating search view.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        // Both callbacks return true and do nothing else, so queries are consumed without
        // filtering any list.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so none run after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 150: a grant reloads both lists, while a denial or an empty result array (an
        // interrupted request) closes the activity.
        if (requestCode == 150) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                allFilesFragment.loadFiles();
                generatedFragment.loadFiles();
            } else finish();
        }
    }

    // opening filemanager
    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), 100);
    }

}

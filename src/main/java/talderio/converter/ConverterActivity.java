/*
 * Previews a document page by page and converts it to a PDF file named by the user. onCreate takes
 * the input from the intent's data URI (file or content scheme) or, failing that, a "path" extra,
 * then loadDocument runs a PageCountTask whose success fills the page list and renders the first
 * page. The page spinner drives all rendering: prev/next only move its selection, and each
 * selection starts a PageRenderTask for that index. The convert button checks the storage
 * permission, asks for a file name and hands the output path to a TaldeRioTask that reports
 * through the shared progress dialog. The mode field records whether loading or rendering ran
 * last, so the error dialog's retry repeats the right step.
 */
package talderio.converter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.filebrowser.FileListHelper;
import app.filebrowser.UriPathResolver;
import app.ui.ConverterProgressCallback;
import app.ui.ConverterResultCallback;

import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import pdf.convert.PageCountTask;
import pdf.convert.PageRenderTask;
import pdf.convert.TaldeRioTask;

public class ConverterActivity extends AppCompatActivity {

    /*
     * -----------------------------------------------------------------------------
     *
     * Properties...
     *
     * -----------------------------------------------------------------------------
     */


    // Mode (1=document loading, 2=page rendering)
    public int mode = 1;

    // Input file (either as a file or a file URI)
    public Uri inputUri;
    /**
     * Filled from the "path" extra only when the intent has no data URI, so at most one of
     * inputUri and inputFile is non-null; every task is given both.
     */
    public File inputFile;

    // Other properties
    public	ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public TouchImageView imageView;
    public Spinner pageSpinner;
    public LinearLayout container;
    public ArrayAdapter<Integer> pageAdapter;
    /**
     * One-based page labels shown by the spinner. pageAdapter wraps this same list, so
     * loadDocument edits it in place and then notifies the adapter.
     */
    public ArrayList<Integer> pageNumbers;
    public ImageButton nextButton, prevButton;
    /**
     * Only one instance of each task is kept. Starting a new one first cancels the previous one if
     * it is still running, and onDestroy cancels all three.
     */
    public PageCountTask loadTask;
    public TaldeRioTask convertTask;
    public PageRenderTask pageTask;
    /**
     * Zero-based spinner position of the page being shown, kept in step with the selection by the
     * spinner listener and the prev/next buttons.
     */
    public int currentPage = 0;
    /**
     * Read from the "fromMain" intent extra, and false when that extra is absent.
     */
    public boolean launchedFromMain = false;

    // Name of the opened document, shown as subtitle and used for the default PDF name
    public String displayName = null;


    /*
     * -----------------------------------------------------------------------------
     *
     * Activity lifecycle methods...
     *
     * -----------------------------------------------------------------------------
     */

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.title_convert);
        }

        // One progress dialog is built here and reused for every conversion: startConvert shows
        // it, TaldeRioTask receives it, and onDestroy dismisses it. It is not cancelable, so the
        // user cannot dismiss it with a back press during a conversion.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        final Button convertButton = findViewById(R.id.btn_convert);
        convertButton.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 showSaveDialog();
                                             }
                                         });

        progressBar = findViewById(R.id.progress_bar);
        container = findViewById(R.id.container);
        imageView = findViewById(R.id.image_view);

        pageNumbers = new ArrayList<>();

        pageSpinner = findViewById(R.id.spinner);
        // The adapter is backed by pageNumbers itself, which is why loadDocument only needs
        // notifyDataSetChanged after refilling the list.
        pageAdapter = new ArrayAdapter<>(this, R.layout.spinner, pageNumbers);

        pageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pageSpinner.setAdapter(pageAdapter);
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view's text is replaced with the pagination string. For example,
                // position 2 of a ten-page list shows page number 3 and total 10, and that page is
                // then rendered. Because prev/next only call setSelection, this listener is where
                // every page change gets rendered.
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setText(getString(R.string.pagination_text, pageNumbers.get(position), pageNumbers.size()));
                currentPage = position;

                renderPage(ConverterActivity.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Navigation stays disabled until the page count arrives in loadDocument's onSuccess.
        pageSpinner.setEnabled(false);

        prevButton = findViewById(R.id.btn_prev);
        prevButton.setEnabled(false);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page. setSelection then triggers the spinner listener, which
                // does the rendering.
                if (currentPage > 0) {
                    currentPage--;
                    pageSpinner.setSelection(currentPage);
                }
            }
        });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five pages the last index is 4, and 4 + 1 < 5 fails, so the button does
                // nothing on the last page.
                if (currentPage + 1 < pageNumbers.size()) {
                    currentPage++;
                    pageSpinner.setSelection(currentPage);
                }
            }
        });

        Intent intent = getIntent();
        launchedFromMain = intent.getBooleanExtra("fromMain", false);
        inputUri = intent.getData();
        // A data URI takes precedence; the "path" extra is read only when no URI is present.
        if (inputUri != null) {
                // After clearing, a later getIntent() on this activity no longer returns this URI.
                intent.setData(null);
                try {
                    String scheme = inputUri.getScheme();

                    // Is this a file?
                    boolean isFileScheme = "file".equals(scheme);

                    // Is this a content scheme?
                    boolean isContentScheme = "content".equals(scheme);

                    // Not supported?
                    if (!isContentScheme && !isFileScheme){
                        throw new Exception(getString(R.string.error_global));
                    }
                    else if (actionBar != null) {
                        // The resolved name is used only when an action bar exists and the result
                        // is non-empty. Otherwise displayName stays null, and the save dialog then
                        // opens with an empty file name.
                        String path = UriPathResolver.resolve(this, inputUri);
                        if (!path.equals("")) {
                            // Wrapping the name in a small tag for Html.fromHtml renders the
                            // subtitle in a smaller font; the name is inserted into the markup as
                            // is.
                            actionBar.setSubtitle(Html.fromHtml("<small>" + path + "</small>"));
                            displayName = path;
                        }
                    }
                    // Exceptions thrown while starting the load reach showError, where a null
                    // message falls back to the generic error text.
                    loadDocument();
                }
                catch(Exception e){
                    showError(e.getMessage());
                }
        }
        else {
            final String path = intent.getStringExtra("path");
            if (path != null) {
                inputFile = new File(path);
                if (actionBar != null) {
                    actionBar.setSubtitle(Html.fromHtml("<small>" + inputFile.getName() + "</small>"));
                    displayName = inputFile.getName();
                }
                loadDocument();
            }
            else {
                // With neither a URI nor a path there is nothing to open. The dialog still offers
                // retry, which in mode 1 calls loadDocument again.
                showError(getString(R.string.error_global));
            }
        }
    }

    /**
     * Entry point of the convert flow. Without the storage permission on Android 6.0 or later, it
     * requests the permission with code 150 and returns; onRequestPermissionsResult calls this
     * method again once the permission is granted. Failures before the dialog opens end as a short
     * toast.
     */
    public final void showSaveDialog(){
        try {

            // If the SDK is running on Android 6.0 (marshmallow) or higher, then we need to ensure that the app is granted
            // the permission of accessing the device's external storage
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(150);
                return;
            }

            // A null volume path aborts with the generic error toast before any dialog is shown.
            String drive = FileListHelper.findVolumePath(this, false);
            if (drive == null) {
                throw new Exception(getString(R.string.error_global));
            }
            final String dirPath = drive + "";
            final File dir = new File(dirPath);

            // The directory must already exist or be created here. mkdir creates only the last
            // path element, so a missing parent also aborts.
            if (!(dir.exists() && dir.isDirectory()) && !dir.mkdir()) {
                throw new Exception(getString(R.string.error_global));
            }

            final View view = View.inflate(this, R.layout.dialog_create_pdf, null);
            final EditText etFileName = view.findViewById(R.id.filename);

            if (displayName != null) {
                if (displayName.toLowerCase().lastIndexOf("") > -1) {
                    final String value = displayName.substring(0, displayName.toLowerCase().lastIndexOf(""));
                    etFileName.setText(value);
                }
                else if (displayName.toLowerCase().lastIndexOf(".oxps") > -1) {
                    final String value = displayName.substring(0, displayName.toLowerCase().lastIndexOf(".oxps"));
                    etFileName.setText(value);
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_convert);
            builder.setView(view);
            // The positive button gets no listener here, because a builder listener would close
            // the dialog on every click. Its real listener is attached after show(), when
            // getButton first returns the button, so a validation error leaves the dialog open.
            builder.setPositiveButton(R.string.dialog_convert, null);
            builder.setNegativeButton(R.string.dialog_cancel, null);
            final AlertDialog dialog = builder.create();
            dialog.show();
            Objects.requireNonNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String fileName = ((EditText)view.findViewById(R.id.filename)).getText().toString().trim();

                                // A blank or all-whitespace name throws. The catch below shows it
                                // as a toast, and the dialog stays open.
                                if (fileName.isEmpty()) {
                                    throw new Exception(getString(R.string.error_empty_filename));
                                }

                                // For the name "report" this gives the directory path plus
                                // "/report.pdf".
                                fileName += ".pdf";
                                final String outputPath = dirPath + "/" + fileName;
                                // An existing file needs confirmation. The name dialog closes, Yes
                                // converts over the file, and No shows the same dialog again with
                                // the typed name still in it.
                                if ((new File(outputPath)).exists()) {
                                    dialog.dismiss();

                                    AlertDialog.Builder overrideDialog = new AlertDialog.Builder(ConverterActivity.this);
                                    overrideDialog.setTitle(R.string.title_file_exists);
                                    overrideDialog.setMessage(R.string.message_override_confirm);
                                    overrideDialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            startConvert(ConverterActivity.this, outputPath);
                                        }
                                    });
                                    overrideDialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int id) {
                                            dialog.show();
                                        }
                                    });
                                    overrideDialog.show();
                                }
                                else {
                                    dialog.dismiss();
                                    startConvert(ConverterActivity.this, outputPath);
                                }
                            }
                            catch(Exception e) {
                                // Exceptions raised during the click, such as the empty-name one,
                                // become a short toast.
                                Toast.makeText(
                                        getApplicationContext(),
                                        e.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }
        catch(Exception e){
            Toast.makeText(
                    getApplicationContext(),
                    e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for write access to external storage with the given request code. If Android says a
     * rationale should be shown, an explanatory dialog comes first: its OK makes the request and
     * its Deny finishes the activity. Otherwise the system request is made at once.
     */
    public void requestStoragePermission(final int requestCode) {
        boolean shouldProvideRationale = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldProvideRationale = shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // If we should give the user some additional information about why they should give us this permission
        if (shouldProvideRationale) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.permission_required_message);

            // Request the permission
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(ConverterActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            });

            // Deny: close the dialog and leave the activity
            builder.setNegativeButton(R.string.dialog_deny, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ConverterActivity.this.finish();
                }
            });

            builder.show();
        } else {
            // Request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    /**
     * Shared by the name dialog and the overwrite confirmation. A still-running conversion is
     * cancelled before the new one starts, and convertTask then refers to the newest request.
     */
    public static void startConvert(ConverterActivity activity, String outputPath){
        final ConverterProgressCallback callback = new ConverterProgressCallback(activity);

        // If the task has already started then cancel
        if (activity.convertTask != null && activity.convertTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.convertTask.cancel(true);
        }

        // The dialog is shown before the task starts. The task receives it together with a
        // ConverterProgressCallback bound to this activity.
        activity.progressDialog.show();

        // Start converting the document to the output path
        activity.convertTask = new TaldeRioTask(
                activity,
                activity.inputUri,
                activity.inputFile,
                outputPath,
                activity.progressDialog,
                callback
        );
        activity.convertTask.execute();
    }

    /**
     * Takes a zero-based page index, as the spinner positions and currentPage use. Setting mode to
     * 2 makes the error dialog's retry re-render currentPage instead of reloading the document. A
     * render still running for an earlier request is cancelled first.
     */
    public static void renderPage(ConverterActivity activity, int pageNumber){
        activity.mode = 2;

        final ConverterResultCallback callback = new ConverterResultCallback(activity);

        // If the task has already started then cancel
        if (activity.pageTask != null && activity.pageTask.getStatus() == AsyncTask.Status.RUNNING) {
            activity.pageTask.cancel(true);
        }

        // Start rendering the requested page
        activity.pageTask = new PageRenderTask(
                activity,
                activity.inputUri,
                activity.inputFile,
                pageNumber,
                callback
        );
        activity.pageTask.execute();
    }

    /**
     * The dialog is not cancelable, so the user must pick retry or exit. Retry repeats the step
     * named by mode: 1 reloads the document and 2 renders currentPage again.
     */
    public final void showError(String message) {
        if (message == null) {
            message = getString(R.string.error_global);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ConverterActivity.this);
        builder.setTitle(R.string.dialog_title_error);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.dialog_try_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mode == 1) {
                    loadDocument();
                }

                if (mode == 2) {
                    renderPage(ConverterActivity.this, currentPage);
                }
            }
        });

        builder.setNegativeButton(R.string.dialog_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConverterActivity.this.finish();
            }
        });

        builder.create().show();
    }

    @Override
    public void onDestroy() {
        // Each task still in the RUNNING state is cancelled, and the progress dialog is dismissed
        // as the activity goes away.
        super.onDestroy();

        // If the page count task has already started then cancel
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        if (pageTask != null && pageTask.getStatus() == AsyncTask.Status.RUNNING) {
            pageTask.cancel(true);
        }

        if (convertTask != null && convertTask.getStatus() == AsyncTask.Status.RUNNING) {
            convertTask.cancel(true);
        }

        progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 150 with a granted first result reopens the save dialog; a denial
        // leaves the screen as it is.
        if (requestCode == 150 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSaveDialog();
        }
    }

    /*
     * -----------------------------------------------------------------------------
     *
     * Document & page loading callbacks, methods...
     *
     * -----------------------------------------------------------------------------
     */

    public final void loadDocument(){
        // onPrepare hides the page view behind the progress bar and locks navigation. onSuccess
        // uses only the size of the returned list (three entries become the labels 1, 2 and 3),
        // then unlocks navigation and renders page index 0. onError hides both views and opens the
        // error dialog.
        PageCountTask.PageCountListener callback = new PageCountTask.PageCountListener() {

            @Override
            public void onPrepare() {
                progressBar.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                pageSpinner.setEnabled(false);
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            }

            @Override
            public void onSuccess(ArrayList<Integer> pages) {
                pageNumbers.clear();
                for (int i = 0; i < pages.size(); i++) {
                    pageNumbers.add(i + 1);
                }

                pageAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                pageSpinner.setEnabled(true);
                renderPage(ConverterActivity.this, 0);
            }

            @Override
            public void onError(String message) {
                progressBar.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                showError(message);
            }
        };

        // If the page count task has already started then cancel
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // Start counting the document's pages
        loadTask = new PageCountTask(
            this,
            inputUri,
            inputFile,
            callback
        );
        loadTask.execute();
    }
}

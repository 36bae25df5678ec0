/*
 * Edits one test's details and every student's marks for the class and subject named by the intent
 * extras; a null TEST_ID means a new test. Loading runs as a chain: loadTerms fills the term
 * spinner, then loadStudents lists the class's students, or loadTest fills the form and the marks
 * of the saved test. The term and sub-term spinners write their selected ids into termId and
 * subTermId, which save sends with the form. A picked PDF is uploaded as soon as it is chosen, and
 * only its stored name is kept in paperFile or solutionFile until save sends it.
 */
package com.tormenix.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormenix.R;
import com.tormenix.adapter.TestMarksAdapter;
import com.tormenix.api.ApiCall;
import com.tormenix.api.ApiClient;
import com.tormenix.utils.AppUtils;
import com.tormenix.utils.DateUtils;
import com.tormenix.utils.LoadingDialog;
import com.tormenix.utils.PrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a test of a class subject, or edits the one TEST_ID names: its name, date, maximum
 * marks, term and sub-term, whether it is graded and public, each student's marks and the question
 * paper and solution PDFs. Saving or finalizing returns RESULT_OK so the caller reloads.
 */
public class AddTestActivity extends BaseActivity {

    /**
     * Request codes of the PDF picker. onActivityResult files the uploaded name under the paper
     * for REQUEST_PAPER and under the solution for any other code.
     */
    private static final int REQUEST_PAPER = 1;
    private static final int REQUEST_SOLUTION = 2;

    @BindView(R.id.chkIsGraded)
    CheckBox chkIsGraded;
    @BindView(R.id.txtDate)
    TextView mTxtDate;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.edtTestName)
    EditText mEdtName;
    @BindView(R.id.edtMaxMarks)
    EditText mEdtMaxMarks;
    @BindView(R.id.chkIsPublic)
    CheckBox mCheckPublic;
    @BindView(R.id.recyclerDetail)
    RecyclerView mRecyclerView;
    @BindView(R.id.layoutPdf)
    RelativeLayout mLayoutTestPaperPdf;
    @BindView(R.id.layoutPdf2)
    RelativeLayout mLayoutTestSolutionPdf;
    @BindView(R.id.textPdf1)
    TextView mTxtViewPdf1;
    @BindView(R.id.textPdf2)
    TextView mTxtViewPdf2;
    @BindView(R.id.txtUploadPaper)
    TextView mTxtUploadPaper;
    @BindView(R.id.txtUploadSolutipn)
    TextView mTxtUploadSolution;
    @BindView(R.id.imageDel)
    ImageView mImgdelete;
    @BindView(R.id.imageDel1)
    ImageView mImgdelete1;
    @BindView(R.id.spinTerms)
    Spinner mSpinTerm;
    @BindView(R.id.spinSubTerms)
    Spinner mSpinSubTerm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtClass)
    TextView mTxtClass;
    @BindView(R.id.txtSubjectName)
    TextView mTxtSubject;
    @BindView(R.id.btnFinalize)
    Button btnFinalize;

    /**
     * testId is null when creating. That one value sets the title, hides Finalize, chooses the
     * load path and picks the save endpoint.
     */
    private String classId, subjectId, testId;
    /**
     * Starts at the current date, so a new test defaults to today; loadTest replaces it with the
     * saved date.
     */
    private final Calendar testDate = Calendar.getInstance();
    /**
     * Both arrays start empty and are filled from server answers. names() keeps array order, so a
     * spinner position is also the index the listeners read here.
     */
    private JsonArray terms = new JsonArray();
    private JsonArray subTerms = new JsonArray();
    /**
     * Ids of the chosen term and sub-term, sent as TermId and SubTermId on save.
     */
    private int termId, subTermId;
    /**
     * Server-side names of the question paper and solution PDFs. An empty string means none, which
     * showPdfs shows as an upload link instead of the file row.
     */
    private String paperFile = "", solutionFile = "";
    private TestMarksAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, "Please wait...");

        classId = getIntent().getStringExtra("TormeNix.intent.extra.CLASS_ID");
        subjectId = getIntent().getStringExtra("TormeNix.intent.extra.SUBID");
        testId = getIntent().getStringExtra("TormeNix.intent.extra.TEST_ID");
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle(testId == null ? "Add Test" : "Edit Test");
        }
        mTxtClass.setText(getIntent().getStringExtra("TormeNix.intent.extra.CLASS_NAME"));
        mTxtSubject.setText(getIntent().getStringExtra("TormeNix.intent.extra.SUBJECT"));
        // Finalizing locks the marks of a saved test, so a new test has nothing to finalize.
        btnFinalize.setVisibility(testId == null ? View.GONE : View.VISIBLE);
        // Shows today's date and the no-PDF state until loadTest, if it runs, replaces them.
        showDate();
        showPdfs();

        adapter = new TestMarksAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSpinTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a term records its id and rebuilds the sub-term spinner from that
                // term's SubTerms array.
                termId = terms.get(position).getAsJsonObject().get("TermId").getAsInt();
                showSubTerms(terms.get(position).getAsJsonObject().getAsJsonArray("SubTerms"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpinSubTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subTermId = subTerms.get(position).getAsJsonObject().get("SubTermId").getAsInt();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Started last, once the adapter and listeners exist, because its answer fills the spinner
        // and then the marks list.
        loadTerms();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        loadingDialog.dismiss(this);
        super.onDestroy();
    }

    /**
     * Builds a fresh body with the fields every request here shares; each caller adds its own keys
     * to its own copy.
     */
    private JsonObject request() {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", PrefUtils.getDbCon(this));
        body.addProperty("ClassId", classId);
        body.addProperty("SubjectId", subjectId);
        return body;
    }

    /**
     * The class's terms first; then the test to edit, or the students of a new one.
     */
    private void loadTerms() {
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().listTermAndGrade(AppUtils.getAuthToken(this), request()), answer -> {
            terms = answer.getAsJsonArray("Terms");
            // The chain goes on only after the terms are known, so loadTest can match the saved
            // TermId against them.
            mSpinTerm.setAdapter(new ArrayAdapter<>(AddTestActivity.this, android.R.layout.simple_spinner_dropdown_item, names(terms, "TermName")));
            if (testId == null) {
                loadStudents();
            } else {
                loadTest();
            }
        });
    }

    private void loadStudents() {
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getClassSubjectwiseStudents(AppUtils.getAuthToken(this), request()),
                answer -> adapter.setItems(answer.getAsJsonArray("Students")));
    }

    private void loadTest() {
        JsonObject body = request();
        body.addProperty("TestId", testId);
        ApiCall.send(this, ApiClient.getInstance(this).getApiService().getResultsForTest(AppUtils.getAuthToken(this), body), answer -> {
            JsonObject test = answer.getAsJsonObject("TestDetails");
            mEdtName.setText(test.get("TestTitle").getAsString());
            mEdtMaxMarks.setText(test.get("TotalMarks").getAsString());
            chkIsGraded.setChecked(test.get("IsGraded").getAsBoolean());
            mCheckPublic.setChecked(test.get("IsPublic").getAsBoolean());
            // The saved date arrives as MM/dd/yyyy, the same pattern save writes.
            testDate.setTime(DateUtils.parseDate("MM/dd/yyyy", test.get("DateOfTest").getAsString()));
            paperFile = test.get("PaperFile").getAsString();
            solutionFile = test.get("SolutionFile").getAsString();
            // subTermId is set before the term is matched, because showSubTerms selects the
            // sub-term whose id equals subTermId.
            subTermId = test.get("SubTermId").getAsInt();
            for (int i = 0; i < terms.size(); i++) {
                // Selects the term whose id matches the test's TermId. With no match, the spinner
                // keeps its current selection and termId is left alone.
                if (terms.get(i).getAsJsonObject().get("TermId").getAsInt() == test.get("TermId").getAsInt()) {
                    mSpinTerm.setSelection(i);
                    termId = test.get("TermId").getAsInt();
                    showSubTerms(terms.get(i).getAsJsonObject().getAsJsonArray("SubTerms"));
                }
            }
            showDate();
            showPdfs();
            // The Results rows fill the marks list that save later reads back row by row.
            adapter.setItems(answer.getAsJsonArray("Results"));
        });
    }

    /**
     * Collects the given key's string from each object in order. Two terms named "Term 1" and
     * "Term 2" give exactly that list, so spinner position i shows array element i.
     */
    private static ArrayList<String> names(JsonArray items, String key) {
        ArrayList<String> names = new ArrayList<>();
        for (JsonElement item : items) {
            names.add(item.getAsJsonObject().get(key).getAsString());
        }
        return names;
    }

    /**
     * The sub-terms of the chosen term, keeping the sub-term chosen before when the term has it.
     */
    private void showSubTerms(JsonArray items) {
        // Kept so the sub-term listener can look up the id by its spinner position.
        subTerms = items;
        mSpinSubTerm.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names(items, "SubTermName")));
        // When no sub-term matches subTermId, the spinner keeps its default selection.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("SubTermId").getAsInt() == subTermId) {
                mSpinSubTerm.setSelection(i);
            }
        }
    }

    private void showDate() {
        // This display pattern differs from the MM/dd/yyyy that is parsed and sent to the server.
        mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", testDate.getTimeInMillis()));
    }

    private void showPdfs() {
        mTxtViewPdf1.setText(paperFile);
        mTxtViewPdf2.setText(solutionFile);
        // Each PDF shows either its file row, with its name and delete icon, or its upload link,
        // and never both.
        mLayoutTestPaperPdf.setVisibility(paperFile.isEmpty() ? View.GONE : View.VISIBLE);
        mLayoutTestSolutionPdf.setVisibility(solutionFile.isEmpty() ? View.GONE : View.VISIBLE);
        mTxtUploadPaper.setVisibility(paperFile.isEmpty() ? View.VISIBLE : View.GONE);
        mTxtUploadSolution.setVisibility(solutionFile.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.txtDate, R.id.btnSave, R.id.textPdf1, R.id.textPdf2, R.id.txtUploadPaper, R.id.txtUploadSolutipn,
            R.id.imageDel, R.id.imageDel1, R.id.btnFinalize, R.id.btnCancel, R.id.imagepdf, R.id.imagepdf1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtDate:
                // The picker opens on the current testDate; the chosen day replaces it and
                // refreshes the text.
                new DatePickerDialog(this, (picker, year, month, day) -> {
                    testDate.set(year, month, day);
                    showDate();
                }, testDate.get(Calendar.YEAR), testDate.get(Calendar.MONTH), testDate.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btnSave:
                save(false);
                break;
            case R.id.btnFinalize:
                save(true);
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.txtUploadPaper:
            case R.id.txtUploadSolutipn:
                // The request code records which link was tapped, so onActivityResult knows which
                // file the upload fills.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"),
                        view.getId() == R.id.txtUploadPaper ? REQUEST_PAPER : REQUEST_SOLUTION);
                break;
            case R.id.textPdf1:
            case R.id.imagepdf:
                // The URL is the base URL, then TestPapers, the school code and the stored file
                // name; it opens in whatever app handles the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PrefUtils.getBaseUrl(this) + "TestPapers/" + PrefUtils.getSchoolCode(this) + "/" + paperFile)));
                break;
            case R.id.textPdf2:
            case R.id.imagepdf1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PrefUtils.getBaseUrl(this) + "TestPapers/" + PrefUtils.getSchoolCode(this) + "/" + solutionFile)));
                break;
            case R.id.imageDel:
                // Only the local name is cleared; the empty value reaches the server when the test
                // is saved.
                paperFile = "";
                showPdfs();
                break;
            case R.id.imageDel1:
                solutionFile = "";
                showPdfs();
                break;
        }
    }

    /**
     * Checks the form, then saves the test (a new one, or the one being edited) or finalizes it.
     */
    private void save(boolean finalize) {
        String name = mEdtName.getText().toString().trim();
        String maxMarks = mEdtMaxMarks.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter the test name.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (maxMarks.isEmpty()) {
            Toast.makeText(this, "Please enter the maximum marks.", Toast.LENGTH_SHORT).show();
            return;
        }
        JsonArray marks = new JsonArray();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // An empty mark is sent as -1. With a maximum of 50, a mark of "52.5" parses to 52.5,
            // exceeds 50 and stops the save naming that student, while "" gives -1 and passes.
            double obtained = adapter.getMarks(i).isEmpty() ? -1 : Double.parseDouble(adapter.getMarks(i));
            if (obtained > Integer.parseInt(maxMarks)) {
                Toast.makeText(this, "Marks of " + adapter.getItem(i).get("Name").getAsString() + " are above the maximum marks.", Toast.LENGTH_SHORT).show();
                return;
            }
            JsonObject mark = new JsonObject();
            // The StudentId element is copied from the adapter's row as the server gave it.
            mark.add("StudentId", adapter.getItem(i).get("StudentId"));
            mark.addProperty("ObtainedMarks", obtained);
            marks.add(mark);
        }
        JsonObject body = request();
        // Only an edit carries TestId; a new test is sent without one.
        if (testId != null) {
            body.addProperty("TestId", testId);
        }
        body.addProperty("TestTitle", name);
        body.addProperty("DateOfTest", DateUtils.formatDate("MM/dd/yyyy", testDate.getTimeInMillis()));
        body.addProperty("TotalMarks", Integer.parseInt(maxMarks));
        body.addProperty("TermId", termId);
        body.addProperty("SubTermId", subTermId);
        body.addProperty("IsGraded", chkIsGraded.isChecked());
        body.addProperty("IsPublic", mCheckPublic.isChecked());
        body.addProperty("PaperFile", paperFile);
        body.addProperty("SolutionFile", solutionFile);
        body.add("Marks", marks);
        // Finalize takes priority. Otherwise a null testId adds the test, and any other testId
        // updates it.
        Call<JsonObject> call = finalize ? ApiClient.getInstance(this).getApiService().finalizeTestUpdation2(AppUtils.getAuthToken(this), body)
                : testId == null ? ApiClient.getInstance(this).getApiService().addTestV3(AppUtils.getAuthToken(this), body)
                : ApiClient.getInstance(this).getApiService().updateTest3(AppUtils.getAuthToken(this), body);
        // On the answer, its Message is shown, and RESULT_OK lets the caller reload before the
        // screen closes.
        ApiCall.send(this, call, answer -> {
            Toast.makeText(AddTestActivity.this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    /**
     * A PDF picked for the paper or the solution is uploaded; the server answers the name it keeps
     * it under.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current file names as they are.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        byte[] pdf;
        // The whole PDF is read into memory before the upload; try-with-resources closes the
        // stream on both paths.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            pdf = in.readAllBytes();
        } catch (IOException e) {
            Toast.makeText(this, "The file cannot be read.", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // The upload sends the user token and school code as text parts, and the PDF as "file"
        // named after the last segment of the picked Uri.
        ApiClient.getInstance(this).getApiService().testUpload(AppUtils.toTextPart(PrefUtils.getUserToken(this)),
                AppUtils.toTextPart(PrefUtils.getSchoolCode(this)),
                MultipartBody.Part.createFormData("file", data.getData().getLastPathSegment(), RequestBody.create(MediaType.parse("application/pdf"), pdf)))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        loadingDialog.dismiss(AddTestActivity.this);
                        if (response.isSuccessful() && response.body() != null) {
                            // requestCode is the one passed to onActivityResult, so the answer
                            // fills the field the user picked for.
                            if (requestCode == REQUEST_PAPER) {
                                paperFile = response.body();
                            } else {
                                solutionFile = response.body();
                            }
                            showPdfs();
                        } else {
                            Toast.makeText(AddTestActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        loadingDialog.dismiss(AddTestActivity.this);
                        Toast.makeText(AddTestActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

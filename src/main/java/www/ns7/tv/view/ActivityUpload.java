/*
 * Collects a news submission (title, description, mobile number, category and a picked file),
 * checks it and hands it to a NewsUploader that reports back through onUploadSuccess. onCreate
 * binds the views, fills the category spinner and installs the pick and submit handlers.
 * onActivityResult turns the picked item into a filesystem path in selectedFilePath, which submit
 * requires before sending. The progress dialog opened on submit is shared state that
 * onUploadSuccess dismisses, and the uploader is kept on the AppDataManager singleton.
 */
package www.ns7.tv.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.news.adapter.CategoryAdapter;
import app.news.request.NewsUploader;
import app.ui.BaseActivity;

import www.ns7.tv.R;
import www.ns7.tv.controller.AppDataManager;
import www.ns7.tv.model.AppCommon;

public class ActivityUpload extends BaseActivity implements NewsUploader.UploadListener {
	public TextView selectFileName;
	public TextView username;
	public EditText mobile, tittle, description;
	public Spinner content_category;
	/**
	 * Tags the file-pick request so onActivityResult can recognise its result.
	 */
	static final int File_RequestCode = 1;
	public String dataPath;
	public String userName;
	public Uri fileUri;
	public ProgressDialog progressDialog;

	/**
	 * Index 0, "Select", is a placeholder that submit rejects; the spinner position indexes this
	 * list directly to get the category string sent.
	 */
	public final List<String> category = new ArrayList<String>();
	public AdView mAdView;

	@Override
	public void onUploadSuccess(boolean bSuccess)
    {    	
		// Clearing the field after dismissing lets a later submit see that no dialog is open.
		if(null != progressDialog )
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// A failed upload keeps the form, so it can be sent again.
		Toast.makeText(getBaseContext(), bSuccess ? "Upload successfully" : "Upload failed" ,
				Toast.LENGTH_LONG).show();
		if (bSuccess)
			finish();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);

		// permitAll switches off StrictMode detection for this thread, the UI thread that also
		// runs the click handlers below.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The name comes from the stored login info and sits in a non-editable TextView, so the
		// name check in submit fails only when that stored name is empty.
		userName  = AppDataManager.getInstance().mLoginInfo.name;
		Button submit = (Button) findViewById(R.id.submit);
		Button select = (Button) findViewById(R.id.select);
		username=(TextView) findViewById(R.id.name);
		username.setText(userName);
		mobile = (EditText) findViewById(R.id.mobile);
		tittle = (EditText) findViewById(R.id.tittle);
		description = (EditText) findViewById(R.id.description);
		content_category = (Spinner) findViewById(R.id.content_category);
		selectFileName = (TextView) findViewById(R.id.filename);

		category.add("Select");
		category.add("Citizen Voice");
		category.add("Makkal Paarvai");
		category.add("Vanakkam Pirathamar");
		category.add("Valayil Kidaithavai");

		CategoryAdapter categoryadapter = new CategoryAdapter(ActivityUpload.this, category);
		content_category.setAdapter(categoryadapter);

		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
 				// Any MIME type may be picked; the result comes back to onActivityResult under
 				// File_RequestCode.
 				Intent intent = new Intent();
				intent.setType("*/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(intent, File_RequestCode);
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean allValid = true;
				String msg = null;
				String titleString = tittle.getText().toString();
				String nameString = username.getText().toString();
				String contentString = description.getText().toString();
				String mobileString = mobile.getText().toString();
				// Checks run in a fixed order and the first failure sets the message, so one tap
				// reports one problem; for example, an empty title and an empty mobile number show
				// only "Title Required".
				if (titleString.isEmpty()) {
					allValid = false;
					msg = "Title Required";
				} else if (nameString.isEmpty()) {
					allValid = false;
					msg = "UserName Required";
				} else if (contentString.isEmpty()) {
					allValid = false;
					msg = "Description Required";
				} else if (mobileString.isEmpty()) {
					allValid = false;
					msg = "Mobile No Required";
				} else {
					// Only the length is checked, so any 10-character entry passes, while 9
					// characters mark the field and show "Invalid mobile number".
					if (mobileString.length() != 10) {
						mobile.setError("Not Valid Number");
						allValid = false;
						msg = "Invalid mobile number";
					} else if (selectedFilePath == null) {
						allValid = false;
						msg = "File Required";
					} else if (content_category.getSelectedItemPosition() == 0) {
						allValid = false;
						msg = "Category Required";
					}
				}
				if (!allValid) {
					Toast.makeText(ActivityUpload.this, msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					AppCommon.UploadNewsInfo uploadNewsRequest = new AppCommon.UploadNewsInfo();							
					uploadNewsRequest.setTitle(tittle.getText().toString().trim());
					uploadNewsRequest.setUserName(username.getText().toString().trim());
					uploadNewsRequest.setContent(description.getText().toString().trim());
					uploadNewsRequest.setMobNum(mobile.getText().toString().trim());
					// Encode, source and keyword are fixed values sent with every request.
					uploadNewsRequest.setEncode("0");
					uploadNewsRequest.setCategory(category.get(content_category.getSelectedItemPosition()));
					uploadNewsRequest.setSource("Web");
					uploadNewsRequest.setKeyword("ICCWC01");
					uploadNewsRequest.setFile(new File(selectedFilePath));
					
					// Closes a dialog left from an earlier submit before replacing it.
					if(null != progressDialog)
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
					
				    progressDialog = new ProgressDialog(ActivityUpload.this);
					progressDialog.setMessage("Uploading, please wait");
					progressDialog.setTitle("Connecting server");

					progressDialog.show();
					// Non-cancelable, so the dialog stays until onUploadSuccess dismisses it.
					progressDialog.setCancelable(false);
					AppDataManager singleton = AppDataManager.getInstance();
					
					if(null != singleton.mUploadNewsManager)
						singleton.mUploadNewsManager = null;
					
					// A fresh uploader is created per submit with this activity as its listener,
					// replacing any previous one held by the singleton.
					singleton.mUploadNewsManager = new NewsUploader(ActivityUpload.this);
					singleton.mUploadNewsManager.uploadNews(uploadNewsRequest);
				}
			}
		});

	   mAdView = (AdView) findViewById(R.id.ad_view);
		   AdRequest adRequest = new AdRequest.Builder().build();
		   mAdView.loadAd(adRequest);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Logged on every resume, including a return from the file picker.
		AppDataManager.getInstance().logPageName("UploadNewsScreen");
		AppDataManager.getInstance().logEvent("UploadNews", "", "", "ActivityUpload");
	}
	  

	/**
	 * Stays null until a pick resolves to a path; submit refuses to send while it is null.
	 */
	public String selectedFilePath= null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case File_RequestCode:
			// A cancelled pick or one with no data keeps any earlier selection.
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedfile = data.getData(); // The uri with the location
													// of the file
			    String[] Path = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(selectedfile, Path, null, null, null);
				try {
					// An item without a row, a path column or a path picks no file.
					int columnIndex = cursor == null || !cursor.moveToFirst() ? -1 : cursor.getColumnIndex(Path[0]);
					if (columnIndex < 0 || cursor.isNull(columnIndex)) {
						return;
					}
					dataPath = cursor.getString(columnIndex);
					fileUri = Uri.parse(dataPath);
					String uriString = fileUri.toString();
					MimeTypeMap.getFileExtensionFromUrl(uriString);
					String Filename = fileUri.getLastPathSegment();
					// Parsing the path as a Uri and taking getPath yields the path again for the
					// File built on submit; the last segment is used only in the toast.
					selectedFilePath = fileUri.getPath();
					selectFileName.setText(selectedFilePath);
					Toast.makeText(this, "File Name & PATH are:" + Filename + "\n"
							+ dataPath, Toast.LENGTH_LONG).show();
				} finally {
					// Runs on the early return too, so the cursor is closed on every path.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
		}
	}

}

/*
 * Lets the user choose a presence state, edit a status note and replace the profile picture.
 * onCreateView restores the checked state from the static presenceStatus and shows the saved note.
 * It loads the owner image from the profile file, then the owner contact photo, then a
 * placeholder. Tapping a state box, or confirming the note dialog, ends in postStatus, which saves
 * note and state to preferences and broadcasts a change request. openImageChooser offers camera
 * and gallery sources, and onActivityResult with request code 100 resolves the chosen file and
 * passes it to ImageUtils for upload.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.afilechooser.FileUtils;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.itelmobiledialer.util.ImageFileUtils;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ImsStatusChangeFragment extends Fragment implements View.OnClickListener {
	
	private ViewGroup rootView = null;
	/**
	 * The box this code last checked; selectStatus compares against it so a second tap on the same
	 * state does not toggle it off.
	 */
	private CheckedTextView selectedCheck = null;
	private CheckedTextView availableCheck, busyCheck, awayCheck, offlineCheck;
	TextView noteView;
	
	private ImageView ownerImage;
	private LinearLayout statusLayout;
	private TextView currentStateView;
	private SharedPreferences preferences;
	
	private String username;
	private String password;
	
	private String imagePath;
	
	private BroadcastReceiver uploadReceiver;
	
	/**
	 * Static, so the chosen state and note outlive the fragment and are shared by every instance;
	 * an empty status means no box is checked yet.
	 */
	public static String presenceStatus = "";
	public static String presenceNote = "";
	
	// Offers the camera apps next to the content picker; a captured photo is written to imageUri.
	static void openImageChooser(ImsStatusChangeFragment fragment) {
		try {
			// If file creation throws, imageUri keeps whatever value it had before, and the camera
			// intents receive that as their output.
			fragment.imageUri = Uri.fromFile(ImageFileUtils.createImageFile());
		} catch (IOException e) {
			Log.e("ProfileImage", "Expetion creating Image File " + e);
			e.printStackTrace();
		}
		List<Intent> cameraIntents = new ArrayList<Intent>();
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// One explicit intent per installed camera app, each told to write into imageUri; they
		// appear as extra entries beside the content picker.
		for(ResolveInfo info : fragment.getActivity().getPackageManager().queryIntentActivities(captureIntent, 0)) {
			String packageName = info.activityInfo.packageName;
			Intent cameraIntent = new Intent(captureIntent);
			cameraIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			cameraIntent.setPackage(packageName);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
			cameraIntents.add(cameraIntent);
		}
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		Intent chooser = Intent.createChooser(galleryIntent, "Select Source");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
		// Request code 100 is the one onActivityResult checks for.
		fragment.startActivityForResult(chooser, 100);
	}
	
	private static boolean deleteFile(String path)	{
		File file = new File(path);
		return file.delete();
	}
	
	
	/**
	 * Maps a box id to its presence keyword and platform icon; any other id returns with nothing
	 * changed. The offline box posts the keyword "closed".
	 */
	private void selectStatus(int id) {
		CheckedTextView[] checkList = {availableCheck, busyCheck, awayCheck, offlineCheck};		
		CheckedTextView selectedTextview = null;
		int icon = 0;
		
		switch(id) {
		case R.id.ims_status_available_chek:
			selectedTextview = availableCheck;
			presenceStatus = "available";
			icon = android.R.drawable.presence_online;
			break;
			
		case R.id.ims_status_busy_chek:
			selectedTextview = busyCheck;
			presenceStatus = "busy";
			icon = android.R.drawable.presence_busy;
			break;
			
		case R.id.ims_status_away_chek:
			selectedTextview = awayCheck;
			presenceStatus = "away";
			icon = android.R.drawable.presence_away;
			break;
			
		case R.id.ims_status_offline_chek:
			selectedTextview = offlineCheck;
			presenceStatus = "closed";
			icon = android.R.drawable.presence_offline;
			break;
			
		default:
			return;
		}
			
		// Unchecks every other box that is checked, so at most one box stays checked.
		for(int i = 0; i < checkList.length; i++) {
			if(checkList[i] != selectedTextview) {
				if(selectedTextview.getId() != checkList[i].getId()) {
					if(checkList[i].isChecked()) {
						checkList[i].toggle();
					}
				}
			}
		}
		
		
		// Example: with busy selected, tapping busy again skips the toggle and it stays checked;
		// tapping away unchecks busy in the loop above and toggles away on.
		if(selectedCheck != selectedTextview) {
			selectedTextview.toggle();
			selectedCheck = selectedTextview;
		}
		
		// The header repeats the chosen box's label, with the state icon drawn on its right.
		currentStateView.setText(selectedTextview.getText().toString());
		currentStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
	}
	
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.ims_status_change_new_layout, null);
		
		preferences = getActivity().getSharedPreferences("MobileDialer",
				Context.MODE_PRIVATE);
		username = preferences.getString("username","");
		password = preferences.getString("password","");
		
		noteView = (TextView) rootView.findViewById(R.id.ims_status_textview);
		currentStateView = (TextView) rootView.findViewById(R.id.ims_status_current_state);
		
		availableCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_available_chek);
		availableCheck.setOnClickListener(this);
		busyCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_busy_chek);
		busyCheck.setOnClickListener(this);
		awayCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_away_chek);
		awayCheck.setOnClickListener(this);
		offlineCheck = (CheckedTextView) rootView.findViewById(R.id.ims_status_offline_chek);
		offlineCheck.setOnClickListener(this);
		
		// An empty or unknown presenceStatus matches no branch, so every box stays unchecked.
		if(presenceStatus.equals("available")) {
			selectStatus(R.id.ims_status_available_chek);
		} else if(presenceStatus.equals("busy")) {
			selectStatus(R.id.ims_status_busy_chek);
		} else if(presenceStatus.equals("away")) {
			selectStatus(R.id.ims_status_away_chek);
		} else if(presenceStatus.equals("closed")) {
			selectStatus(R.id.ims_status_offline_chek);
		}
		
		statusLayout = (LinearLayout) rootView.findViewById(R.id.ims_status_layout);
		statusLayout.setOnClickListener(this);
		
		// The note is read from preferences rather than presenceNote and is shown with emoticons
		// rendered as images.
		noteView.setText(Emoticons.getSmiledText(getActivity(), preferences.getString("presence_note", "")));
		
		ownerImage = (ImageView) rootView.findViewById(R.id.ownerImage);
		
		String filePath=ImageUtils.getProfileImageFile(getActivity(),null).getAbsolutePath();
		Bitmap bm = ImageUtils.decodeBitmap(filePath, ownerImage.getHeight(), ownerImage.getWidth());
		
		// A decoded profile file wins; otherwise the owner contact photo, and failing that the
		// placeholder drawable.
		if(bm != null) {
			ownerImage.setImageBitmap(bm);
		} else {			
			Uri contactUri = ContactLookup.getOwnerPhotoUri(getActivity());
			if(contactUri != null) ownerImage.setImageURI(contactUri);
			else ownerImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
		
		ImageView uploadImage = ((ImageView) rootView.findViewById(R.id.upload_image));
		// Without a base URL the upload button is hidden, though it still gets its click listener
		// below.
		if(SIPProvider.getInstance().profilePictureBaseUrl.isEmpty()) {
			uploadImage.setVisibility(View.GONE);
		}
		uploadImage.setOnClickListener(new UploadImageClickListener(this));
		
		// Listens for local broadcasts with the action uploadComplete until onDestroy unregisters
		// the same receiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadReceiver, new IntentFilter("uploadComplete"));
		
		return rootView;
	}
	
	
	@Override
	public final void onDestroy() {	
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(uploadReceiver);
		super.onDestroy();
	}
	
	
	/**
	 * File URI the camera writes into; set by openImageChooser and read or deleted in
	 * onActivityResult.
	 */
	Uri imageUri;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100) {
			if(resultCode == Activity.RESULT_OK) {
				Log.d("ProfileImage","On activity result");
				boolean isCamera = false;
				// A null result intent is taken as a camera capture, since the camera was given
				// EXTRA_OUTPUT; otherwise the intent's action decides. Example: a picker returning
				// a content URI with no action gives isCamera false, so the URI comes from
				// data.getData().
				if(data == null) isCamera = true;
				else {
					String action = data.getAction();
					if(action == null) isCamera = false;
					else isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
				}
				
				Uri selectedImageUri = null;
				if(isCamera) {
					selectedImageUri = imageUri;
				} else if (data == null) {
					selectedImageUri = null;
				} else {
					selectedImageUri = data.getData();
					// A gallery pick leaves the file prepared for the camera unused, so it is
					// deleted.
					deleteFile(FileUtils.getPath(getActivity(), imageUri));
				}
				Log.d("ProfileImage","Image uri "+selectedImageUri);
				if(selectedImageUri != null) {				
					imagePath = FileUtils.getPath(getActivity(), selectedImageUri);
					File newfile = imagePath == null ? null : new File(imagePath);
					// Uploads only when the URI resolves to an existing local path; the upload
					// also receives ownerImage and the stored username and password.
					if(imagePath != null && newfile.exists()) {					
						ImageUtils imgUtils = new ImageUtils(getActivity());
						imgUtils.uploadImage(SIPProvider.getInstance().profilePictureBaseUrl.toString(), ownerImage, username, password,imagePath);
					} else {
						Toast.makeText(getActivity(), "Selected file path could not be resolved", 0).show();
					}
				} else {
					Toast.makeText(getActivity(), "No image was selected", 0).show();				
				}
			}
			else if(resultCode == Activity.RESULT_CANCELED) {					
				Toast.makeText(getActivity(), "No image was selected", 0).show();
				// Cancelling also removes the file prepared for the camera.
				deleteFile(FileUtils.getPath(getActivity(), imageUri));
			}
		}
	}
	
	
	/**
	 * Saves the note and the current state together, then asks the dialer to publish them through
	 * a local broadcast.
	 */
	public final void postStatus() {
		presenceNote = noteView.getText().toString();
		preferences.edit().putString("presence_note", presenceNote)
		.putString("presence_status", presenceStatus).commit();
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// The extra's key names the request; its value is an empty array.
		intent.putExtra("changestatus", new String[0]);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);	
		// Re-renders emoticons in the note while keeping the view's current selection.
		noteView.setTextKeepState(Emoticons.getSmiledText(getActivity(), presenceNote));
		Toast.makeText(getActivity(), R.string.status_posted, Toast.LENGTH_LONG).show();
	};


	@Override
	public final void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard the note view opened, so it does not stay up once the fragment is
		// paused.
		imm.hideSoftInputFromWindow(noteView.getWindowToken(), 0);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.ims_status_layout:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
			builder.setTitle(R.string.set_status);
			final EditText editText = new EditText(getActivity());
			editText.setText(noteView.getText().toString());
			// Notes are capped at 500 characters, and the cursor starts at the end of the current
			// text.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			editText.setSelection(editText.getText().length());
			builder.setView(editText);
			builder.setPositiveButton(R.string.ok_button,new StatusEditOkListener(this, editText));
			builder.setNegativeButton(R.string.cancel,new StatusEditCancelListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;

		default:
			// Any other id, which here means one of the four state boxes, selects it and posts at
			// once with the current note.
			selectStatus(v.getId());
			postStatus();
			break;
		}
	}
}

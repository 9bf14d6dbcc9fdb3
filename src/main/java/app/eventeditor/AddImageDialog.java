/*
 * Gets an event image from the camera or the gallery, crops it square with UCrop and shows it in a
 * preview. Tapping the preview opens a source menu (request 17). The chosen item asks BaseActivity
 * for file permission, then starts the camera (90) or a content chooser (91). Both paths put the
 * picture in a fixed staging file under the app's external Pictures folder and pass its URI to
 * startCropWith. UCrop writes the crop to a new temp file, which is resized to 300 by 300 and
 * shown. The save button sends RESULT_OK with an empty intent to the target fragment.
 */
package app.eventeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.helpers.ImageResizer;
import calendar.app.core.ui.helpers.PermissionHelper;
import app.calendar.core.logging.ErrorLogger;
import app.menu.MenuItem;
import app.utils.BitmapUtils;
import app.utils.FileUtils;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.generalcalendar.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AddImageDialog extends DialogFragment implements View.OnClickListener {
	private View rootView;
	/**
	 * Set by createCameraUri before the camera or gallery intent starts; the camera writes its
	 * picture to this URI.
	 */
	private Uri imageUri;

	private static final String TAG = AddImageDialog.class.getName();

	private File tempFile;
	/**
	 * Crop destination, a file URI for tempFile; startCropWith sets it together with sourceUri
	 * before startCrop reads both.
	 */
	private Uri cropUri;
	private Uri sourceUri;

	private File createTempImageFile() {
		try {
			// createTempFile adds a unique part to the name, so each crop gets a new file in the
			// app's external Pictures folder.
			File tempImageFile = File.createTempFile("TEMP_PROFILE_IMAGE_CROP", ".jpg", getActivity().getExternalFilesDir(
					Environment.DIRECTORY_PICTURES) /* directory */);
			FileUtils.ensureExists(tempImageFile);
			return tempImageFile;
		} catch (IOException e) {
			ErrorLogger.log(e);
			// The IOException becomes unchecked; startCropWith catches it and logs it.
			throw new RuntimeException("Create temp file error");
		}
	}

	private void startCrop() {
		UCrop.of(sourceUri, cropUri)
				.withAspectRatio(1, 1)
				.withMaxResultSize(300, 300)
				.start(requireContext(), this);
	}

	private void scanMediaFile(String fullFileName) {
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(fullFileName);
		Uri contentUri = Uri.fromFile(file);
		scanFileIntent.setData(contentUri);
		getActivity().sendBroadcast(scanFileIntent);
	}

	private ImageButton getSaveButton() {
		return rootView.findViewById(R.id.imgBtnSaveImage);
	}

	private Uri createCameraUri() throws IOException {
		// A FileProvider content URI lets another app write to the staging file without direct
		// file access.
		File file = createCameraStagingFile();
		return FileProvider.getUriForFile(getActivity(),
				"com.nerenaapps.generalcalendar.thumbnail.fileprovider", file);
	}

	private ImageView getImageContainer() {
		return rootView.findViewById(R.id.ivImageContainer);
	}

	private File createStagingFile() {
		File directory = FileUtils.getExternalDir(getActivity(), Environment.DIRECTORY_PICTURES, "Staging/");
		FileUtils.ensureExists(directory);
		// The fixed name means each gallery import overwrites the previous staging copy.
		return new File(directory, "Image-staging.jpg");
	}

	private File createCameraStagingFile() throws IOException {
		File directory = FileUtils.getExternalDir(getActivity(), Environment.DIRECTORY_PICTURES, "Staging/");
		FileUtils.ensureExists(directory);
		// This is the same fixed file as the URI given to the camera, so handleCameraResult finds
		// the captured picture here.
		File imageFile = new File(directory, "Image-staging-camera.jpg");
		if (!imageFile.exists()) {
			// If the file cannot be created, a toast is shown and the file is still returned.
			if (!imageFile.createNewFile()) {
				Toast.makeText(getActivity(), "Create new file failed", Toast.LENGTH_SHORT).show();
			}
		}
		return imageFile;
	}

	public static void copyStreamToFile(InputStream in, File outputFile) {
		try (OutputStream out = new FileOutputStream(outputFile)) {
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 at end of stream; the loop also stops on a zero-length read.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			Log.e("Save File", e.getMessage());
			e.printStackTrace();
		}
	}

	private void handleCropResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			try {
				Uri resultUri = UCrop.getOutput(data);
				int imageWidth = 300;
				int imageHeight = 300;
				File image = new File(resultUri.getPath());
				// The cropped file's path is passed as both input and output, with a target of 300
				// by 300.
				ImageResizer.resize(resultUri.getPath(), image, imageWidth, imageHeight);
				getImageContainer().setImageURI(resultUri);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		} else if (resultCode == UCrop.RESULT_ERROR) {
			ErrorLogger.log(new Exception("UCrop error result code: " + resultCode));
		}
	}

	private void handleCameraResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			try {
				// Reopens the staging file the camera wrote to through imageUri instead of reading
				// the returned intent.
				File stagingFile = createCameraStagingFile();
				String filePath = stagingFile.getAbsolutePath();
				Bitmap bitmap = loadRotatedBitmap(filePath);
				// Overwrites the staging file with the upright bitmap so the cropper gets the
				// corrected orientation.
				BitmapUtils.saveBitmap(bitmap, filePath);
				FileUtils.scanFile(getActivity(), filePath);
				Uri cameraUri = Uri.fromFile(new File(filePath));
				startCropWith(cameraUri);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	private void handleGalleryResult(Intent data) {
		// This path runs whenever data is non-null on API 19 or later; the resultCode is not
		// passed in.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && data != null) {
			// try-with-resources closes the input stream once the copy and crop start are done.
			try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
				File file = createStagingFile();
				copyStreamToFile(in, file);
				scanMediaFile(file.getAbsolutePath());
				Uri fileUri = Uri.fromFile(file);
				startCropWith(fileUri);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	private void handleChooseResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			handleMenuChoice(data);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 17:
				handleChooseResult(resultCode, data);
				break;
			case 90:
				handleCameraResult(resultCode, data);
				break;
			case 91:
				handleGalleryResult(data);
				break;
			// UCrop.start on this fragment reports back with UCrop.REQUEST_CROP.
			case UCrop.REQUEST_CROP:
				handleCropResult(resultCode, data);
				break;
		}
	}

	private void setupListeners() {
		getImageContainer().setOnClickListener(this);
		getSaveButton().setOnClickListener(this);
	}

	private void startCropWith(Uri sourceUri) {
		try {
			// Stored in fields because startCrop reads the source and destination from there
			// rather than from parameters.
			this.sourceUri = sourceUri;
			tempFile = createTempImageFile();
			this.cropUri = Uri.fromFile(tempFile);
			startCrop();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void requestGalleryPermission() {
		((BaseActivity) getActivity()).requestPermission(
				PermissionHelper.PermissionRequestCode.REQUEST_READ_AND_WRITE_FILE_PERMISSION,
				() -> pickFromGallery());
	}

	private void requestCameraPermission() {
		((BaseActivity) getActivity()).requestPermission(
				PermissionHelper.PermissionRequestCode.REQUEST_READ_AND_WRITE_FILE_PERMISSION,
				() -> captureFromCamera());
	}

	// Decodes the image and rotates it according to its EXIF orientation
	private Bitmap loadRotatedBitmap(String filePath) throws Exception {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// false means a full pixel decode; outWidth and outHeight are still filled and are later
		// used as the source size for createBitmap.
		bmOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapUtils.decodeFile(filePath, bmOptions);
		int orientation = ExifInterface.ORIENTATION_NORMAL;
		ExifInterface ei = new ExifInterface(filePath);
		String exifOrientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
		// A missing tag keeps ORIENTATION_NORMAL, which gives a zero rotation.
		if (exifOrientation != null)
			orientation = Integer.parseInt(exifOrientation);
		int rotationAngle = 0;
		// Only the three plain rotations are handled; mirrored or unknown orientations get angle
		// 0. Example: ORIENTATION_ROTATE_90 gives 90 degrees.
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
			rotationAngle = 270;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
			rotationAngle = 180;
		} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
			rotationAngle = 90;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(rotationAngle, (float) bmp.getWidth() / 2, (float) bmp.getHeight() / 2);
		// The matrix turns the whole image, so a 4000 by 3000 bitmap rotated 90 degrees comes back
		// as 3000 by 4000.
		return Bitmap.createBitmap(bmp, 0, 0, bmOptions.outWidth, bmOptions.outHeight, matrix, true);
	}

	private void returnResult() {
		Intent result = new Intent();
		// Calls the target's onActivityResult directly with the request code its opener set; in
		// AbstractEventFormFragment, code 15 opens the image picker again.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
		getDialog().dismiss();
	}

	private void pickFromGallery() {
		try {
			imageUri = createCameraUri();
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(
					Intent.createChooser(intent, "Complete action using"),
					91);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void showSourceDialog() {
		FragmentManager manager = getFragmentManager();
		MenuDialog dialog = new MenuDialog();
		dialog.setTitle(getActivity().getResources().getString(R.string.choose_action));
		ArrayList<MenuItem> choices = new ArrayList<>();
		choices.add(new MenuItem(8, getActivity().getResources().getString(R.string.take_image_from_camera)));
		choices.add(new MenuItem(9, getActivity().getResources().getString(R.string.select_image_from_gallery)));
		Bundle arguments = new Bundle();
		arguments.putSerializable("MENU_ITEMS", choices);
		dialog.setArguments(arguments);
		// Request code 17 sends the chosen MENU_ITEM_ID to handleChooseResult and then
		// handleMenuChoice.
		dialog.setTargetFragment(this, 17);
		dialog.show(manager, "fragment_select_image_dialog");
	}

	private void captureFromCamera() {
		try {
			imageUri = createCameraUri();
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// EXTRA_OUTPUT makes the camera write the full picture to the staging URI instead of
			// returning a thumbnail.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, 90);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	private void handleMenuChoice(Intent data) {
		// Only ids 8 and 9 start anything; -1 and other ids are ignored.
		int choiceId = data.getIntExtra("MENU_ITEM_ID", -1);
		switch (choiceId) {
			case 8:
				requestCameraPermission();
				break;
			case 9:
				requestGalleryPermission();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rootView.findViewById(R.id.imgBtnSaveImage)) {
			returnResult();
		} else if (v == rootView.findViewById(R.id.ivImageContainer)) {
			showSourceDialog();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set before setupListeners, which finds the views through it.
		rootView = inflater.inflate(R.layout.fragmentdialog_add_image, container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupListeners();
		return rootView;
	}
}

/*
 * Lets the user attach either a color or an image file to an event, kept as a string in imagePath.
 * Each show method opens a dialog with this fragment as target and its own request code.
 * onActivityResult sends RESULT_OK replies by that code to a handler, which may open the next
 * dialog: the menu (12) leads to the color picker (5) or the image picker (13), and the image
 * picker can lead to the add-image dialog (15), whose result opens the image picker again.
 * Subclasses must set rootView before any view getter or handler runs.
 */
package app.eventeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.nerenaapps.generalcalendar.R;

import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.menu.MenuItem;
import calendar.app.core.util.CalendarViewHelper;

import java.io.File;
import java.util.ArrayList;

public abstract class AbstractEventFormFragment extends BaseFragment {
	/**
	 * Holds a color as a decimal string (applyColor), an absolute file path (applyImageFile) or
	 * the fixed marker from clearImage; both pickers receive it as the EVENT_ASSOCIATOR argument.
	 */
	protected String imagePath;
	protected CalendarService presenter;
	/**
	 * Every field getter calls findViewById on this view, so it must be assigned before any of
	 * them is used.
	 */
	protected View rootView;

	protected EditText getDescriptionField() {
		return rootView.findViewById(R.id.etEventDescription);
	}

	protected EditText getHeaderField() {
		return rootView.findViewById(R.id.etEventHeader);
	}

	protected EditText getLocationField() {
		return rootView.findViewById(R.id.etEventLocation);
	}

	protected ImageView getImageView() {
		return rootView.findViewById(R.id.ivEventImage);
	}

	protected void initPresenter() {
		presenter = CalendarServiceFactory.create();
	}

	protected void showAddImageDialog() {
		FragmentManager manager = getFragmentManager();
		AddImageDialog dialog = new AddImageDialog();
		Bundle arguments = new Bundle();
		dialog.setArguments(arguments);
		// Request code 15 routes this dialog's reply to onAddImageResult through onActivityResult.
		dialog.setTargetFragment(this, 15);
		dialog.show(manager, "fragment_add_image_dialog");
	}

	protected void showColorPicker() {
		FragmentManager manager = getFragmentManager();
		ColorPickerDialog dialog = new ColorPickerDialog();
		Bundle arguments = new Bundle();
		// ColorPickerDialog parses this value as its starting color when it contains no slash.
		arguments.putString("EVENT_ASSOCIATOR", imagePath);
		dialog.setArguments(arguments);
		dialog.setTargetFragment(this, 5);
		dialog.show(manager, "fragment_color_picker_dialog");
	}

	protected void showAssociatorMenu() {
		FragmentManager manager = getFragmentManager();
		MenuDialog dialog = new MenuDialog();
		dialog.setTitle(getActivity().getResources().getString(R.string.choose_action));
		ArrayList<MenuItem> choices = new ArrayList<>();
		choices.add(new MenuItem(10, getActivity().getResources().getString(R.string.choose_color)));
		choices.add(new MenuItem(11, getActivity().getResources().getString(R.string.choose_image)));
		Bundle arguments = new Bundle();
		arguments.putSerializable("MENU_ITEMS", choices);
		dialog.setArguments(arguments);
		// The ids 10 and 11 come back as MENU_ITEM_ID and are dispatched by
		// onAssociatorMenuChosen.
		dialog.setTargetFragment(this, 12);
		dialog.show(manager, "fragment_event_associator_dialog");
	}

	protected void showImagePicker() {
		FragmentManager manager = getFragmentManager();
		ImagePickerDialog dialog = new ImagePickerDialog();
		Bundle arguments = new Bundle();
		arguments.putString("EVENT_ASSOCIATOR", imagePath);
		dialog.setArguments(arguments);
		dialog.setTargetFragment(this, 13);
		dialog.show(manager, "fragment_image_picker_dialog");
	}

	private void applyPickedImage(Intent data) {
		applyImageFile(data);
	}

	private void reopenImagePicker() {
		showImagePicker();
	}

	private void clearImage() {
		// The value contains a slash, so ColorPickerDialog will not parse it as a color.
		imagePath = "/empty";
		CalendarViewHelper.showEventImage(getActivity(), imagePath, getImageView());
	}

	private void applyColor(Intent data) {
		// A missing COLOR extra gives 0, which Android draws as fully transparent.
		int color = data.getIntExtra("COLOR", 0);
		// Removes any image so the background color shows instead.
		getImageView().setImageDrawable(null);
		getImageView().setBackgroundColor(color);
		// Example: opaque red, 0xFFFF0000, is stored as "-65536", a string without a slash, which
		// ColorPickerDialog can later parse back.
		imagePath = Integer.toString(color);
		getHeaderField().setHint("");
	}

	private void applyImageFile(Intent data) {
		Drawable drawable;
		// Without FILE_PATH the placeholder drawable is shown and imagePath keeps its previous
		// value.
		if (data.getStringExtra("FILE_PATH") == null) {
			drawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.no_image_with_no_frame, null);
		} else {
			File file = new File(data.getStringExtra("FILE_PATH"));
			imagePath = file.getAbsolutePath();
			// createFromPath returns null when the file cannot be decoded, which leaves the view
			// without an image.
			drawable = Drawable.createFromPath(file.getAbsolutePath());
		}
		getImageView().setImageDrawable(drawable);
		getHeaderField().setHint(getActivity().getResources().getString(R.string.a_picture_says_more_than_1000_words));
	}

	private void onAddImageResult(Intent data) {
		showImagePicker();
	}

	private void onColorPickerResult(Intent data) {
		applyColor(data);
	}

	private void onImagePickerResult(Intent data) {
		// A missing extra gives -1, which matches no case, so nothing happens.
		int choiceId = data.getIntExtra("MENU_ITEM_ID", -1);
		switch (choiceId) {
			case 11:
				applyPickedImage(data);
				break;
			case 14:
				showAddImageDialog();
				break;
		}
	}

	private void onAssociatorMenuChosen(Intent data) {
		int choiceId = data.getIntExtra("MENU_ITEM_ID", -1);
		// Ids 10, 11 and 75 each lead to one action; any other id, including the default -1, is
		// ignored.
		switch (choiceId) {
			case 10:
				showColorPicker();
				break;
			case 11:
				reopenImagePicker();
				break;
			case 75:
				clearImage();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replies without RESULT_OK, such as a cancel, and unknown request codes are dropped
		// without any action.
		switch (requestCode) {
			case 15:
				if (resultCode == Activity.RESULT_OK) {
					onAddImageResult(data);
				}
				break;
			case 5:
				if (resultCode == Activity.RESULT_OK) {
					onColorPickerResult(data);
				}
				break;
			case 13:
				if (resultCode == Activity.RESULT_OK) {
					onImagePickerResult(data);
				}
				break;
			case 12:
				if (resultCode == Activity.RESULT_OK) {
					onAssociatorMenuChosen(data);
				}
				break;
		}
	}

}

/*
 * Shows the colors from R.array.colors in a five-column grid and returns the chosen one to the
 * target fragment as the COLOR extra. An EVENT_ASSOCIATOR argument without a slash is parsed as
 * the current color and shown in the preview. Tapping a cell records its index and previews that
 * color. Saving before any tap shows a toast and leaves the dialog open.
 */
package app.eventeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.nerenaapps.generalcalendar.R;

import app.adapters.ColorGridAdapter;

public class ColorPickerDialog extends DialogFragment implements View.OnClickListener {
	private View rootView;
	// -1 until the user has picked a color from the grid
	private int selectedIndex = -1;
	/**
	 * Starting color parsed from the argument; it is used only for the preview.
	 */
	private int currentColor;
	private int[] colors;

	private void saveSelectedColor() {
		if (selectedIndex == -1) {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.a_color_must_first_be_chosen), Toast.LENGTH_SHORT).show();
			return;
		}
		// colors is filled in loadInitialColor before any tap, so an index from the grid is within
		// its bounds.
		int color = colors[this.selectedIndex];
		Intent result = new Intent();
		result.putExtra("COLOR", color);
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
		getDialog().dismiss();
	}

	private GridView getColorGrid() {
		return rootView.findViewById(R.id.gvColors);
	}

	private ImageButton getSaveButton() {
		return rootView.findViewById(R.id.imgBtnSaveColor);
	}

	private ImageView getPreviewView() {
		return rootView.findViewById(R.id.ivEventImage);
	}

	private void setupListeners() {
		getSaveButton().setOnClickListener(this);
		getColorGrid().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				int color = colors[position];
				getPreviewView().setBackgroundColor(color);
			}
		});
		// Runs after the item listener is set, but it fills colors and sets the adapter before any
		// tap can arrive.
		loadInitialColor();
	}

	private void loadInitialColor() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			boolean initialColor = false;
			String eventAssociator = arguments.getString("EVENT_ASSOCIATOR");
			if (eventAssociator == null) {
				// A Bundle without EVENT_ASSOCIATOR fails here; with no Bundle at all, the preview
				// step is skipped.
				throw new RuntimeException("eventAssociator is null!");
			}
			// An associator without a path separator holds a color value
			if (!eventAssociator.contains("/"))
				initialColor = true;
			if (initialColor) {
				// Example: "-65536" gives opaque red; a non-numeric value without a slash would
				// throw NumberFormatException.
				currentColor = Integer.parseInt(eventAssociator);
				getPreviewView().setBackgroundColor(currentColor);
			}
		}
		this.colors = getActivity().getResources().getIntArray(R.array.colors);
		getColorGrid().setNumColumns(5);
		getColorGrid().setAdapter(new ColorGridAdapter(getActivity(), colors));
	}

	@Override
	public void onClick(View v) {
		if (v == rootView.findViewById(R.id.imgBtnSaveColor)) {
			saveSelectedColor();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmentdialog_color_picker, container);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupListeners();
		return rootView;
	}
}

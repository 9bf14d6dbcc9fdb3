/*
 * Shows the files in the app's external pictures folder in a five-column grid and lets the user
 * choose one, ask to add one or delete one, reporting the outcome to the target fragment as a
 * MENU_ITEM_ID extra. onCreateView inflates the layout; setupViews wires the listeners, hides the
 * buttons and calls loadArguments, which may preview the event's current image before calling
 * loadImages. loadImages lists the folder into imageFiles, toggles the buttons and waits for
 * layout to give the grid a width before building its adapter. selectedIndex points into
 * imageFiles and is reset to -1 on each load; choose and remove refuse to act while it is -1.
 */
package app.eventeditor;

import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar.core.logging.ErrorLogger;
import app.prefs.DataChangeFlags;
import app.calendar.service.CalendarService;
import app.calendar.service.CalendarServiceFactory;
import app.calendar.service.request.AvailabilityRequest;
import calendar.app.core.ui.adapter.ImageGridAdapter;

import com.nerenaapps.generalcalendar.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class ImagePickerDialog extends AbstractEventFormFragment implements View.OnClickListener {
  
  /**
   * Copy of imageFiles handed to the grid adapter; left empty when the folder has no files or
   * cannot be listed.
   */
  private ArrayList<File> imageList;
  /**
   * Grid width divided by 5, computed after layout on each load.
   */
  private int columnWidth;
  /**
   * -1 means nothing is chosen; any other value is a position in imageFiles, valid only until the
   * next loadImages.
   */
  private int selectedIndex;
  /**
   * Set by the opener through setTitle; loadArguments puts it on screen once.
   */
  private String title;
  private View dialogView;
  /**
   * Result of listFiles, possibly null, which loadImages treats like an empty folder.
   */
  private File[] imageFiles;

  /**
   * Shown only when the service reports the image as used by an event. Yes deletes the file, No
   * just closes this alert, and setCancelable(false) prevents back or an outside tap from closing
   * it without an answer.
   */
  private void confirmRemoveImage(final File imageFile) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Add the title
    builder.setTitle(getActivity().getResources().getString(R.string.confirm_removal));

    // Set other dialog properties
    builder.setMessage(getActivity().getResources().getString(R.string.image_has_connection_to_event))
    .setCancelable(false)
    .setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        deleteImageFile(imageFile);
      }
    })
    .setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
      }
    });

    // Create and show the dialog
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Finds the MediaStore row whose DATA column equals the file's absolute path and deletes that
   * row by its ID, so the media index stops listing the removed file. If no row matches, nothing
   * is deleted, and the cursor is still closed.
   */
  private void deleteImageFromMediaStore(String filePath) {
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    File file = new File(filePath);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);

    String[] projection = { MediaStore.Images.Media._ID };

    // Match on the file path
    String selection = MediaStore.Images.Media.DATA + " = ?";
    String[] selectionArgs = new String[] { file.getAbsolutePath() };

    // Query for the ID of the media matching the file path
    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    ContentResolver contentResolver = getActivity().getContentResolver();
    Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
    // A null cursor throws instead of returning; the caller logs it, as the file itself is
    // already gone.
    if (c == null) {
      // We can not access the Media Store, so just bail out
      throw new RuntimeException("cursor is null!");
    }
    if (c.moveToFirst()) {
      // We found the ID, delete the item via the content provider
      long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
      Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
      contentResolver.delete(deleteUri, null, null);
    }
    c.close();
  }

  /**
   * Returns only code 14, with no FILE_PATH; the target decides how to get a new image, and this
   * dialog closes either way.
   */
  private void returnAddImage() {
    Intent data = new Intent();
    // Menu item 14: add image
    data.putExtra("MENU_ITEM_ID", 14);
    // Return the data to the target fragment
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  /**
   * Sends code 11 plus the chosen file's absolute path. selectedIndex is a valid index here
   * because each reload of imageFiles resets it to -1.
   */
  private void returnChosenImage() {
    if (selectedIndex == -1) {
      Toast.makeText(getActivity(),
          getActivity().getResources().getString(R.string.an_image_must_first_be_chosen), Toast.LENGTH_SHORT).show();
      return;
    }

    File imageFile = imageFiles[selectedIndex];

    Intent data = new Intent();
    // Menu item 11: image chosen
    data.putExtra("MENU_ITEM_ID", 11);
    data.putExtra("FILE_PATH", imageFile.getAbsolutePath());
    // Return the data to the target fragment
    getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
    getDialog().dismiss();
  }

  /**
   * The UI changes only when File.delete succeeds; a failed delete does nothing and shows no
   * message. MediaStore cleanup is best effort: its errors are logged, and the preview is still
   * cleared, the grid reloaded and DataChangeFlags.dataChanged raised.
   */
  private void deleteImageFile(File imageFile) {
    if (imageFile.delete()) {
      try {
        deleteImageFromMediaStore(imageFile.getAbsolutePath());
      }
      catch (Exception e) {
        ErrorLogger.log(e);
      }
      getPreviewImageView().setImageDrawable(null);
      getPreviewImageView().setBackgroundColor(Color.TRANSPARENT);
      loadImages();
      DataChangeFlags.dataChanged = true;
    }
  }

  private GridView getGridView() {
    return dialogView.findViewById(R.id.gvImages);
  }

  private ImageButton getAddButton() {
    return dialogView.findViewById(R.id.imgBtnAddImage);
  }

  private ImageButton getChooseButton() {
    return dialogView.findViewById(R.id.imgBtnChooseImage);
  }

  private ImageButton getRemoveButton() {
    return dialogView.findViewById(R.id.imgBtnRemoveImage);
  }

  private ImageView getPreviewImageView() {
    return dialogView.findViewById(R.id.ivEventImage);
  }

  private TextView getTitleView() {
    return dialogView.findViewById(R.id.tvTitle);
  }

  /**
   * Buttons start hidden until loadImages shows them. The grid handler reads imageFiles by
   * position, which relies on the adapter list being a copy of the same array in the same order.
   */
  private void setupViews() {
    getChooseButton().setOnClickListener(this);
    getAddButton().setOnClickListener(this);
    getRemoveButton().setOnClickListener(this);
    getChooseButton().setVisibility(View.GONE);
    getAddButton().setVisibility(View.GONE);
    getRemoveButton().setVisibility(View.GONE);

    getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectedIndex = position;
        Drawable d = Drawable.createFromPath(imageFiles[position].getAbsolutePath());
        getPreviewImageView().setImageDrawable(d);
      }
    });

    loadArguments();
  }

  /**
   * Keeps non-directory entries only, in the order listFiles returns them; the result is null if
   * dir is not a directory or cannot be read.
   */
  private File[] listImageFiles(File dir) {
    return dir.listFiles(new FileFilter() {
      public boolean accept(File file) {
        return !file.isDirectory();
      }
    });
  }

  /**
   * Asks the calendar service whether any event uses this path. In use leads to a confirmation,
   * otherwise the file is deleted at once, and a failure in the check is logged with nothing
   * deleted.
   */
  private void removeSelectedImage() {
    if (selectedIndex == -1) {
      Toast.makeText(getActivity(),
          getActivity().getResources().getString(R.string.an_image_must_first_be_chosen), Toast.LENGTH_SHORT).show();
      return;
    }

    CalendarService calendarService = CalendarServiceFactory.create();
    File imageFile = imageFiles[selectedIndex];

    try {
      AvailabilityRequest request = new AvailabilityRequest(imageFile.getAbsolutePath());
      if (calendarService.isImageInUse(request)) {
        confirmRemoveImage(imageFile);
      }
      else {
        deleteImageFile(imageFile);
      }
    }
    catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  /**
   * Arguments are optional, but when present they must carry EVENT_ASSOCIATOR or this throws. An
   * associator containing '/' is treated as a file path and previewed; a value without one, such
   * as a number string, leaves the preview empty.
   */
  private void loadArguments() {
    Bundle args = getArguments();
    if (args != null) {
      String eventAssociator = args.getString("EVENT_ASSOCIATOR");
      if (eventAssociator == null)
        throw new RuntimeException("eventAssociator is null!");

      if (eventAssociator.contains("/")) {
        Drawable d = Drawable.createFromPath(new File(eventAssociator).getAbsolutePath());
        getPreviewImageView().setImageDrawable(d);
      }
    }

    selectedIndex = -1;
    loadImages();
    getTitleView().setText(title);
  }

  /**
   * The 5 columns here must match the divisor used for columnWidth below; for example, a grid 1000
   * px wide gives columnWidth 200.
   */
  private void loadImages() {
    selectedIndex = -1;
    getGridView().setNumColumns(5);
    imageFiles = listImageFiles(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    imageList = new ArrayList<File>();
    if (imageFiles == null || imageFiles.length == 0) {
      getChooseButton().setVisibility(View.GONE);
      getRemoveButton().setVisibility(View.GONE);
      getAddButton().setVisibility(View.VISIBLE);
    }
    else {
      imageList = new ArrayList<File>(Arrays.asList(imageFiles));
      getChooseButton().setVisibility(View.VISIBLE);
      getRemoveButton().setVisibility(View.VISIBLE);
      getAddButton().setVisibility(View.VISIBLE);
    }

    // The grid has no width until it is laid out, so the adapter is built in a one-shot layout
    // listener that unregisters itself, using the newer removal method from Jelly Bean on. Each
    // load adds its own listener.
    ViewTreeObserver vto = getGridView().getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        int layoutWidth = getGridView().getWidth();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          getGridView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
          getGridView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        columnWidth = layoutWidth / 5;
        getGridView().setAdapter(new ImageGridAdapter(getActivity(), imageList, columnWidth));
      }
    });
  }

  /**
   * Must be called before the view is created, since loadArguments reads title only once.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Back sends code 16 to the target instead of only closing, so the opener gets a result on this
   * path too. Inside this anonymous Dialog, getTargetFragment and getDialog resolve to the
   * enclosing fragment.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override
      public void onBackPressed() {
        Intent data = new Intent();
        // Menu item 16: cancelled
        data.putExtra("MENU_ITEM_ID", 16);
        // Return the data to the target fragment
        getTargetFragment().onActivityResult(getTargetRequestCode(), RESULT_OK, data);
        getDialog().dismiss();
      }
    };
  }

  /**
   * Matches the clicked view by identity against each button id; anything else is ignored.
   */
  @Override
  public void onClick(View v) {
    if (v == dialogView.findViewById(R.id.imgBtnChooseImage)) {
      returnChosenImage();
    }
    else if (v == dialogView.findViewById(R.id.imgBtnAddImage)) {
      returnAddImage();
    }
    else if (v == dialogView.findViewById(R.id.imgBtnRemoveImage)) {
      removeSelectedImage();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    dialogView = inflater.inflate(R.layout.fragmentdialog_image_picker, container);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    setupViews();
    return dialogView;
  }
}
